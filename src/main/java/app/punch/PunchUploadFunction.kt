package app.punch

import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ContextCheck
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.StringCheck
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.notification.GhFirebaseMessagingService
import com.heartland.mobiletime.R
import li.w_2
import strings.StringConcat
import yi.l_2
import z1.q0_2

/**
 * i selects the action: 0 logs an upload error with the pending punch count, 1 and 2 pass obj to
 * the error and response handlers, and others rebuild a z1.b_2.
 */
class PunchUploadFunction(val i: Int) : l_2<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (i) {
            0 -> {
                val companion = MyApplication.Companion
                val category = LocationSyncTask.stringOf(companion, R.string.category_data)
                val message = StringConcat.concat(
                    ContextCheck.contextAfterCheck(category, "getString(...)", companion)
                        .getString(R.string.type_error),
                    " ",
                    LocationSyncTask.stringOf(companion, R.string.uploadunsyncedpunches)
                )
                val source = StringCheck.checkedString(companion, "getString(...)", R.string.ghpunchmanager)
                // With no pending punches object, or a null list from d(), punchCount stays null
                // and the !! below throws before anything is logged.
                var punchCount: Int? = null
                val pending = PunchManager.pendingPunches
                if (pending != null) {
                    val punches = pending.d() as List<*>?
                    if (punches != null) {
                        punchCount = punches.size
                    }
                }
                AppUtils.logAnalyticsEvent(punchCount!!.toLong(), category, message, source)
                return w_2.a
            }
            1 -> return GhDataService.onError(obj as Throwable)
            2 -> return GhFirebaseMessagingService.onResponse(obj as RestResponse)
            else -> {
                // Rebuilds the value from its saved list form; the second entry is optional.
                val list = obj as List<Any?>
                // Entry 0 must be a non-null String. Entry 1 may be false or null, which gives a
                // null list.
                val listValue = list[1]
                val restoredList =
                    if (listValue == false || listValue == null) null
                    else (q0_2.a_5.b as l_2<Any?, Any?>).invoke(listValue) as List<*>?
                val textValue = list[0] as String?
                return z1.b_2(restoredList, textValue!!)
            }
        }
    }
}
