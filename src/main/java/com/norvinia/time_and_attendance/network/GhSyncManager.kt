/*
 * Schedules background work through WorkManager: the employee, punch and punch-location sync
 * workers, and delayed notifications. sync first cancels the three sync workers by tag and then
 * enqueues a new request for each, so repeated calls do not pile up queued syncs. Notifications
 * are unique work named by their type, so a new one replaces the pending one of that type.
 * syncEmployeeStatus runs outside WorkManager and is throttled by lastEmployeeSyncTime.
 */
package com.norvinia.time_and_attendance.network

import app.session.UserSession
import app.support.AppUtils

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.norvinia.time_and_attendance.workers.ScheduledNotificationWorker
import com.norvinia.time_and_attendance.workers.SyncEmployeeInfoWorker
import com.norvinia.time_and_attendance.workers.SyncPunchInfoWorker
import com.norvinia.time_and_attendance.workers.SyncPunchLocationWorker
import com.heartland.mobiletime.R

import java.util.Collections
import java.util.concurrent.TimeUnit


object GhSyncManager {

    /**
     * 300,000 ms, five minutes: the least gap between unforced employee status updates.
     */
    const val EMPLOYEE_SYNC_INTERNAL = 5L * 60L * 1000L
    private val syncEmployeeRequest: OneTimeWorkRequest
    private val syncPunchRequest: OneTimeWorkRequest
    private val syncLocationRequest: OneTimeWorkRequest

    /**
     * Held in memory only; it is 0 after process start, so the first check passes because now - 0
     * exceeds the interval.
     */
    var lastEmployeeSyncTime: Long = 0L
    var lastPunchSyncTime: Long = 0L
    var lastPunchLocationSyncTime: Long = 0L

    /**
     * Each sync enqueues a newly built request: WorkManager ignores a request whose id it holds.
     */
    init {
        val repeatIntervalTimeUnit = TimeUnit.MILLISECONDS

        syncEmployeeRequest = OneTimeWorkRequest.Builder(SyncEmployeeInfoWorker::class.java).build()
        syncPunchRequest = OneTimeWorkRequest.Builder(SyncPunchInfoWorker::class.java).build()
        syncLocationRequest = OneTimeWorkRequest.Builder(SyncPunchLocationWorker::class.java).build()
    }

    private fun syncEmployee() {
        WorkManager.getInstance(MyApplication.instance).enqueue(OneTimeWorkRequest.Builder(SyncEmployeeInfoWorker::class.java).build())
    }

    private fun syncPunch() {
        WorkManager.getInstance(MyApplication.instance).enqueue(OneTimeWorkRequest.Builder(SyncPunchInfoWorker::class.java).build())
    }

    private fun syncPunchLocation() {
        WorkManager.getInstance(MyApplication.instance).enqueue(OneTimeWorkRequest.Builder(SyncPunchLocationWorker::class.java).build())
    }

    fun scheduleNotificationWorker(
        time: Long,
        type: GhNotificationType,
        title: String,
        message: String,
        iconId: Int
    ) {
        val todayWorkerRequest = OneTimeWorkRequest.Builder(
            ScheduledNotificationWorker::class.java
        )
        val timeUnit = TimeUnit.MILLISECONDS
        // time is a delay in milliseconds, not a clock time; 60000 shows the notification one
        // minute after enqueueing.
        val initialDelay = timeUnit.toMillis(time)
        // Reject an initial delay that would overflow the scheduled run time
        if (Long.MAX_VALUE - System.currentTimeMillis() <= initialDelay) {
            throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
        }
        todayWorkerRequest.setInitialDelay(initialDelay, timeUnit)

        // type is stored by ordinal, so reordering GhNotificationType changes which type an
        // ordinal in pending work stands for.
        val inputData = Data(
            mapOf<String, Any>(
                "type" to type.ordinal,
                "title" to title,
                "message" to message,
                "iconResId" to iconId
            )
        )
        // Serializes the data only to check its size: over Data's 10240-byte limit this throws
        // IllegalStateException before anything is enqueued.
        Data.toByteArrayInternal(inputData)
        todayWorkerRequest.setInputData(inputData)

        val workManager: WorkManager = WorkManager.getInstance(MyApplication.instance)
        // REPLACE cancels a pending request with the same type name before queueing this one.
        workManager.enqueueUniqueWork(type.name, ExistingWorkPolicy.REPLACE, Collections.singletonList(todayWorkerRequest.build()))
    }

    fun sync() {
        // Cancelling first drops sync requests still queued from an earlier call.
        unSync()
        syncEmployee()
        syncPunch()
        syncPunchLocation()
    }

    fun syncEmployeeStatus(force: Boolean = false) {
        val now = System.currentTimeMillis()
        // && binds tighter than ||, so force skips both the isTa check and the interval. With isTa
        // true, 200,000 ms since the last sync is skipped and 300,000 ms runs.
        if (UserSession.isTa && now - lastEmployeeSyncTime >= EMPLOYEE_SYNC_INTERNAL || force) {
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.instance.resources.getString(R.string.category_data),
                MyApplication.instance.resources.getString(R.string.syncemployeestatus),
                MyApplication.instance.resources.getString(R.string.ghsyncmanager)
            )

            // Stamped before the update starts, so a failing update still blocks unforced retries
            // for five minutes.
            lastEmployeeSyncTime = now
            MyApplication.instance.ghDataService.updateEmployeeAccessData()
        }
    }

    fun unSync() {
        // WorkRequest.Builder tags each request with its worker's class name, so these tags match
        // every request of the three sync workers.
        WorkManager.getInstance(MyApplication.instance).cancelAllWorkByTag("com.norvinia.time_and_attendance.workers.SyncEmployeeInfoWorker")
        WorkManager.getInstance(MyApplication.instance).cancelAllWorkByTag("com.norvinia.time_and_attendance.workers.SyncPunchInfoWorker")
        WorkManager.getInstance(MyApplication.instance).cancelAllWorkByTag("com.norvinia.time_and_attendance.workers.SyncPunchLocationWorker")
    }
}
