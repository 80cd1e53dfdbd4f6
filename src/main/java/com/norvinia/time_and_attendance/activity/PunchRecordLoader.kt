/*
 * Completable source that reads up to 50 synced punches of the current employee from Room, newest
 * punch_time first, maps each cursor row to a Punch and posts the list to PunchManager.punches
 * before completing. It runs a RoomSQLiteQuery by hand: every column index is resolved before any
 * row is read, each nullable column is converted on its own, and the cursor and query are released
 * in a finally block once reading ends or fails.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import app.punch.Punch
import app.punch.PunchManager

// variant is the number its creators pass.
class PunchRecordLoader(@JvmField val variant: Int) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        // Stays null when the database or DAO is missing, so null is posted; a query that matches
        // nothing posts an empty list instead.
        var uraarr: ArrayList<Punch>? = null
        val mContext = MyApplication.instance.applicationContext
        val punchDao = AppDataBase.DatabaseProvider.getDatabase(mContext)?.getUserSessionDao()
        if (punchDao != null) {
            val companyEmployeeId = GhModelEmployee.companyEmployeeId
            val roomDb = punchDao.database
            // The 1 is the number of bind arguments; the acquired statement is released in the
            // finally block below.
            val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM punch WHERE company_employee_id = ? AND sync_bln = 1 ORDER BY punch_time DESC LIMIT 50", 1)
            // In SQL, company_employee_id = NULL never matches, so a null employee id yields an
            // empty list.
            if (companyEmployeeId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, companyEmployeeId)
            }
            // Throws if this thread is inside a suspending Room transaction.
            roomDb.assertNotSuspendingTransaction()
            val cursor = roomDb.query(query)
            try {
                // Each lookup throws IllegalArgumentException for a column the punch table lacks,
                // so a schema mismatch fails before any row is read and escapes subscribe as an
                // error.
                val uuidIndex = getColumnIndexOrThrow(cursor, "uuid")
                val employeeIdIndex = getColumnIndexOrThrow(cursor, "company_employee_id")
                val breakIdIndex = getColumnIndexOrThrow(cursor, "break_id")
                val ghIdIndex = getColumnIndexOrThrow(cursor, "gh_id")
                val imageIndex = getColumnIndexOrThrow(cursor, "image")
                val jobIdIndex = getColumnIndexOrThrow(cursor, "job_id")
                val latitudeIndex = getColumnIndexOrThrow(cursor, "latitude")
                val longitudeIndex = getColumnIndexOrThrow(cursor, "longitude")
                val timezoneIndex = getColumnIndexOrThrow(cursor, "timezone")
                val punchTimeIndex = getColumnIndexOrThrow(cursor, "punch_time")
                val punchTypeIndex = getColumnIndexOrThrow(cursor, "punch_type")
                val elapsedTimeIndex = getColumnIndexOrThrow(cursor, "punchElaspedTime")
                val syncIndex = getColumnIndexOrThrow(cursor, "sync_bln")
                val jobNameIndex = getColumnIndexOrThrow(cursor, "job_name")
                val jobPathIndex = getColumnIndexOrThrow(cursor, "job_path")
                val breakNameIndex = getColumnIndexOrThrow(cursor, "break_name")
                val customFieldsIndex = getColumnIndexOrThrow(cursor, "customFields")
                val addressIndex = getColumnIndexOrThrow(cursor, "address")
                val customFieldFileIndex = getColumnIndexOrThrow(cursor, "has_custom_field_file")
                val deviceTimeIndex = getColumnIndexOrThrow(cursor, "device_time")
                // Sized to the cursor's row count, which the LIMIT keeps at 50 or fewer.
                val punches = ArrayList<Punch>(cursor.count)
                while (cursor.moveToNext()) {
                    // Every column is checked with isNull first, so a NULL cell becomes null
                    // instead of the default value a numeric getter would return.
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
                    // sync_bln of 1 becomes true, 0 false and NULL null; because the query filters
                    // on sync_bln = 1, every returned punch has true.
                    val synced: Boolean? = if (syncValue == null) null else syncValue != 0
                    val jobName = if (cursor.isNull(jobNameIndex)) null else cursor.getString(jobNameIndex)
                    val jobPath = if (cursor.isNull(jobPathIndex)) null else cursor.getString(jobPathIndex)
                    val breakName = if (cursor.isNull(breakNameIndex)) null else cursor.getString(breakNameIndex)
                    val customFields = if (cursor.isNull(customFieldsIndex)) null else cursor.getString(customFieldsIndex)
                    val address = if (cursor.isNull(addressIndex)) null else cursor.getString(addressIndex)
                    val customFieldFileValue: Int? = if (cursor.isNull(customFieldFileIndex)) null else cursor.getInt(customFieldFileIndex)
                    // Same conversion as synced: nonzero becomes true, 0 false and NULL null.
                    val hasCustomFieldFile: Boolean? = if (customFieldFileValue == null) null else customFieldFileValue != 0
                    val deviceTime: Long? = if (cursor.isNull(deviceTimeIndex)) null else cursor.getLong(deviceTimeIndex)
                    // A row with a NULL uuid throws NullPointerException here, which aborts the
                    // read; the finally block still closes the cursor and releases the query.
                    punches.add(Punch(uuid!!, employeeId, breakId, ghId, image, jobId, latitude, longitude, timezone,
                            punchTime, punchType, elapsedTime, synced, jobName, jobPath, breakName, customFields,
                            address, hasCustomFieldFile, deviceTime))
                }
                // Set only after every row is mapped, so an exception during mapping means nothing
                // is posted at all.
                uraarr = punches
            } finally {
                cursor.close()
                query.release()
            }
        }
        // Reached only if the read did not throw; the posted value is null or the full list, never
        // a partial one.
        PunchManager.punches.postValue(uraarr)
        emitter.onComplete()
    }

    companion object {
        @JvmStatic
        fun initEventBus(instance: MyApplication.Companion) {
            val eventBus = instance.instance.ghEventBus
        }
    }
}
