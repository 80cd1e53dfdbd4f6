/*
 * Checks a custom number field when the keyboard's Done action fires. The row's value is found in
 * a value map held by a Ref.ObjectRef, keyed by the field id of the custom field at the holder's
 * position, so the listener reads whichever map the ref holds at that moment. If the text is not a
 * plain signed integer or decimal, the entry is removed from the map and an alert is shown. On
 * every Done the keyboard is hidden and the action is consumed.
 */
package app.ui2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.ui2.CustomFieldAdapter.NumberViewHolder
import kotlin.jvm.internal.Ref
import java.util.regex.Pattern

class CustomNumberEditorListener internal constructor(
    val textRef: Ref.ObjectRef<Any>,
    val holder: NumberViewHolder,
    val fragment: CustomFieldAdapter) : TextView.OnEditorActionListener {

    /** The number row's form: the live value map of the punch type, the row and its adapter. */
    constructor(fieldValues: MutableMap<String, CustomFieldValue>, viewHolder: NumberViewHolder, adapter: CustomFieldAdapter) :
        this(Ref.ObjectRef<Any>().apply { element = fieldValues }, viewHolder, adapter)

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val customFieldValue=(textRef.element as MutableMap<String, CustomFieldValue?>)[fragment.customFields[holder.position].field_id]
            // A missing entry or a null value skips the check, so nothing is removed and no alert
            // appears.
            val fieldValue=customFieldValue?.value
            if(fieldValue!=null) {
                // Optionally signed integer or decimal number without leading zeros
                val pattern = Pattern.compile("^-?(([1-9]\\d*)|([0]{1}))(\\.\\d+)?$")
                // For example "12.5", "-0.75" and "0" match, while "007", "1." and ".5" do not.
                if (!pattern.matcher(fieldValue).matches()) {
                    (textRef.element as MutableMap<String,CustomFieldValue?>)
                        .remove(fragment.customFields[holder.position].field_id)
                    AppUtils.showAlertDialog(
                        fragment.context,
                        fragment.context.getString(R.string.app_name),
                        fragment.context.getString(R.string.invalid_number),
                        "",
                        "",
                        null,
                        null, null, null
                    )
                }
            }
            AppUtils.hideKeyboard(v!!);
            return true;
        }
        return false
    }
}
