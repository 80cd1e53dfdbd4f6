/*
 * Contract for adding and removing listeners for picture-in-picture mode changes, using AndroidX's
 * PictureInPictureModeChangedInfo under a local alias name.
 */
package app.windowmode

import androidx.core.util.Consumer
import androidx.core.app.PictureInPictureModeChangedInfo as PictureInPictureModeInfo

interface PictureInPictureModeProvider {
    fun addOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)
    fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureModeInfo>)
}
