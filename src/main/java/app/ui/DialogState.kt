/*
 * Groups a ServerListAdapter, a list of six-string Sextuple rows, and a dialog.
 */
package app.ui

import android.app.Dialog
import app.support.Sextuple
import app.ui2.ServerListAdapter

class DialogState {
    var adapter: ServerListAdapter? = null
    val items: ArrayList<Sextuple<String, String, String, String, String, String>> = ArrayList()

    var dialog: Dialog? = null
}
