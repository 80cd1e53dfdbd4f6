/*
 * Holds a dialog and the view AutoExitTimer writes countdowns into.
 */
package app.ui

import android.app.Dialog
import android.widget.TextView

class DialogHolder {
    var dialog: Dialog? = null
    var messageView: TextView? = null
}
