/*
 * Hides the soft keyboard when Done is pressed and reports the action as handled. Any other action
 * returns false, so default handling runs.
 */
package app.ui2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.support.AppUtils

class KeyboardDoneListener internal constructor(): TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(v!!);
            return true;
        }
        return false;
    }
}
