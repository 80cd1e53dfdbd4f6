package com.norvinia.time_and_attendance.activity

import android.content.res.TypedArray
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.network.RestResponse
import completable.CompletableCreator
import dbutil.CursorColumns
import functions.Mapper
import functions.ValueConsumer
import helpers.ObjectChecks
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import app.login.LoginStepHandler
import app.punch.Punch
import app.punch.PunchManager
import reactive.CompletableTask
import resources.ClosableResource
import sdk.pendo.io.actions.PendoCommand
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler
import sdk.pendo.io.d6.e_2
import sources.ListSource
import storage.BoundQuery

// variant selects which of the merged actions this instance performs.
class PunchRecordLoader2(@JvmField val variant: Int) : CompletableTask, Mapper, e_2, ValueConsumer {

    /**
     * The handler argument is ignored; this constructor always sets variant 4.
     */
    constructor(instance: LoginStepHandler) : this(4)

    /**
     * Variant 3 passes the command to the global command handler. Every other variant only casts
     * the value, so anything that is not a RestResponse throws ClassCastException.
     */
    override fun accept(t: Any) {
        when (variant) {
            3 -> PendoGlobalCommandHandler.h(t as PendoCommand)
            else -> {
                val response = t as RestResponse
            }
        }
    }

    /**
     * Wraps a list as a ListSource. The cast is unchecked, so a value that is not a List fails
     * here with ClassCastException.
     */
    override fun apply(t: Any): Any {
        val list = t as List<Any>
        ObjectChecks.requireNonNull(list, "source is null")
        return ListSource(list)
    }

