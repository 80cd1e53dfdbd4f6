package com.norvinia.time_and_attendance.network

import app.session.UserSession
import app.support.AppUtils

import androidx.work.Data

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.norvinia.time_and_attendance.workers.ScheduledNotificationWorker
import com.norvinia.time_and_attendance.workers.SyncEmployeeInfoWorker
import com.norvinia.time_and_attendance.workers.SyncPunchInfoWorker
import com.norvinia.time_and_attendance.workers.SyncPunchLocationWorker
import com.heartland.mobiletime.R

import java.util.Collections
import java.util.concurrent.TimeUnit

import app.work.coroutine.k
import app.work.coroutine.n_2
import app.work.coroutine.p_2

import u5.f_2
import u5.j_2

object GhSyncManager {

    /**
     * 5 × 60 × 1000 = 300,000 ms, i.e. five minutes between non-forced employee syncs.
     */
    const val EMPLOYEE_SYNC_INTERNAL = 5L * 60L * 1000L
    private val syncEmployeeRequest: n_2
    private val syncPunchRequest: n_2
    private val syncLocationRequest: n_2

    /**
     * Epoch millis of the last employee sync. At 0, the first syncEmployeeStatus always passes the
     * interval check.
     */
    var lastEmployeeSyncTime: Long = 0L
    var lastPunchSyncTime: Long = 0L
    var lastPunchLocationSyncTime: Long = 0L

    /**
     * Each request is built once and re-enqueued on every sync.
     */
    init {
        val repeatIntervalTimeUnit = TimeUnit.MILLISECONDS

        syncEmployeeRequest = n_2.a_2(SyncEmployeeInfoWorker::class.java).a()
        syncPunchRequest = n_2.a_2(SyncPunchInfoWorker::class.java).a()
        syncLocationRequest = n_2.a_2(SyncPunchLocationWorker::class.java).a()
    }

    private fun syncEmployee() {
        p_2.b().a(syncEmployeeRequest)
    }

    private fun syncPunch() {
        p_2.b().a(syncPunchRequest)
    }

    private fun syncPunchLocation() {
        p_2.b().a(syncLocationRequest)
    }

    fun scheduleNotificationWorker(
        time: Long,
        type: GhNotificationType,
        title: String,
        message: String,
        iconId: Int
    ) {
        val todayWorkerRequest = k.a_2(
            ScheduledNotificationWorker::class.java
        )
        val timeUnit = TimeUnit.MILLISECONDS
        // toMillis on MILLISECONDS returns time unchanged, so time is already the delay in ms.
        todayWorkerRequest.b.g = timeUnit.toMillis(time)
        // Reject an initial delay that would overflow the scheduled run time
        if (Long.MAX_VALUE - System.currentTimeMillis() <= todayWorkerRequest.b.g) {
            throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
        }

        val inputData = Data(
            mapOf<String, Any>(
                "type" to type.ordinal,
                "title" to title,
                "message" to message,
                "iconResId" to iconId
            )
        )
        Data.b(inputData)
        todayWorkerRequest.b.e = inputData

        val workManager: j_2 = p_2.b()
        // type.name is the unique work name with REPLACE, so a new request for a type takes over
        // from that type's earlier one. Different types coexist.
        f_2(workManager, type.name, t5.f_2.REPLACE, Collections.singletonList(todayWorkerRequest.a())).c()
    }

    fun sync() {
        // Cancels earlier work first so each worker is enqueued once rather than stacked.
        unSync()
        syncEmployee()
        syncPunch()
        syncPunchLocation()
    }

    fun syncEmployeeStatus(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // && binds before ||, so force skips both the syncAllowed check and the interval.
        if (UserSession.syncAllowed && now - lastEmployeeSyncTime >= EMPLOYEE_SYNC_INTERNAL || force) {
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.instance.resources.getString(R.string.category_data),
                MyApplication.instance.resources.getString(R.string.syncemployeestatus),
                MyApplication.instance.resources.getString(R.string.ghsyncmanager)
            )

            // Set before the request is issued, so a failed update still waits out the full
            // interval.
            lastEmployeeSyncTime = now
            MyApplication.instance.ghDataService.updateEmployeeAccessData()
        }
    }

    /**
     * Workers are named by fully qualified class-name strings; moving or renaming a worker class
     * requires updating these.
     */
    fun unSync() {
        p_2.b().d.a(d6.b_2(p_2.b(), "com.norvinia.time_and_attendance.workers.SyncEmployeeInfoWorker"))
        p_2.b().d.a(d6.b_2(p_2.b(), "com.norvinia.time_and_attendance.workers.SyncPunchInfoWorker"))
        p_2.b().d.a(d6.b_2(p_2.b(), "com.norvinia.time_and_attendance.workers.SyncPunchLocationWorker"))
    }
}
