/*
 * Handles a response passed as an untyped value by logging an analytics event or doing nothing,
 * depending on an integer fixed at construction; EmployeeDataHandler uses variant 0 after
 * registering the notification token.
 */
package app.login

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import app.support.AppUtils

/**
 * The variant picks unrelated behaviour: 0 logs a successful token registration, 1 ignores the
 * response; any other value does nothing.
 */
public class LoginStepHandler(@JvmField val variant: Int) : (Any?) -> Any? {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                // The response is only cast, with null allowed; its contents do not affect the
                // logged text.
                p0 as RestResponse?
                val category = MyApplication.getInstance().getString(R.string.category_ui)
                AppUtils.logAnalyticsEvent(0L, category,
                    MyApplication.getInstance().getString(R.string.getemployeedata) + " " + MyApplication.getInstance().getString(R.string.registertoken),
                    MyApplication.getInstance().getString(R.string.selectcompanypresenter))
                Unit
            }
            1 -> {
                p0 as RestResponse?
                Unit
            }
            else -> Unit
        }
    }
}
