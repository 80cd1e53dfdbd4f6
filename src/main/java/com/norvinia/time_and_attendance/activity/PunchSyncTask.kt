/*
 * Uploads the current employee's unsynced punches and then backfills missing addresses by reverse
 * geocoding, all while a Completable using it is subscribed. Each punch goes through
 * GhDataService.updatePunchData. On success the returned id and the sync flag are stored. On
 * failure an event may be posted on the app event bus and an analytics error is logged. A second
 * pass over the same list looks up addresses that are still empty. Every request uses blockingGet,
 * so subscribe holds its calling thread until all of them finish.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import events.AccessDeniedEvent
import events.PasswordChangedEvent
import app.punch.PunchManager
import tasks.UpdatePunchTask
import app.support.AppUtils
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * No state is kept between subscriptions; each subscribe reads the database and the employee id
 * afresh.
 */
class PunchSyncTask : CompletableOnSubscribe {
    // Uploads the employee's unsynced punches, then fills in missing addresses from their coordinates.
    override fun subscribe(emitter: CompletableEmitter) {
        // errorCode is fixed at 0 and is the value passed to both PasswordChangedEvent and
        // AccessDeniedEvent.
        val errorCode: Int? = 0
        val applicationContext = MyApplication.instance.applicationContext
        val dataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)
        val userSessionDao = if (dataBase != null) dataBase.getUserSessionDao() else null
        // With no database or DAO the list is null, both loops are skipped, and subscribe only
        // syncs pending punches, loads settings and completes.
        val data_list = if ((dataBase == null || userSessionDao == null)) null else userSessionDao.getUnsyncedPunches(GhModelEmployee.companyEmployeeId)
        if (data_list != null) {
            for (data in data_list) {
                // Punches are sent one at a time; the next request starts only after blockingGet
                // returns for this one.
                val a = GhDataService.updatePunchData(data)
                val scheduler = Schedulers.io()
                // This cast sits outside the try, so a non-RestResponse result leaves subscribe and skips
                // the emitter completion.
                val value = a.subscribeOn(scheduler).blockingGet() as RestResponse
                if (value.isSuccess && value.data != null) {
                    try {
                        // A missing "id" stores an empty ghId; data that is not a map throws here
                        // inside the try, so the punch is not marked synced and the loop moves on.
                        data.ghId = (value.data as Map<String, String>)["id"] ?: ""
                        data.syncFlag = true
                        val applicationContext = MyApplication.instance.applicationContext
                        val dataBase = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
                        // The row is saved before the address lookup, so a failed lookup still
                        // leaves the punch marked synced.
                        dataBase.getUserSessionDao().update(data)
                        val addr = data.address
                        // A lookup is made only when the address is null or empty and both
                        // coordinates are present.
                        if ((addr == null || addr.isEmpty()) && data.latitude != null && data.longitude != null) {
                            val re = MyApplication.instance.ghDataService
                                .reverseGeoLookup(data.latitude!!, data.longitude!!).subscribeOn(scheduler).blockingGet() as RestResponse
                            if (re.isSuccess && re.data != null) {
                                try {
                                    data.address = re.data as String
                                    val appContext = MyApplication.instance.applicationContext
                                    val db = AppDataBase.DatabaseProvider.getDatabase(appContext)!!
                                    val punchDao = db.getUserSessionDao()
                                    db.getEmployeeDao()
                                    db.getSettingsDao()
                                    db.getLocationDao()
                                    // The filled-in address is written through UpdatePunchTask
                                    // with the punch DAO; the DAO getters above it only fetch
                                    // DAOs.
                                    UpdatePunchTask(punchDao).execute(data)
                                } catch (th2: Throwable) {
                                    th2.printStackTrace()
                                }
                            }
                        }
                        // Runs after each successful upload inside the try, so an exception here
                        // is printed and the loop continues with the next punch.
                        PunchManager.syncPendingPunches()
                        PunchManager.loadSettings()
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                } else {
                    val message = value.message
                    // A null message, or one containing "Access Denied", posts AccessDeniedEvent;
                    // any other message posts PasswordChangedEvent only if it contains "It seems
                    // your password changed", and otherwise no event at all, while the analytics
                    // error below is logged in every case.
                    if (message != null && message.indexOf("Access Denied") == -1) {
                        val passwordMessage = value.message
                        if (passwordMessage == null || passwordMessage.indexOf("It seems your password changed") != -1) {
                            MyApplication.instance.ghEventBus.post(PasswordChangedEvent(errorCode))
                        }
                    } else {
                        MyApplication.instance.ghEventBus.post(AccessDeniedEvent(errorCode))
                    }
                    AppUtils.logAnalyticsEvent(
                        0L,
                        MyApplication.instance.getString(R.string.category_data),
                        MyApplication.instance.getString(R.string.type_error) + " " + MyApplication.instance.getString(R.string.syncpunchdata),
                        MyApplication.instance.getString(R.string.ghpunchmanager)
                    )
                }
            }
        }
        // The second pass revisits every punch whose address is still empty, including those whose
        // upload or first lookup failed.
        if (data_list != null) {
            for (data2 in data_list) {
                val addr2 = data2.address
                if ((addr2 == null || addr2.isEmpty()) && data2.latitude != null && data2.longitude != null) {
                    val c = MyApplication.instance.ghDataService
                        .reverseGeoLookup(data2.latitude!!, data2.longitude!!).subscribeOn(Schedulers.io()).blockingGet() as RestResponse
                    if (c.isSuccess && c.data != null) {
                        try {
                            data2.address = c.data as String
                            val app = MyApplication.instance.applicationContext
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
                        // A failed lookup in this pass logs the same analytics error as a failed
                        // upload, while a failed lookup in the first pass logs nothing.
                        AppUtils.logAnalyticsEvent(
                            0L,
                            MyApplication.instance.getString(R.string.category_data),
                            MyApplication.instance.getString(R.string.type_error) + " " + MyApplication.instance.getString(R.string.syncpunchdata),
                            MyApplication.instance.getString(R.string.ghpunchmanager)
                        )
                    }
                }
                // Called once for each punch in this pass, even when no lookup was made.
                PunchManager.syncPendingPunches()
            }
        }
        // These final calls run even when the list was null or empty, just before completion.
        PunchManager.syncPendingPunches()
        PunchManager.loadSettings()
        // Reached only when both loops finish without an exception escaping them.
        emitter.onComplete()
    }

    companion object {
        @JvmStatic
        fun formatIndexed(index: Int, str1: String, str2: String): String {
            // Puts the index between the two strings; for example, formatIndexed(3, "a", "b")
            // gives "a3b".
            return "$str1$index$str2"
        }
    }
}
