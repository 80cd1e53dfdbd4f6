/*
 * Contract for adding and removing listeners that receive a MultiWindowModeInfo when multi-window
 * mode changes.
 */
package app.windowmode

import androidx.core.util.Consumer

interface MultiWindowModeProvider {
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)
    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowModeInfo>)
}
