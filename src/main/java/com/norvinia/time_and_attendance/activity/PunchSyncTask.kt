package com.norvinia.time_and_attendance.activity

import android.view.View
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import events.AccessDeniedEvent
import events.PasswordChangedEvent
import compat.view.d1_2
import app.punch.PunchManager
import sdk.pendo.io.actions.PendoCommand
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler
import tasks.UpdatePunchTask
import app.support.AppUtils
import java.util.ArrayDeque

/**
 * Each override below only forwards to one static handler, casting its argument to the type that
 * handler takes.
 */
class PunchSyncTask : k3.x, hf.h_2<Any>, kh.e_2, sdk.pendo.io.d6.e_2<Any?>, sdk.pendo.io.d6.h_2<Any?, Any?> {
    override fun onApplyWindowInsets(v: View, insets: d1_2): d1_2 {
        return NavigationActivity.invokeDrawerInsetsHandler(v, insets)
    }

    override fun accept(o: Any?) {
        PendoGlobalCommandHandler.b(o as PendoCommand)
    }

    override fun apply(o: Any?): Any? {
        return sdk.pendo.io.n8.c_2.d(o as sdk.pendo.io.f7.a_2)
    }

    // Uploads the employee's unsynced punches, then fills in missing addresses from their coordinates.
    override fun c(emitter: uh.b_2.a_2) {
        // Never reassigned, so both events below always carry 0.
        val errorCode: Int? = 0
        val applicationContext = MyApplication.getInstance().getApplicationContext()
        val dataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)
        val userSessionDao = if (dataBase != null) dataBase.getUserSessionDao() else null
        // A missing database or DAO yields null. That skips both loops, but the final sync still
        // runs and the emitter is still completed.
        val data_list = if ((dataBase == null || userSessionDao == null)) null else userSessionDao.getUnsyncedPunches(GhModelEmployee.companyEmployeeId)
        if (data_list != null) {
            for (data in data_list) {
                val a = GhDataService.updatePunchData(data)
                val scheduler = gi.a_2.b
                // This cast sits outside the try, so a non-RestResponse result leaves c and skips
                // the emitter completion.
                val value = a.f(scheduler).d() as RestResponse
                if (value.isSuccess() && value.getData() != null) {
                    try {
                        // A missing "id" key stores an empty serverId, and the punch is still
                        // marked synced.
                        data.serverId = (value.getData() as Map<String, String>)["id"] ?: ""
                        data.synced = true
                        val applicationContext = MyApplication.getInstance().getApplicationContext()
                        val dataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
                        dataBase.getUserSessionDao().updatePunch(data)
                        val addr = data.address
                        // The lookup runs only after the punch was saved as synced, so a failed
                        // lookup cannot undo the sync flag.
                        if ((addr == null || addr.isEmpty()) && data.latitude != null && data.longitude != null) {
                            val re = MyApplication.getInstance().getGhDataService()
                                .reverseGeoLookup(data.latitude!!, data.longitude!!).f(scheduler).d() as RestResponse
                            if (re.isSuccess() && re.getData() != null) {
                                try {
                                    data.address = re.getData() as String
                                    val appContext = MyApplication.getInstance().getApplicationContext()
                                    val db = AppDataBase.DatabaseProvider.getDatabase(appContext)!!
                                    val punchDao = db.getUserSessionDao()
                                    db.getEmployeeDao()
                                    db.getSettingsDao()
                                    db.getLocationDao()
                                    UpdatePunchTask(punchDao).execute(data)
                                } catch (th2: Throwable) {
                                }
                            }
                        }
                        // Runs once per uploaded punch, in addition to the calls after both loops.
                        PunchManager.syncPendingPunches()
                        PunchManager.loadSettings()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                } else {
                    val message = value.getMessage()
                    // A message containing the password text posts PasswordChangedEvent. A null
                    // message or one containing "Access Denied" posts AccessDeniedEvent. Any other
                    // message posts nothing. The analytics event is logged for every failed
                    // upload.
                    if (message != null && message.indexOf("Access Denied") == -1) {
                        val passwordMessage = value.getMessage()
                        if (passwordMessage == null || passwordMessage.indexOf("It seems your password changed") != -1) {
                            MyApplication.getInstance().getGhEventBus().post(PasswordChangedEvent(errorCode))
                        }
                    } else {
                        MyApplication.getInstance().getGhEventBus().post(AccessDeniedEvent(errorCode))
                    }
                    AppUtils.logAnalyticsEvent(
                        0L,
                        MyApplication.getInstance().getString(R.string.category_data),
                        MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.syncpunchdata),
                        MyApplication.getInstance().getString(R.string.ghpunchmanager)
                    )
                }
            }
        }
        // The same list objects are walked again. Punches given a non-empty address in the first
        // pass are skipped, while failed uploads still get a lookup.
        if (data_list != null) {
            for (data2 in data_list) {
                val addr2 = data2.address
                if ((addr2 == null || addr2.isEmpty()) && data2.latitude != null && data2.longitude != null) {
                    val c = MyApplication.getInstance().getGhDataService()
                        .reverseGeoLookup(data2.latitude!!, data2.longitude!!).f(gi.a_2.b).d() as RestResponse
                    if (c.isSuccess() && c.getData() != null) {
                        try {
                            data2.address = c.getData() as String
                            val app = MyApplication.getInstance().getApplicationContext()
                            val db3 = AppDataBase.DatabaseProvider.getDatabase(app)!!
                            val punchDao = db3.getUserSessionDao()
                            db3.getEmployeeDao()
                            db3.getSettingsDao()
                            db3.getLocationDao()
                            UpdatePunchTask(punchDao).execute(data2)
                        } catch (th0: Throwable) {
                            th0.printStackTrace()
                        }
                    } else {
                        // A failed lookup is reported under the same sync-error labels as a failed
                        // upload.
                        AppUtils.logAnalyticsEvent(
                            0L,
                            MyApplication.getInstance().getString(R.string.category_data),
                            MyApplication.getInstance().getString(R.string.type_error) + " " + MyApplication.getInstance().getString(R.string.syncpunchdata),
                            MyApplication.getInstance().getString(R.string.ghpunchmanager)
                        )
                    }
                }
                // Runs for every punch in the list, whether or not it needed an address.
                PunchManager.syncPendingPunches()
            }
        }
        // Runs even when nothing was found to sync, just before the emitter is completed.
        PunchManager.syncPendingPunches()
        PunchManager.loadSettings()
        emitter.a()
    }

    override fun g(): Any {
        // Returns a new, empty deque on every call.
        return ArrayDeque<Any?>()
    }

    companion object {
        @JvmStatic
        fun formatIndexed(index: Int, str1: String, str2: String): String {
            // For example, formatIndexed(3, "a", "b") returns "a3b".
            return "$str1$index$str2"
        }
    }
}
