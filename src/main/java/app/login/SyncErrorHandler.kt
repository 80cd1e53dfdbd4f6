package app.login

import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import app.support.AppUtils

/**
 * The variant picks the behaviour: 0 ignores the error, 1 logs a failed punch location sync, and
 * any other value does nothing.
 */
public class SyncErrorHandler(@JvmField val variant: Int) : (Any?) -> Any? {
    public override fun invoke(p0: Any?): Any? {
        return when (variant) {
            0 -> {
                p0 as Throwable?
                Unit
            }
            1 -> {
                p0 as Throwable?
                val category = MyApplication.getInstance().getString(R.string.category_data)
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.syncpunchlocations),
                    MyApplication.getInstance().getString(R.string.ghpunchmanager)
                )
                Unit
            }
            else -> Unit
        }
    }

}
