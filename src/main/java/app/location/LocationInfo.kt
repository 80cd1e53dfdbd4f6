package app.location

/**
 * Room entity of the Location table (one tracked position). Property order follows the columns.
 */
data class LocationInfo(
    val uuid: String,
    val companyEmployeeId: String?,
    val companyId: Int?,
    var latitude: Double?,
    var longitude: Double?,
    var timestamp: Long?,
    val timezone: String?,
    val device: String?,
    var accuracy: Float?,
    var syncFlag: Boolean?,
    val punchUuid: String?,
    val punchType: String?,
    val originalPunchUuid: String?,
    val originalPunchType: String?
)
