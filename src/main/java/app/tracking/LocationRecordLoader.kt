/*
 * Loads the stored location rows for the current employee from the Room database, newest first,
 * and hands them to PunchLocationManager when run as an RxJava Completable source. The query is
 * built and bound by hand against the database behind the location DAO. Rows are mapped column by
 * column into LocationInfo, and completion is signaled only after the manager has the list. The
 * companion holds two standalone helpers for hashing and key building.
 */
package app.tracking

import android.content.Context
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import storage.LocationQuery
import app.location.LocationInfo
import java.util.ArrayList
import java.util.TreeMap

class LocationRecordLoader : CompletableOnSubscribe {

    /**
     * assertNotMainThread makes Room throw when this runs on the main thread, so callers must
     * subscribe on a background scheduler.
     */
    override fun subscribe(callback: CompletableEmitter) {
        val context = MyApplication.getInstance().applicationContext
        val locationQuery: LocationQuery? = AppDataBase.DatabaseProvider.getDatabase(context)?.getLocationDao()
        // Stays null when the database or DAO is unavailable, so the manager then receives null
        // rather than an empty list.
        var locations: ArrayList<LocationInfo>? = null
        if (locationQuery != null) {
            val companyEmployeeId = GhModelEmployee.companyEmployeeId
            val database: RoomDatabase = locationQuery.database as AppDataBase_Impl
            // The one placeholder is bound to the employee id, or to SQL NULL when none is set;
            // since NULL never compares equal in SQL, a null id matches no rows.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM location WHERE company_employee_id = ? ORDER BY time_stamp DESC", 1)
            if (companyEmployeeId == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, companyEmployeeId)
            }
            database.assertNotMainThread()
            val cursor = database.query(query)
            try {
                // Column indexes are resolved by name once, before the loop; a missing column
                // throws before any row is read.
                val uuidIndex = getColumnIndexOrThrow(cursor, "uuid")
                val employeeIdIndex = getColumnIndexOrThrow(cursor, "company_employee_id")
                val companyIdIndex = getColumnIndexOrThrow(cursor, "company_id")
                val latitudeIndex = getColumnIndexOrThrow(cursor, "latitude")
                val longitudeIndex = getColumnIndexOrThrow(cursor, "longitude")
                val timeStampIndex = getColumnIndexOrThrow(cursor, "time_stamp")
                val timezoneIndex = getColumnIndexOrThrow(cursor, "timezone")
                val deviceIndex = getColumnIndexOrThrow(cursor, "device")
                val accuracyIndex = getColumnIndexOrThrow(cursor, "accuracy")
                val syncIndex = getColumnIndexOrThrow(cursor, "sync_bln")
                val punchUuidIndex = getColumnIndexOrThrow(cursor, "punch_uuid")
                val punchTypeIndex = getColumnIndexOrThrow(cursor, "punch_type")
                val originalPunchUuidIndex = getColumnIndexOrThrow(cursor, "original_punch_uuid")
                val originalPunchTypeIndex = getColumnIndexOrThrow(cursor, "original_punch_type")
                val records = ArrayList<LocationInfo>(cursor.count)
                // The list is published before rows are read, so an empty result yields an empty
                // list, not null.
                locations = records
                while (cursor.moveToNext()) {
                    val uuid = if (cursor.isNull(uuidIndex)) null else cursor.getString(uuidIndex)
                    val employeeId = if (cursor.isNull(employeeIdIndex)) null else cursor.getString(employeeIdIndex)
                    val companyId = if (cursor.isNull(companyIdIndex)) null else cursor.getInt(companyIdIndex)
                    val latitude = if (cursor.isNull(latitudeIndex)) null else cursor.getDouble(latitudeIndex)
                    val longitude = if (cursor.isNull(longitudeIndex)) null else cursor.getDouble(longitudeIndex)
                    val timeStamp = if (cursor.isNull(timeStampIndex)) null else cursor.getLong(timeStampIndex)
                    val timezone = if (cursor.isNull(timezoneIndex)) null else cursor.getString(timezoneIndex)
                    val device = if (cursor.isNull(deviceIndex)) null else cursor.getString(deviceIndex)
                    val accuracy = if (cursor.isNull(accuracyIndex)) null else cursor.getFloat(accuracyIndex)
                    val syncValue = if (cursor.isNull(syncIndex)) null else cursor.getInt(syncIndex)
                    // sync_bln is stored as an integer: 0 maps to false, any other value to true,
                    // and NULL stays null.
                    val synced = syncValue?.let { it != 0 }
                    val punchUuid = if (cursor.isNull(punchUuidIndex)) null else cursor.getString(punchUuidIndex)
                    val punchType = if (cursor.isNull(punchTypeIndex)) null else cursor.getString(punchTypeIndex)
                    val originalPunchUuid = if (cursor.isNull(originalPunchUuidIndex)) null else cursor.getString(originalPunchUuidIndex)
                    val originalPunchType = if (cursor.isNull(originalPunchTypeIndex)) null else cursor.getString(originalPunchTypeIndex)
                    // uuid is asserted non-null, so a row without one throws out of subscribe
                    // before onLocationsLoaded and onComplete run.
                    records.add(
                        LocationInfo(
                            uuid!!, employeeId, companyId, latitude, longitude, timeStamp, timezone,
                            device, accuracy, synced, punchUuid, punchType, originalPunchUuid, originalPunchType
                        )
                    )
                }
            } finally {
                // Runs even when mapping throws, so the cursor is closed and the pooled query is
                // handed back to Room.
                cursor.close()
                query.release()
            }
        }

        // The manager gets the locations before the emitter completes, so downstream observers see
        // completion only after delivery.
        PunchLocationManager.onLocationsLoaded(locations)
        callback.onComplete()
    }

    /**
     * Returns a fresh, empty TreeMap typed as Any?, so callers must cast it before use.
     */
    fun createSortedMap(): Any? = TreeMap<Any, Any>()

    companion object {
        // Adds the string's hashCode to seed and multiplies by salt with wrapping Int arithmetic;
        // seed 1, salt 31 and "a" (hashCode 97) give (1 + 97) * 31 = 3038.
        @JvmStatic
        fun hashWithSeed(seed : Int, salt: Int, value: String): Int
                = (seed + value.hashCode()) * salt

        // Concatenates key, the decimal timeStamp and value with no separator, so buildKey(5, "k",
        // "v") yields "k5v".
        @JvmStatic
        fun buildKey(timeStamp: Long, key: String, value: String): StringBuilder = StringBuilder()
            .append(key)
            .append(timeStamp)
            .append(value)
    }
}
