package app.ui

import android.app.Dialog
import app.ui2.ServerListAdapter

/**
 * Mutable holder pairing a dialog with its list adapter and items.
 */
class DialogState {
    var state: ServerListAdapter? = null
    val items: ArrayList<Any> = ArrayList()

    var dialog: Dialog? = null
}
