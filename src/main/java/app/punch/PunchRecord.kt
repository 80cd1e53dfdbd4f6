/*
 * Holds one employee punch: the three constructor values, optional device, note, source and
 * location details, a sync flag that starts false, and custom field values.
 */
package app.punch

import android.os.SystemClock
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import java.util.TimeZone

class PunchRecord(
    val companyEmployeeId: String,
    val punchType: String,
    val clockTime: Long
) {
    var deviceId: String? = null
    var deviceModel: String? = null
    var appVersion: String? = null
    var note: String? = null
    var source: String? = null
    var location: String? = null
    var synced: Boolean = false
    /**
     * The zone id and both second-resolution stamps below are fixed when the object is built,
     * independent of clockTime.
     */
    val timeZoneId: String = TimeZone.getDefault().id
    var customFields: Map<String, CustomFieldValue> = mapOf()
    val comment: String = ""
    val timestampSeconds: Long = System.currentTimeMillis() / 1000 // Time when punch object initialized
    val elapsedRealtimeSeconds: Long? = SystemClock.elapsedRealtime() / 1000
}
