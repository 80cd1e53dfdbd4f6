/*
 * A one-argument callback that ignores its argument and, for selector 0, records one analytics
 * error event about punch-data syncing. Every selector returns Unit.
 */
package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

/**
 * i selects the action: 0 logs a punch-data sync error; others do nothing.
 */
class ErrorLogger(val i: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.getAppString(companion, R.string.category_data)
                // The count passed is 0L. The message is the error-type string and the sync label
                // joined by one space, and the punch-manager string goes last as the event's final
                // argument.
                AppUtils.logAnalyticsEvent(
                    0L,
                    category,
                    MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.syncpunchdata),
                    LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
                )
                return Unit
            }
            else -> return Unit
        }
    }
}
