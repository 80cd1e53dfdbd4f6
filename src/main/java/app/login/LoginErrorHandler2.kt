/*
 * Turns an error passed in as an untyped value into an analytics event, or into nothing, depending
 * on an integer fixed at construction. Variants 0 and 1 build the event text from string resources
 * and log it with 0L as the first argument.
 */
package app.login

import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

/**
 * The variant picks the behaviour: 0 logs a failed token registration, 1 logs a failed fetch of
 * the last punches, 2 ignores the error; any other value does nothing.
 */
public class LoginErrorHandler2(@JvmField val variant: Int) : (Any?) -> Any? {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                // The cast allows null, so a null error still logs, with the word null where the
                // message would go.
                val error = p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_ui)
                AppUtils.logAnalyticsEvent(0L, category,
                    MyApplication.getInstance().getString(R.string.getemployeedata) + " " + MyApplication.getInstance().getString(R.string.cannotregistertoken) + " " + error?.message,
                    MyApplication.getInstance().getString(R.string.selectcompanypresenter))
                Unit
            }
            1 -> {
                // The value is only cast; its message is not part of the logged text.
                p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_data)
                AppUtils.logAnalyticsEvent(0L, category,
                    MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.getlast50punchesfromrepo),
                    MyApplication.getInstance().getString(R.string.ghpunchmanager))
                Unit
            }
            2 -> {
                p0 as Throwable?
                Unit
            }
            else -> Unit
        }
    }
}
