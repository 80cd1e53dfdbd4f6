/*
 * Holds one punch record: who punched, the break or job involved, the GPS coordinates and address,
 * the punch time and type, the face image, custom fields and sync state. Five fields (ghId,
 * latitude, longitude, syncFlag, address) are var, so they can change after construction. equals
 * and hashCode both cover all twenty fields, so two punches match only when every field matches,
 * mutable ones included.
 */
package app.punch

class Punch(
    // UUID from App for the punch record
    @JvmField val uuid: String,

    // Company Employee Id
    @JvmField val companyEmployeeId: String?,

    // Break ID if a break event
    @JvmField val breakId: String?,

    // GhID
    @JvmField var ghId: String?,

    // face id image data
    @JvmField val image: String?,

    // job id if clock in by job
    @JvmField val jobId: String?,    /* GPS locations */
    @JvmField var latitude: Double?,
    @JvmField var longitude: Double?,
    @JvmField val timezone: String?,

    // punch time
    @JvmField val punchTime: Long?,

    // punch type in & out
    @JvmField val punchType: String?,

    // punch elapsed time
    @JvmField val punchElapsedTime: Long?,

    // sync status flag
    @JvmField var syncFlag: Boolean?,

    @JvmField val jobName: String?,

    @JvmField val jobPath: String?,

    @JvmField val breakName: String?,
    @JvmField val customFields: String?,

    @JvmField var address: String?,
    @JvmField val hasCustomFieldFile: Boolean?,

    // device time
    @JvmField val deviceTime: Long?,
) {
    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "Punch(uuid=$uuid, company_employee_id=$companyEmployeeId, break_id=$breakId, gh_id=$ghId, " +
            "image=$image, job_id=$jobId, latitude=$latitude, longitude=$longitude, timezone=$timezone, punch_time=$punchTime, " +
            "punch_type=$punchType, punchElapsedTime=$punchElapsedTime, sync_bln=$syncFlag, job_name=$jobName, " +
            "job_path=$jobPath, break_name=$breakName, customFields=$customFields, " + "address=$address, has_custom_field_file=$hasCustomFieldFile, device_time=$deviceTime)"

    /**
     * Returns a hash code value for the object.
     */
    override fun hashCode(): Int {

        // A null field hashes to 0.
        var result = uuid.hashCode()
        // Each step multiplies by 31 and adds the next field's hash in constructor order, wrapping
        // on Int overflow; with every nullable field null the result is uuid.hashCode() times 31
        // to the 19th power, modulo 2^32.
        result = 31 * result + companyEmployeeId.hashCode()
        result = 31 * result + breakId.hashCode()
        // ghId, latitude, longitude, syncFlag and address are var, so changing any of them while
        // the Punch sits in a HashSet or as a HashMap key leaves it under a stale hash.
        result = 31 * result + ghId.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + jobId.hashCode()
        // Boxed Double hashing: 0.0 and -0.0 hash differently, which matches the boxed comparison
        // in equals.
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + punchTime.hashCode()
        result = 31 * result + punchType.hashCode()
        result = 31 * result + punchElapsedTime.hashCode()
        result = 31 * result + syncFlag.hashCode()
        result = 31 * result + jobName.hashCode()
        result = 31 * result + jobPath.hashCode()
        result = 31 * result + breakName.hashCode()
        result = 31 * result + customFields.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + hasCustomFieldFile.hashCode()
        result = 31 * result + deviceTime.hashCode()
        return result
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     */
    override fun equals(other: Any?): Boolean {
        // The same reference is equal at once, skipping the twenty field checks.
        if (this === other) return true
        // Punch is final, so this accepts only Punch instances, and a null other fails here.
        if (other !is Punch) return false

        if (uuid != other.uuid) return false
        if (companyEmployeeId != other.companyEmployeeId) return false
        if (breakId != other.breakId) return false
        if (ghId != other.ghId) return false
        if (image != other.image) return false
        if (jobId != other.jobId) return false
        // Casting to Any? makes Kotlin compare with Double.equals rather than IEEE equality, so
        // NaN equals NaN and 0.0 differs from -0.0, keeping equals consistent with hashCode.
        if (latitude as Any? != other.latitude) return false
        if (longitude as Any? != other.longitude) return false
        if (timezone != other.timezone) return false
        if (punchTime != other.punchTime) return false
        if (punchType != other.punchType) return false
        if (punchElapsedTime != other.punchElapsedTime) return false
        if (syncFlag != other.syncFlag) return false
        if (jobName != other.jobName) return false
        if (jobPath != other.jobPath) return false
        if (breakName != other.breakName) return false
        if (customFields != other.customFields) return false
        if (address != other.address) return false
        if (hasCustomFieldFile != other.hasCustomFieldFile) return false
        if (deviceTime != other.deviceTime) return false

        // Reached only when all twenty fields match.
        return true
    }
}
