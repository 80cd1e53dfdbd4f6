package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ContextCheck
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.StringCheck
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import li.w_2
import strings.StringConcat
import yi.l_2

/**
 * i selects the action: 0 logs a punch-data sync error, and any other value rebuilds a j2.n_2.
 */
class ErrorLogger(val i: Int) : l_2<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.stringOf(companion, R.string.category_data)
                // The event count is always 0 here.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    StringConcat.concat(
                        ContextCheck.contextAfterCheck(category, "getString(...)", companion)
                            .getString(R.string.type_error),
                        " ",
                        LocationSyncTask.stringOf(companion, R.string.syncpunchdata)
                    ),
                    StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                )
                return w_2.a
            }
            else -> {
                // Rebuilds the value from its saved list form.
                val list = obj as List<Any>
                // Entry 0 must be a non-null j2.n_2.a_2 and entry 1 a non-null Boolean, or this
                // throws NullPointerException.
                val firstValue = (list[0] as j2.n_2.a_2?)!!.a
                val secondValue = (list[1] as Boolean?)!!
                return j2.n_2(firstValue, secondValue)
            }
        }
    }
}
