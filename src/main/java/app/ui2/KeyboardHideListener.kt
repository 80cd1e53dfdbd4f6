/*
 * On the Done action, hides the soft keyboard and returns true to consume it. Every other action
 * returns false and is left to the default handling.
 */
package app.ui2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.support.AppUtils

class KeyboardHideListener internal constructor(

) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(v!!);
            return true;
        }
        return false
    }

}
