package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ContextCheck
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.StringCheck
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import li.w_2
import yi.l_2
import z1.f1_2

/**
 * i selects the action: 0 logs a punch-event error, and any other value wraps a String in f1_2.
 */
class AddressFunction(val i: Int) : l_2<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.stringOf(companion, R.string.category_data)
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    LocationSyncTask.join(
                        ContextCheck.contextAfterCheck(category, "getString(...)", companion)
                            .getString(R.string.type_error),
                        " ",
                        LocationSyncTask.stringOf(companion, R.string.ghpunchevent),
                        " ",
                        PunchManager.currentEvent
                    ),
                    StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                )
                return w_2.a
            }
            else -> {
                // A null value throws NullPointerException before f1_2 is built.
                val text = obj as String?
                return f1_2(text!!)
            }
        }
    }
}