    /**
     * Loads up to 50 punches for the current employee with sync_bln = 1, newest punch_time first,
     * and passes them to PunchManager.
     */
    override fun subscribe(emitter: CompletableCreator.Emitter) {
        // This stays null when no database or DAO is available, so PunchManager gets null rather
        // than an empty list.
        var uraarr: ArrayList<Punch>? = null
        val mContext = MyApplication.instance.applicationContext
        val punchDao = AppDataBase.DatabaseProvider.getDatabase(mContext)?.userSessionDao
        if (punchDao != null) {
            val companyEmployeeId = GhModelEmployee.getCompanyEmployeeId()
            val roomDb = punchDao.database
            val query = BoundQuery.acquire(1,
                    "SELECT * FROM punch WHERE company_employee_id = ? AND sync_bln = 1 ORDER BY punch_time DESC LIMIT 50")
            // A null employee id is bound as SQL NULL. "= NULL" matches no row, so the result is
            // an empty list.
            if (companyEmployeeId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, companyEmployeeId)
            }
            // The query runs synchronously on the calling thread.
            roomDb.assertNotSuspending()
            val cursor = roomDb.query(query)
            try {
                // Column indexes are resolved once, before any row is read. A missing column
                // throws before anything is mapped. The names must match the table spelling
                // exactly, including "punchElaspedTime".
                val uuidIndex = CursorColumns.indexOrThrow(cursor, "uuid")
                val employeeIdIndex = CursorColumns.indexOrThrow(cursor, "company_employee_id")
                val breakIdIndex = CursorColumns.indexOrThrow(cursor, "break_id")
                val ghIdIndex = CursorColumns.indexOrThrow(cursor, "gh_id")
                val imageIndex = CursorColumns.indexOrThrow(cursor, "image")
                val jobIdIndex = CursorColumns.indexOrThrow(cursor, "job_id")
                val latitudeIndex = CursorColumns.indexOrThrow(cursor, "latitude")
                val longitudeIndex = CursorColumns.indexOrThrow(cursor, "longitude")
                val timezoneIndex = CursorColumns.indexOrThrow(cursor, "timezone")
                val punchTimeIndex = CursorColumns.indexOrThrow(cursor, "punch_time")
                val punchTypeIndex = CursorColumns.indexOrThrow(cursor, "punch_type")
                val elapsedTimeIndex = CursorColumns.indexOrThrow(cursor, "punchElaspedTime")
                val syncIndex = CursorColumns.indexOrThrow(cursor, "sync_bln")
                val jobNameIndex = CursorColumns.indexOrThrow(cursor, "job_name")
                val jobPathIndex = CursorColumns.indexOrThrow(cursor, "job_path")
                val breakNameIndex = CursorColumns.indexOrThrow(cursor, "break_name")
                val customFieldsIndex = CursorColumns.indexOrThrow(cursor, "customFields")
                val addressIndex = CursorColumns.indexOrThrow(cursor, "address")
                val customFieldFileIndex = CursorColumns.indexOrThrow(cursor, "has_custom_field_file")
                val deviceTimeIndex = CursorColumns.indexOrThrow(cursor, "device_time")
                val punches = ArrayList<Punch>(cursor.count)
                while (cursor.moveToNext()) {
                    // Each column is checked with isNull before it is read, so a stored NULL
                    // becomes null instead of 0 or an empty value.
                    val uuid = if (cursor.isNull(uuidIndex)) null else cursor.getString(uuidIndex)
                    val employeeId = if (cursor.isNull(employeeIdIndex)) null else cursor.getString(employeeIdIndex)
                    val breakId = if (cursor.isNull(breakIdIndex)) null else cursor.getString(breakIdIndex)
                    val ghId = if (cursor.isNull(ghIdIndex)) null else cursor.getString(ghIdIndex)
                    val image = if (cursor.isNull(imageIndex)) null else cursor.getString(imageIndex)
                    val jobId = if (cursor.isNull(jobIdIndex)) null else cursor.getString(jobIdIndex)
                    val latitude: Double? = if (cursor.isNull(latitudeIndex)) null else cursor.getDouble(latitudeIndex)
                    val longitude: Double? = if (cursor.isNull(longitudeIndex)) null else cursor.getDouble(longitudeIndex)
                    val timezone = if (cursor.isNull(timezoneIndex)) null else cursor.getString(timezoneIndex)
                    val punchTime: Long? = if (cursor.isNull(punchTimeIndex)) null else cursor.getLong(punchTimeIndex)
                    val punchType = if (cursor.isNull(punchTypeIndex)) null else cursor.getString(punchTypeIndex)
                    val elapsedTime: Long? = if (cursor.isNull(elapsedTimeIndex)) null else cursor.getLong(elapsedTimeIndex)
                    val syncValue: Int? = if (cursor.isNull(syncIndex)) null else cursor.getInt(syncIndex)
                    // Flags stored as integers map 0 to false, any other value to true (for
                    // example 2 gives true), and NULL to null.
                    val synced: Boolean? = if (syncValue == null) null else syncValue != 0
                    val jobName = if (cursor.isNull(jobNameIndex)) null else cursor.getString(jobNameIndex)
                    val jobPath = if (cursor.isNull(jobPathIndex)) null else cursor.getString(jobPathIndex)
                    val breakName = if (cursor.isNull(breakNameIndex)) null else cursor.getString(breakNameIndex)
                    val customFields = if (cursor.isNull(customFieldsIndex)) null else cursor.getString(customFieldsIndex)
                    val address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                    val customFieldFileValue: Int? = if (cursor.isNull(customFieldFileIndex)) null else cursor.getInt(customFieldFileIndex)
                    val hasCustomFieldFile: Boolean? = if (customFieldFileValue == null) null else customFieldFileValue != 0
                    val deviceTime: Long? = if (cursor.isNull(deviceTimeIndex)) null else cursor.getLong(deviceTimeIndex)
                    punches.add(Punch(uuid, employeeId, breakId, ghId, image, jobId, latitude, longitude, timezone,
                            punchTime, punchType, elapsedTime, synced, jobName, jobPath, breakName, customFields,
                            address, hasCustomFieldFile, deviceTime))
                }
                // The list is published only after every row has been mapped. An exception inside
                // the loop propagates, and PunchManager is never called.
                uraarr = punches
            } finally {
                // The cursor is closed and the query released even when mapping fails.
                cursor.close()
                query.release()
            }
        }
        // This runs even without a DAO, in which case null is passed.
        PunchManager.set_failedPunches(uraarr)
    }

    companion object {
        @JvmStatic
        fun initEventBus(instance: MyApplication.Companion) {
            val eventBus = instance.instance.ghEventBus
        }

        /**
         * Picks the close action by runtime type. AutoCloseable is tested first, so a resource
         * that is also an ExecutorService is closed, not shut down. Any other type throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun closeResource(r: ClosableResource) {
            if (r is AutoCloseable) {
                (r as AutoCloseable).close()
            } else if (r is ExecutorService) {
                shutdownAndAwait(r as ExecutorService)
            } else if (r is TypedArray) {
                (r as TypedArray).recycle()
            } else {
                throw IllegalArgumentException()
            }
        }

        // The shared common pool is never shut down.
        private fun shutdownAndAwait(service: ExecutorService) {
            // This is an identity check, so only the exact common pool instance is skipped.
            if (service !== ForkJoinPool.commonPool()) {
                reallyShutdownAndAwait(service)
            }
        }

        /**
         * Returns at once if the service has already terminated. Otherwise it calls shutdown and
         * waits until termination. The first interrupt escalates to shutdownNow, and later
         * interrupts are swallowed. The interrupt flag is restored at the end so callers still see
         * it.
         */
        private fun reallyShutdownAndAwait(service: ExecutorService) {
            var terminated = service.isTerminated
            if (!terminated) {
                service.shutdown()
                var interrupted = false
                while (!terminated) {
                    try {
                        // A timeout returns false and the loop simply waits again, so this call
                        // can block indefinitely.
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            service.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
    }
}
