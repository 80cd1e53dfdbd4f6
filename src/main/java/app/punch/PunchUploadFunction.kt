package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

/**
 * i selects the action: 0 logs an upload error with the pending punch count; others do nothing.
 */
class PunchUploadFunction(val i: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.getAppString(companion, R.string.category_data)
                val message = MyApplication.instance.getString(R.string.type_error) + " " + LocationSyncTask.getAppString(companion, R.string.uploadunsyncedpunches)
                val source = LocationSyncTask.getAppString(companion, R.string.ghpunchmanager)
                // With no pending punches object, or a null list in it, punchCount stays null
                // and the event is logged with a count of zero.
                var punchCount: Int? = null
                val pending = PunchManager.pendingPunches
                if (pending != null) {
                    val punches = pending.value as List<*>?
                    if (punches != null) {
                        punchCount = punches.size
                    }
                }
                AppUtils.logAnalyticsEvent((punchCount ?: 0).toLong(), category, message, source)
                return Unit
            }
            else -> return Unit
        }
    }
}
