/*
 * Keeps the signed-in employee's time-and-attendance state in one shared object: profile and
 * capture settings, the last punch, jobs, breaks, shifts and per-punch custom fields.
 * configEmployeeWithData fills it from a server response map, restoreEmployeeFrom fills it from a
 * stored Employee, and createEmployee writes the same state back out as an Employee. Much of the
 * data arrives as JSON text that private parsers turn into lists and maps. Custom field settings
 * must be parsed before any stored field values, because those values are matched against the
 * settings. Punches come in through updateEmployeeStatusWithPunch and checkLastPunch, and break
 * enforcement compares last_punch_elapsed_time with SystemClock.elapsedRealtime.
 */
package com.norvinia.time_and_attendance.data.employee

import app.support.AppUtils
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.util.Patterns
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import app.employee.json.CustomFieldDeserializer
import app.employee.json.EmployeeJobDeserializer
import app.punch.Punch
import app.session.TabBarOption
import app.session.UserSession
import com.norvinia.time_and_attendance.activity.DatabaseProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import java.util.ArrayList
import java.util.LinkedHashMap

object GhModelEmployee {
    var company_id: Int? = null
    var preferred_first_name: String? = null
    var pronouns: String? = null
    var company_employee_id: String? = null
    var fname: String? = null
    var lname: String? = null
    var pincode: String? = null
    /**
     * Each of these flags is set from a server value through isNotNullAndZero, so it is true only
     * when the raw value is the number 1.
     */
    var photo_required_from_clock: Boolean? = null
    var photo_required_from_mobile: Boolean? = null
    var location_required_from_clock: Boolean? = null
    var location_required_from_mobile: Boolean? = null
    var is_continuous_tracking_enabled: Boolean? = null
    /**
     * A value of 1 or 2 turns job capture on in doCaptureJob, and only 2 makes it required in
     * isJobCaptureRequired. Any other value, including null, leaves job capture off.
     */
    var job_capture: Int? = null
    /**
     * When this is 1, jobs are parsed as EmployeeGroupJob entries and last_job_path is read as a
     * JSON list of strings. Any other value, including null, uses the nested EmployeeJob list
     * instead.
     */
    var job_by_group: Int? = null
    var break_capture: Boolean? = null
    var last_punch_status: String? = null
    var last_punch_uuid: String? = null
    /**
     * Held in seconds. checkLastPunch adds segment hours times 3600 to it and compares the sum
     * with getServerTime, and the elapsed-time formula subtracts it from currentTimeMillis divided
     * by 1000.
     */
    var last_punch_time: Long? = null
    var last_punch_latitude: Double? = null
    var last_punch_longitude: Double? = null
    var last_punch_timezone: String? = null
    var last_punch_address: String? = null
    var work_duration: Long? = null
    /**
     * scheduleReminderNotifications compares this with System.currentTimeMillis, so it is read as
     * milliseconds. last_work_start_time remembers the start time for which reminders were last
     * scheduled.
     */
    var work_start_time: Long? = null
    var last_work_duration: Long? = null
    var last_work_start_time: Long? = null
    /**
     * Holds the moment of the last punch on the SystemClock.elapsedRealtime scale, in seconds, so
     * break timing does not depend on the wall clock. checkEnforceBreakTime dereferences it with
     * !! while an enforced break is active.
     */
    var last_punch_elapsed_time: Long? = null
    /**
     * Both segment limits are in hours. checkLastPunch multiplies them by 3600 and treats null or
     * 0 as having no limit.
     */
    var max_work_segment: Double? = null
    var max_break_segment: Double? = null
    /**
     * These are raw JSON arrays kept as text so that createEmployee can persist them. parseJobs,
     * parseGroupJobs and parseBreaks turn them into the typed lists declared below.
     */
    var job_list: String? = null
    var break_list: String? = null
    var last_job_id: String? = null
    var last_job_name: String? = null
    var last_job_path: String? = null
    /**
     * This list is filled only when job_by_group is 1; otherwise it keeps whatever it held before.
     */
    var last_job_path_list: List<String> = listOf()
    var last_break: String? = null
    var last_break_id: String? = null
    var faceid_image: String? = null
    var faceid_image_data: String? = null
    /**
     * Holds the Base64 image from the latest punch, which getPunchImage prefers over
     * faceid_image_data.
     */
    var punch_faceid_image_data: String? = null
    /**
     * checkFaceIdImage sets this flag, and within this object only cleanEmployee sets it back to
     * false.
     */
    var faceid_image_updated: Boolean = false
    var profile_image: String? = null
    var profile_image_data: String? = null
    var profile_image_updated = false
    /**
     * After configEmployeeWithData this falls back to 200 when the server sends no value. The
     * value is passed to updateLocationRequest as the smallest displacement for location updates.
     */
    var tracking_disatnace: Long? = null
    /**
     * setTabBarOptions rebuilds this list from UserSession flags, and hasBenefitsOnly and
     * hasValidOptions read its size and contents.
     */
    var tabBarOptions: ArrayList<TabBarOption>? = null

    // custom fields
    var lastPunchInfo: String = ""
    /**
     * Holds a JSON object that maps each punch type to an array of field settings. The
     * lastPunchInfo field above is a flat JSON object of the last work punch's field values, with
     * job_id and punch_type keys added by saveLastPunchBeforeBreakInfo.
     */
    var customFieldsList: String? = null
    /**
     * Holds a JSON object of field id to value for the latest punch. File fields hold a list of
     * file maps instead of a string.
     */
    var lastCustomFieldValueList: String? = null
    var lastWorkPunchCustomFieldValueList: String? = null
    var employeeDebugData = ""
    var contactIdList: List<String> = listOf()
    var hcmAccountOwnerId: String = ""
    var contactEmailList: List<String> = listOf()
    var hcmAccountOwnerEmail: String = ""
    /**
     * Maps each punch type to its configured fields. A type whose array was empty gets no key
     * here, and getCustomFieldsByPunchType turns a missing key into an empty list.
     */
    var customFieldsMap: Map<String, List<CustomField>> = mapOf()
    /**
     * Holds every configured plain field, keyed by field id, and every leaf group of a group
     * field, keyed by group id with a path joined by " > ". parseCustomFields adds entries to it
     * and cleanEmployee replaces it.
     */
    var customFieldsValueMap: MutableMap<String, CustomFieldValue> = mutableMapOf()
    /**
     * Holds the latest punch's values, restricted to fields configured for that punch's type,
     * except when updateEmployeeStatusWithPunch stores the punch's JSON directly.
     */
    var lastCustomFieldValuesMap: Map<String, CustomFieldValue> = mapOf()
    /**
     * Holds the values being entered for the next punch, with one inner map per punch type. The
     * inner maps are created once in init and afterwards only cleared, so references handed out to
     * callers stay valid.
     */
    var currentCustomFieldValuesMap: MutableMap<String, MutableMap<String, CustomFieldValue>> = mutableMapOf()
    /**
     * Holds the field values of the most recent punch whose status was neither break nor
     * clock_out. It is kept across break and clock_out punches.
     */
    var lastPunchBeforeBreakCustomFieldValuesMap: MutableMap<String, CustomFieldValue> = mutableMapOf()

    var able_to_view_personalInfo = false

    /**
     * This is not null after configEmployeeWithData or restoreEmployeeFrom, because
     * parseNearestShifts returns a filled-in default shift on blank or bad JSON. The shift getters
     * below rely on that with !!.
     */
    var nearestEmployeeShift: EmployeeShift? = null

    var scheduled_restriction: Boolean? = null
    /**
     * Held in minutes; getAllowedClockInTime multiplies it by 60 before subtracting it from a
     * timestamp in seconds.
     */
    var early_clock_in_threshold: Long? = null

    /**
     * These are built fields that present the job and break lists through the same CustomField
     * shape as the fields configured on the server.
     */
    var jobCustomField: CustomField? = null
    var breakCustomField: CustomField? = null

    var next_shifts: String? = null
    var last_shifts: String? = null

    var available_punch_operations: String? = null

    // break control
    var nearest_shifts: String? = null
    var lastPunchBeforeBreakJobId: String? = null
    var lastPunchBeforeBreakPunchType: String? = null
    /**
     * This is true whenever at least one break config exists, whether or not the current break has
     * a duration.
     */
    var isBreakEnforced = false
    /**
     * Starts as true and becomes false when an enforced break punch is recorded.
     * checkEnforceBreakTime recomputes it from elapsed time, and cleanEmployee sets it back to
     * true.
     */
    var breakTimeup = true
    var enforce_break_configs: String? = null
    var employeeBreakList: List<EmployeeBreak> = listOf()
    var employeeJobList: List<EmployeeJob> = listOf()
    var employeeGroupJobList: List<EmployeeGroupJob> = listOf()
    var employeeBreakConfigList: List<EmployeeBreakConfig> = listOf()

    var nextShiftsList: List<EmployeeShift> = listOf()
    var lastShiftsList: List<EmployeeShift> = listOf()
    var avaliablePunchOperationsMap: Map<String, String> = mutableMapOf()
    /**
     * Maps each leaf job id to its display path, such as "Parent > Child". A top-level job without
     * children maps to its bare name.
     */
    var jobsValueMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Maps each leaf job id to its EmployeeJob. parseJobs clears and refills it, setting visible
     * to true on each entry.
     */
    var jobsMap: MutableMap<String, EmployeeJob> = mutableMapOf()

    var isEmployerPrivacyPolicyNotice: Boolean = false
    var show2024PrivacyPolicyNotice: Boolean = false

    /**
     * Empties each per-type map in place instead of replacing it, so the keys added in init and
     * any references callers hold both remain.
     */
    fun clearCustomFieldValues() {
        currentCustomFieldValuesMap.map {
            it.value.clear()
        }
    }

    /**
     * Adds the five punch types so that getCurrentCustomFieldValuesMapByPunchType returns a
     * stored, shared map for them. Any other type gets a new map that is never stored, so writes
     * to it are lost.
     */
    init {
        currentCustomFieldValuesMap["clock_in"] = mutableMapOf()
        currentCustomFieldValuesMap["clock_out"] = mutableMapOf()
        currentCustomFieldValuesMap["transfer"] = mutableMapOf()
        currentCustomFieldValuesMap["break"] = mutableMapOf()
        currentCustomFieldValuesMap["resume_work"] = mutableMapOf()
    }

    /**
     * Loads state from a server response in which ta_data holds the attendance fields.
     * employeeInfo is the cached record and decides whether the last punch's field values may be
     * replaced. Order matters: custom field settings are parsed before the last values that look
     * fields up, and last_punch_elapsed_time is set before checkEnforceBreakTime reads it.
     */
    fun configEmployeeWithData(data: Map<String, Any?>, employeeInfo: Employee?, context: Context) {
        // get contact ids
        contactIdList = if (data["contact_ids"] != null) data["contact_ids"] as List<String> else listOf()
        hcmAccountOwnerId = (data["owner_account_id"] as String?) ?: ""
        contactEmailList = if (data["contact_emails"] != null) data["contact_emails"] as List<String> else listOf()
        hcmAccountOwnerEmail = (data["owner_account_email"] as String?) ?: ""
        able_to_view_personalInfo = (data["able_to_do_personalinfo"] as Boolean?) ?: false
        // The whole response is kept as JSON text and persisted through createEmployee as debug
        // data.
        employeeDebugData = GsonBuilder().create().toJson(data)

        // When ta_data is missing, every attendance field falls back to its default, and the
        // status is forced to clock_out at the end of this method.
        val taData = if (data["ta_data"] != null) data["ta_data"] as Map<String, Any?> else mapOf()
        preferred_first_name = getStringForField(data, "preferred_first_name")
        setPersonalInfo(preferred_first_name, getStringForField(data, "pronouns"))
        // Numbers in these maps are Double, so toInt turns 12.0 into 12, and a value that is not a
        // number gives null.
        company_id = (taData["company_id"] as? Double)?.toInt()
        company_employee_id = (taData["company_employee_id"] as? String) ?: ""
        fname = (taData["fname"] as? String) ?: ""
        lname = (taData["lname"] as? String) ?: ""
        pincode = taData["pincode"] as? String
        photo_required_from_clock = taData["photo_required_from_clock"].isNotNullAndZero()
        photo_required_from_mobile = taData["photo_required_from_mobile"].isNotNullAndZero()
        location_required_from_clock = taData["location_required_from_clock"].isNotNullAndZero()
        location_required_from_mobile = taData["location_required_from_mobile"].isNotNullAndZero()
        is_continuous_tracking_enabled = taData["is_continuous_tracking_enabled"].isNotNullAndZero()
        job_capture = (taData["job_capture"] as? Double)?.toInt()
        break_capture = taData["break_capture"].isNotNullAndZero()
        // compare the timestamps, don't update the last punch if it's older than cached data
        last_punch_uuid = getStringForField(taData, "last_punch_uuid")
        // For example, a cached time of 500 with a server time of 400 keeps the cached status,
        // time and location, while a server time of 500 or 600 replaces them. A missing server
        // time counts as 0.
        if ((last_punch_time ?: 0) <= (taData["last_punch_time"] as? Double)?.toLong() ?: 0) {
            last_punch_status = getStringForField(taData, "last_punch_status")
            last_punch_time = (taData["last_punch_time"] as? Double)?.toLong() ?: 0
            last_punch_address = taData["last_punch_address"] as? String
            last_punch_latitude = taData["last_punch_latitude"] as? Double
            last_punch_longitude = taData["last_punch_longitude"] as? Double
            last_punch_timezone = taData["last_punch_timezone"] as? String
        }
        // An absent duration gives 0 and an absent start time gives 200. Both values later feed
        // scheduleReminderNotifications, which acts only on a start time that is greater than 0
        // and still in the future.
        work_duration = if (taData["work_duration"] != null) (taData["work_duration"] as Double).toLong() else 0L
        work_start_time =
            if (taData["work_start_time"] != null) (taData["work_start_time"] as Double).toLong() else 200L
        max_work_segment = taData["max_work_segment"] as? Double
        max_break_segment = taData["max_break_segment"] as? Double
        job_by_group = (taData["job_by_group"] as? Double)?.toInt()
        job_list = taData["jobs"] as? String
        break_list = taData["breaks"] as? String
        last_job_name = taData["last_job"] as? String
        last_job_id = taData["last_job_id"] as? String
        last_job_path = taData["last_job_path"] as? String
        // The path list is parsed only in group mode, where last_job_path holds a JSON array.
        if (job_by_group != null && job_by_group == 1) {
            last_job_path_list = parseLastJobPath()
        }
        last_break = taData["last_break"] as? String
        last_break_id = taData["last_break_id"] as? String
        faceid_image = taData["faceid_image"] as? String
        profile_image = taData["profile_image"] as? String
        // custom field strings
        customFieldsList = getStringForField(taData, "custom_fields_setting_str")
        lastCustomFieldValueList = getStringForField(taData, "last_custom_fields_value")
        lastWorkPunchCustomFieldValueList = getStringForField(taData, "last_work_custom_fields")
        scheduled_restriction = taData["scheduled_restriction"].isNotNullAndZero()
        // next shifts
        next_shifts = taData["next_shifts"] as? String
        last_shifts = taData["last_shifts"] as? String
        early_clock_in_threshold = (taData["early_clock_in_threshold"] as? Double)?.toLong() ?: 0
        available_punch_operations = taData["available_punch_operations"] as? String
        // nearest shifts, break control
        nearest_shifts = taData["nearest_shifts"] as? String
        enforce_break_configs = taData["enforce_break_configs"] as? String
        // Because of the fallback to 200, the null check below always passes at this point.
        tracking_disatnace = (taData["tracking_distance"] as? Double)?.toLong() ?: 200

        if (tracking_disatnace != null) {
            updateLocationRequest(tracking_disatnace!!.toFloat())
        }

        // custom fields
        customFieldsMap = parseCustomFields()
        // compare the timestamps, don't update the last punch if it's older than cached data
        if (employeeInfo != null && (last_punch_time ?: 0) >= (employeeInfo.last_punch_time ?: 0)) {
            lastCustomFieldValuesMap = parseLastCustomFieldValues(lastCustomFieldValueList ?: "", last_punch_status ?: "")
        } else if(employeeInfo == null) {
            lastCustomFieldValuesMap = parseLastCustomFieldValues(lastCustomFieldValueList ?: "", last_punch_status ?: "")
        }
        // when the last punch status is break or clock out, the preceding punch is unknown, so the cached
        // last punch info is used instead
        if(last_punch_status != "break" && last_punch_status != "clock_out") {
            // For a work punch, the server's job and last-work field values become the
            // before-break state.
            lastPunchBeforeBreakJobId = last_job_id
            lastPunchBeforeBreakPunchType = last_punch_status
            lastPunchBeforeBreakCustomFieldValuesMap = parseLastCustomFieldValues(lastWorkPunchCustomFieldValueList ?: "", lastPunchBeforeBreakPunchType?: "") as MutableMap<String, CustomFieldValue>
        } else {
            // This reuses lastPunchInfo and the punch type kept from an earlier call. If no type
            // is known yet, the map is left unchanged.
            val cacheLastWorkPunchCustomFieldValueList = lastPunchInfo
            val cacheLastWorkPunchType = lastPunchBeforeBreakPunchType
            cacheLastWorkPunchType?.let {
                lastPunchBeforeBreakCustomFieldValuesMap = parseLastCustomFieldValues(cacheLastWorkPunchCustomFieldValueList, cacheLastWorkPunchType) as MutableMap<String, CustomFieldValue>
            }
        }
        // jobs & breaks
        nearestEmployeeShift = parseNearestShifts(nearest_shifts)
        // Only one of the two job lists is refreshed here; the other keeps whatever an earlier
        // call stored.
        if (job_by_group == null || job_by_group != 1) {
            employeeJobList = parseJobs()
        } else {
            employeeGroupJobList = parseGroupJobs()
        }
        employeeBreakList = parseBreaks()
        // Indexes the leaf job paths used by getJobPathById and getLastJobPath.
        createJobsValueMap(employeeJobList)
        // is_required is 1 for this field, and areRequiredCustomFieldsEmpty counts only a value of
        // 2 as required.
        jobCustomField = CustomField(
            field_id = "job_id",
            field_name = context.resources.getString(R.string.job_text),
            field_type = "job",
            is_required = 1,
            options = "",
            punch_custom_field_type = "clock_in",
            files = employeeJobList,
            day_level = false,
            value = "",
            file_name = "",
            file_id = "",
            mineType = ""
        )
        breakCustomField = CustomField(
            field_id = "break_id",
            field_name = context.resources.getString(R.string.break_text),
            field_type = "break",
            is_required = 1,
            options = "",
            punch_custom_field_type = "clock_in",
            files = employeeBreakList,
            day_level = false,
            value = "",
            file_name = "",
            file_id = "",
            mineType = ""
        )
        setTabBarOptions()
        // elapsed-realtime based timestamp of the last punch
        last_punch_elapsed_time = (SystemClock.elapsedRealtime() / 1000).toInt() - (System.currentTimeMillis() / 1000 - (last_punch_time ?: 0))
        // enforced break
        employeeBreakConfigList = parseBreakConfigs(enforce_break_configs)
        // This needs last_punch_elapsed_time, set above, and employeeBreakConfigList, parsed on
        // the previous line.
        checkEnforceBreakTime()
        // reminder notifications
        if (work_start_time != last_work_start_time) {
            scheduleReminderNotifications()
            last_work_start_time = work_start_time ?: 0
            last_work_duration = work_duration ?: 0
        }
        // if the employee record has empty first and last names, use the ones from the session
        if (fname?.isEmpty() == true && lname?.isEmpty() == true) {
            fname = UserSession.firstName
            lname = UserSession.lastName
        }
        if(company_employee_id != null && company_employee_id!!.isEmpty()) {
            company_employee_id = UserSession.companyEmployeeId
        }
        // This is applied last, so all the parsing above still used the previous status.
        if (data["ta_data"] == null) {
            last_punch_status = "clock_out"
        }
        // debug logging:
        AppUtils.logAnalyticsEvent(questionId = 0L, category = context.resources.getString(R.string.category_model),
            action = MyApplication.instance.resources.getString(R.string.configemployeewithdata),
            label = MyApplication.instance.resources.getString(R.string.GH_MODEL_EMPLOYEE))
    }

    /**
     * Rebuilds state from a persisted Employee, reversing createEmployee. Custom field settings
     * are parsed before the last values and the before-break values, and last_punch_elapsed_time
     * is restored before checkEnforceBreakTime uses it.
     */
    fun restoreEmployeeFrom(employee: Employee) {
        company_id = employee.company_id
        company_employee_id = employee.company_employee_id
        fname = employee.fname
        lname = employee.lname
        photo_required_from_mobile = employee.photo_required_from_mobile
        location_required_from_mobile = employee.location_required_from_mobile
        is_continuous_tracking_enabled = employee.is_continuous_tracking_enabled
        job_capture = employee.job_capture
        break_capture = employee.break_capture
        last_punch_status = employee.last_punch_status
        last_punch_uuid = employee.last_punch_uuid
        last_punch_time = employee.last_punch_time
        last_punch_address = employee.last_punch_address
        last_punch_latitude = employee.last_punch_latitude
        last_punch_longitude = employee.last_punch_longitude
        last_punch_timezone = employee.last_punch_timezone
        max_work_segment = employee.max_work_segment
        max_break_segment = employee.max_break_segment
        job_list = employee.job_name
        break_list = employee.break_name
        last_job_name = employee.last_job_name
        last_job_id = employee.last_job_id
        last_job_path = employee.last_job_path
        last_break = employee.last_break
        last_break_id = employee.last_break_id
        faceid_image = employee.faceid_image
        faceid_image_data = employee.faceid_image_data
        punch_faceid_image_data = employee.punch_faceid_image_data
        tracking_disatnace = employee.tracking_distance
        able_to_view_personalInfo = employee.able_to_do_personalinfo == true
        preferred_first_name = employee.preferred_first_name
        pronouns = employee.pronouns
        // createEmployee joins the contact lists with commas and they are split back here; a blank
        // string gives an empty list.
        contactIdList =
            if (!employee.contact_ids.isNullOrBlank()) employee.contact_ids!!.split(",") else listOf()
        hcmAccountOwnerId = employee.account_ownder_id ?: ""
        contactEmailList =
            if (!employee.contact_emails.isNullOrBlank()) employee.contact_emails!!.split(",") else listOf()
        hcmAccountOwnerEmail = employee.account_ownder_email ?: ""
        profile_image = employee.profile_image
        profile_image_data = employee.profile_image_data
        scheduled_restriction = employee.scheduled_restriction
        // next shifts
        next_shifts = employee.next_shifts
        last_shifts = employee.last_shifts
        nearest_shifts = employee.nearest_shifts
        early_clock_in_threshold = employee.early_clock_in_threshold
        // custom fields
        lastCustomFieldValueList = employee.last_custom_fields_value
        customFieldsList = employee.custom_fields_setting_str
        // This also adds to customFieldsValueMap, which parseLastCustomFieldValues needs for group
        // paths.
        customFieldsMap = parseCustomFields()
        // enforced break
        enforce_break_configs = employee.enforce_break_configs
        nearestEmployeeShift = parseNearestShifts(nearest_shifts)
        // jobs & breaks
        employeeJobList = parseJobs()
        employeeBreakList = parseBreaks()
        jobCustomField = CustomField(
            field_id = "job_id",
            field_name = MyApplication.instance.getString(R.string.job_text),
            field_type = "job",
            is_required = 1,
            options = "",
            punch_custom_field_type = "clock_in",
            files = employeeJobList,
            day_level = false,
            value = "",
            file_name = "",
            file_id = "",
            mineType = ""
        )
        breakCustomField = CustomField(
            field_id = "break_id",
            field_name = MyApplication.instance.getString(R.string.break_text),
            field_type = "break",
            is_required = 1,
            options = "",
            punch_custom_field_type = "clock_in",
            files = employeeBreakList,
            day_level = false,
            value = "",
            file_name = "",
            file_id = "",
            mineType = ""
        )
        createJobsValueMap(employeeJobList)
        lastCustomFieldValuesMap = parseLastCustomFieldValues(lastCustomFieldValueList?:"", last_punch_status?:"")
        setTabBarOptions()
        employeeDebugData = employee.employee_debug_data ?: ""
        last_work_duration = employee.last_work_duration
        last_work_start_time = employee.last_work_start_time
        last_punch_elapsed_time = employee.last_punch_elapsed_time
        // lastPunchInfo carries job_id and punch_type entries besides the field values.
        // findCustomFieldValue returns "" when either is absent, so the !! below never meets null.
        lastPunchInfo = employee.last_work_custom_fields ?: ""
        lastPunchBeforeBreakJobId = findCustomFieldValue("job_id", lastPunchInfo)
        lastPunchBeforeBreakPunchType = findCustomFieldValue("punch_type", lastPunchInfo)
        lastPunchBeforeBreakCustomFieldValuesMap = parseLastCustomFieldValues(lastPunchInfo, lastPunchBeforeBreakPunchType!!) as MutableMap<String, CustomFieldValue>
        employeeBreakConfigList = parseBreakConfigs(enforce_break_configs)
        // This uses the last_punch_elapsed_time restored a few lines above.
        checkEnforceBreakTime()
    }

    /**
     * Refreshes only the before-break job id and punch type from a persisted record, leaving the
     * before-break value map as it was.
     */
    fun restoreLastWorkCustomFieldsOnly(employee: Employee) {
        lastPunchInfo = employee.last_work_custom_fields ?: ""
        lastPunchBeforeBreakJobId = findCustomFieldValue("job_id", lastPunchInfo)
        lastPunchBeforeBreakPunchType = findCustomFieldValue("punch_type", lastPunchInfo)
    }

    /**
     * Resets the listed fields to their starting values. breakTimeup returns to true, and the
     * per-type maps of values being entered are emptied rather than removed.
     */
    fun cleanEmployee() {
        company_id = null
        company_employee_id = null
        fname = null
        lname = null
        pincode = null
        job_capture = null
        break_capture = null
        last_punch_status = null
        last_punch_uuid = null
        last_punch_time = null
        work_duration = null
        work_start_time = null
        last_work_duration = null
        last_work_start_time = null
        last_punch_elapsed_time = null
        max_work_segment = null
        max_break_segment = null
        job_list = null
        break_list = null
        last_job_name = null
        last_job_id = null
        last_job_path = null
        last_break = null
        last_break_id = null
        tracking_disatnace = null
        able_to_view_personalInfo = false
        preferred_first_name = null
        pronouns = null
        faceid_image = null
        faceid_image_data = null
        punch_faceid_image_data = null
        faceid_image_updated = false
        profile_image = null
        profile_image_data = null
        profile_image_updated = false
        photo_required_from_clock = null
        photo_required_from_mobile = null
        location_required_from_clock = null
        location_required_from_mobile = null
        is_continuous_tracking_enabled = null
        tabBarOptions = null
        lastPunchInfo = ""
        customFieldsList = null
        employeeDebugData = ""
        contactIdList = listOf()
        hcmAccountOwnerId = ""
        contactEmailList = listOf()
        hcmAccountOwnerEmail = ""
        customFieldsMap = mapOf()
        customFieldsValueMap =  mutableMapOf()
        lastCustomFieldValuesMap = mapOf()
        lastPunchBeforeBreakCustomFieldValuesMap = mutableMapOf()
        lastPunchBeforeBreakJobId = null
        lastPunchBeforeBreakPunchType = null
        last_shifts = null
        next_shifts = null
        nearest_shifts = null
        scheduled_restriction = null
        early_clock_in_threshold = null
        enforce_break_configs = null
        breakTimeup = true
        clearCustomFieldValues()
    }

    /**
     * Counts the fields configured for one punch type; an unknown type gives 0.
     */
    fun getNumberOfCustomFields(punchType: String): Int {
        val customFields = getCustomFieldsByPunchType(punchType)
        return customFields.size
    }

    /**
     * This never returns null: an unknown punch type gives a new empty list.
     */
    fun getCustomFieldsByPunchType(type: String): List<CustomField> {
        var resultList: List<CustomField>? = customFieldsMap[type]
        if (resultList == null) {
            resultList = ArrayList()
        }
        return resultList
    }

    /**
     * Returns "" when the id has no leaf entry in jobsValueMap.
     */
    fun getJobPathById(fieldId: String): String {
        return jobsValueMap[fieldId] ?: ""
    }

    /**
     * Scans every entry, comparing keys without regard to case, so "ABC" matches the key "abc".
     * Returns null when nothing matches.
     */
    fun getCustomFieldValueById(searchId: String): CustomFieldValue? {
        for (customFieldValue in customFieldsValueMap){
            if (customFieldValue.key.compareTo(searchId, ignoreCase = true) == 0) {
                return customFieldValue.value
            }
        }
        return null
    }

    /**
     * Looks up the key from a path, comparing without regard to case. The first matching entry in
     * the map's iteration order wins.
     */
    fun getCustomFieldValueIdByValue(searchValue: String): String? {
        for (customFieldValue in customFieldsValueMap) {
            if (customFieldValue.value.path.compareTo(searchValue, ignoreCase = true) == 0) {
                return customFieldValue.key
            }
        }
        return null
    }

    /**
     * Matches the id exactly, with case, within the fields of a single punch type.
     */
    fun getCustomFieldById(id: String, punchType: String): CustomField? {
        val customFields = getCustomFieldsByPunchType(punchType)
        for (customField in customFields) {
            if (customField.field_id.compareTo(id) == 0) {
                return customField
            }
        }
        return null
    }

    fun getCurrentCustomFieldValuesMapByPunchType(punchType: String): MutableMap<String, CustomFieldValue> {
        return (currentCustomFieldValuesMap[punchType] ?: mutableMapOf())
    }

    /**
     * Returns true when nothing has been entered yet for that punch type.
     */
    fun areCustomFieldValuesEmpty(punchType: String): Boolean {
        return getCurrentCustomFieldValuesMapByPunchType(punchType).isEmpty()
    }

    /**
     * Returns whether a required field still lacks a value, by passing the call on to
     * areRequiredCustomFieldsByTypeEmpty.
     */
    fun areCustomFieldsRequired(punchType: String): Boolean {
        return areRequiredCustomFieldsByTypeEmpty(punchType)
    }

    fun areRequiredCustomFieldsByTypeEmpty(punchType: String): Boolean {
        return areRequiredCustomFieldsEmpty(getCustomFieldsByPunchType(punchType), currentCustomFieldValuesMap[punchType])
    }

    /**
     * Returns true at the first field whose is_required equals 2 and whose entry is missing or has
     * an empty value. A null values map counts every required field as missing. For example, field
     * A with 2 and field B with 1, where only B is filled, gives true.
     */
    fun areRequiredCustomFieldsEmpty(fieldsList: List<CustomField>, fieldValuesMap: Map<String, CustomFieldValue>?): Boolean {
        for (customField in fieldsList) {
            val customFieldValue = fieldValuesMap?.get(customField.field_id)
            // a required field without a value
            if (customField.is_required == 2) {
                if (customFieldValue == null || customFieldValue.value?.isEmpty()!!) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the message for the last invalid field found, since each match overwrites
     * error_info, or "" when every value passes. Empty values are not checked here.
     */
    fun validateCustomFieldValues(punchType: String): String{
        val customFields = getCustomFieldsByPunchType(punchType)
        val currentCustomFieldValues = currentCustomFieldValuesMap[punchType]
        var error_info = ""
        for (customField in customFields) {
            val customFieldValue = currentCustomFieldValues?.get(customField.field_id)

            customFieldValue?.let { value ->
                if (!value.value.isNullOrEmpty()) {
                    if (customField.field_type == "numeric") {
                        // A numeric value made up of only a decimal point is rejected.
                        if (value.value == ".") {
                            error_info = MyApplication.instance.resources.getString(R.string.please_enter_a_number, value.name)
                        }
                    }
                    if (customField.field_type == "url") {
                        val url = value.value ?: ""
                        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) || !Patterns.WEB_URL.matcher(url).matches()) {
                            error_info = MyApplication.instance.resources.getString(R.string.please_enter_an_url, value.name)
                        }
                    }
                }
            }
        }
        return error_info
    }


    /**
     * Returns true when at least one of the flags in the return expression is true; a missing key
     * counts as false.
     */
    fun isEmployeeConfiguredWithModules(data: Map<String, Any?>): Boolean {
        val able_to_view_dashboard = (data["able_to_view_dashboard"] as Boolean?) ?: false
        val able_to_do_punch = (data["able_to_do_punch"] as Boolean?) ?: false
        val able_to_view_schedule = (data["able_to_view_schedule"] as Boolean?) ?: false
        val able_to_view_sheet = (data["able_to_view_sheet"] as Boolean?) ?: false
        val able_to_view_timeoff = (data["able_to_view_timeoff"] as Boolean?) ?: false
        val able_to_view_benefit = (data["able_to_view_benefit"] as Boolean?) ?: false
        val able_to_manage_schedule = (data["able_to_manage_schedule"] as Boolean?) ?: false
        val able_to_manage_timesheet = (data["able_to_manage_timesheet"] as Boolean?) ?: false
        val able_to_manage_timeoff = (data["able_to_manage_timeoff"] as Boolean?) ?: false
        val able_to_view_chat = (data["able_to_view_chat"] as Boolean?) ?: false
        val able_to_manage_crisis = (data["able_to_manage_crisis"] as Boolean?) ?: false

        return able_to_view_dashboard || able_to_do_punch || able_to_view_schedule ||
                able_to_view_sheet || able_to_view_timeoff || able_to_view_benefit ||
                able_to_manage_schedule || able_to_manage_timesheet || able_to_manage_timeoff ||
                able_to_manage_crisis
    }

    /**
     * Copies a just-recorded punch into the last-punch fields and the custom field maps.
     */
    fun updateEmployeeStatusWithPunch(punch: Punch) {
        last_punch_status = punch.punchType
        last_job_id = punch.jobId
        last_job_name = punch.jobName
        last_job_path = punch.jobPath
        last_break_id = punch.breakId
        last_break = punch.breakName
        last_punch_time = punch.punchTime
        last_punch_latitude = punch.latitude
        last_punch_longitude = punch.longitude
        last_punch_timezone = punch.timezone
        punch_faceid_image_data = punch.image
        last_punch_elapsed_time = punch.punchElapsedTime
        last_punch_uuid = punch.uuid
        last_punch_address = punch.address
        // The punch's custom field JSON is taken as-is, without checking it against the configured
        // fields, and is then written back to lastCustomFieldValueList in the same shape.
        var moshi = GsonBuilder().create()
        val parsedCustomFields: Map<String, CustomFieldValue> =
            moshi.fromJson(punch.customFields, object : TypeToken<Map<String, CustomFieldValue>>() {}.type)
        lastCustomFieldValuesMap = parsedCustomFields

        lastCustomFieldValueList = getLastCustomFieldValuesFromMap()
        // Only punches other than clock_out and break update the before-break values, so a break
        // keeps the values of the work punch before it.
        if(last_punch_status != "clock_out" && last_punch_status != "break") {
            val parsedCustomFields: MutableMap<String, CustomFieldValue> =
                GsonBuilder().create().fromJson(punch.customFields, object : TypeToken<MutableMap<String, CustomFieldValue>>() {}.type)
            lastPunchBeforeBreakCustomFieldValuesMap = parsedCustomFields
        }

        // Starting an enforced break sets breakTimeup to false until checkEnforceBreakTime finds
        // that the break duration has passed.
        if (isCurrentBreakEnforced() && last_punch_status == "break") {
            breakTimeup = false
        }
        // debug logging:
        AppUtils.logAnalyticsEvent(questionId = 0L, category = MyApplication.instance.resources.getString(R.string.category_model),
            action = MyApplication.instance.resources.getString(R.string.updatemployeestatuswithpunch),
            label = MyApplication.instance.resources.getString(R.string.GH_MODEL_EMPLOYEE))
    }

    /**
     * Runs only when fine location permission is granted. After 600 ms on the main thread, it
     * restarts tracking with the new distance, but only if the service exists and the distance has
     * changed, so an unchanged value causes no restart.
     */
    private fun updateLocationRequest(smallDisplacement: Float) {
        val locationPermissionState = ContextCompat.checkSelfPermission(
            MyApplication.instance.applicationContext,
            Manifest.permission.ACCESS_FINE_LOCATION)
        if (locationPermissionState == PackageManager.PERMISSION_GRANTED) {
            Handler(Looper.getMainLooper()).postDelayed({
                // update the location request after a 600ms delay
                val service = PunchLocationManager.service
                if(service!=null) {
                    if (service.smallestDisplacement != smallDisplacement) {
                        service.smallestDisplacement = smallDisplacement
                        service.stopTracking(false)
                        service.configureRequests(smallDisplacement)
                        service.startTracking()
                    }
                }
            }, 600)
        }
    }

    /**
     * Copies the current state into an Employee for storage. The arguments are positional and must
     * follow the Employee constructor's order, and the contact lists are joined with commas for
     * restoreEmployeeFrom to split.
     */
    fun createEmployee(): Employee {
        // debug logging:
        AppUtils.logAnalyticsEvent(questionId = 0L, category = MyApplication.instance.resources.getString(R.string.category_model),
            action = MyApplication.instance.resources.getString(R.string.createemployee),
            label = MyApplication.instance.resources.getString(R.string.GH_MODEL_EMPLOYEE))
        return Employee(
            company_employee_id ?: "",
            company_id,
            fname,
            lname,
            photo_required_from_mobile,
            location_required_from_mobile,
            job_list,
            job_capture,
            break_list,
            break_capture,
            faceid_image,
            faceid_image_data,
            max_work_segment,
            max_break_segment,
            last_break,
            last_break_id,
            last_job_name,
            last_job_id,
            last_job_path,
            last_punch_address,
            last_punch_latitude,
            last_punch_longitude,
            last_punch_timezone,
            last_punch_status,
            last_punch_time,
            work_duration,
            work_start_time,
            last_work_duration,
            last_work_start_time,
            last_punch_elapsed_time,
            punch_faceid_image_data,
            profile_image,
            profile_image_data,
            lastPunchInfo,
            lastCustomFieldValueList,
            scheduled_restriction,
            next_shifts,
            last_shifts,
            nearest_shifts,
            early_clock_in_threshold,
            customFieldsList,
            enforce_break_configs,
            employeeDebugData,
            is_continuous_tracking_enabled,
            last_punch_uuid,
            tracking_disatnace,
            able_to_view_personalInfo,
            preferred_first_name,
            pronouns,
            contactIdList.joinToString(","),
            hcmAccountOwnerId,
            contactEmailList.joinToString(","),
            hcmAccountOwnerEmail)
    }

    fun doCapturePhoto(): Boolean {
        // defaults to true when not configured
        return photo_required_from_mobile ?: true
    }

    /**
     * Location capture defaults to false, unlike photo capture.
     */
    fun doCaptureLocation(): Boolean {
        return location_required_from_mobile ?: false
    }

    fun doCaptureJob(): Boolean {
        return (job_capture == 1 || job_capture == 2)
    }

    fun doCaptureBreak(): Boolean {
        return break_capture?:false
    }

    fun isJobCaptureRequired(): Boolean {
        return job_capture == 2
    }

    /**
     * Returns true when any file field for the punch type is required with is_required 2; optional
     * file fields do not count.
     */
    fun isStoragePermissionRequired(punchType: String): Boolean {
        var isRequired = false
        val customFields = getCustomFieldsByPunchType(punchType)
        for (customField in customFields) {
            if (customField.field_type.compareTo("file") == 0 && customField.is_required == 2) {
                isRequired = true
            }
        }
        return isRequired
    }

    /**
     * Returns true only when the benefits tab is the one and only option.
     */
    fun hasBenefitsOnly(): Boolean {
        val tabBarOptions = tabBarOptions
        return tabBarOptions != null && tabBarOptions.size == 1 && tabBarOptions[0] == TabBarOption.able_to_view_benefit
    }

    /**
     * Needs at least two tabs; a single tab or a null list fails.
     */
    fun hasValidOptions(): Boolean {
        val tabBarOptions = tabBarOptions
        return tabBarOptions != null && tabBarOptions.size > 1
    }

    fun hasValidHCMConfig(): Boolean {
        return UserSession.isTa && hasValidOptions()
    }

    /**
     * Any status other than break or clock_out counts as clocked in, including null before any
     * data is loaded.
     */
    fun isClockedIn(): Boolean {
        return last_punch_status != "break" && last_punch_status != "clock_out"
    }

    /**
     * Takes a persisted Employee's last punch when it is newer than the current one, then may roll
     * status and time back to the values held on entry while the segment limit has not run out.
     */
    fun checkLastPunch(employee: Employee) {
        val cacheLastPunchStatus = last_punch_status
        val cacheLastPunchTime = last_punch_time
        // For example, a current time of 400 and a stored time of 500 let the stored punch fields
        // replace the current ones; equal times keep the current fields.
        if ((last_punch_time
                ?: 0) < (employee.last_punch_time ?: 0)
        ) {
            last_punch_time = employee.last_punch_time
            last_punch_status = employee.last_punch_status
            last_punch_longitude = employee.last_punch_longitude
            last_punch_latitude = employee.last_punch_latitude
            last_punch_timezone = employee.last_punch_timezone
            last_punch_address = employee.last_punch_address
            lastPunchInfo = employee.last_work_custom_fields ?: ""
            lastWorkPunchCustomFieldValueList = employee.last_work_custom_fields
            lastCustomFieldValueList = employee.last_custom_fields_value
            lastCustomFieldValuesMap = parseLastCustomFieldValues(lastCustomFieldValueList?:"", last_punch_status?:"")
            saveLastPunchBeforeBreakInfo()

            if (isCurrentBreakEnforced() && last_punch_status == "break") {
                breakTimeup = false
            }
            if (last_punch_status == "clock_in" || last_punch_status == "transfer") {//job info only applies to clock_in & transfer
                last_job_name = employee.last_job_name
                last_job_id = employee.last_job_id
                last_job_path = employee.last_job_path
            }

            if (last_punch_status == "break") {
                last_break = employee.last_break
                last_break_id = employee.last_break_id
            }
        }
        // restore the cached punch while the max segment length has not expired
        if (last_punch_time != null) {
            val finalTime: Double?
            val lastPunchTime = last_punch_time!!
            if (last_punch_status == "break") {
                finalTime = max_break_segment
            }
            else {
                finalTime = max_work_segment
            }

            // For example, a max_work_segment of 8.0 gives 28,800 s. A last punch at 1,000 and a
            // server time of 20,000 give 29,800 > 20,000, so status and time return to the values
            // held on entry. A null or zero segment skips both the rollback and the elapsed-time
            // refresh.
            if (finalTime != null && finalTime != 0.0) {
                val finalTimeInSeconds = finalTime * 3600
                val currentSystemTimeInSeconds = MyApplication.instance.ghTimeManager.getServerTime()
                val currentPunchTimeInSeconds = finalTimeInSeconds + lastPunchTime
                if(currentPunchTimeInSeconds > currentSystemTimeInSeconds) {
                    //means realtime and shift length limit has not expired therefore valid current state
                    last_punch_status = cacheLastPunchStatus
                    last_punch_time = cacheLastPunchTime
                }
                // elapsed-realtime based timestamp of the last punch
                last_punch_elapsed_time =
                    (SystemClock.elapsedRealtime() / 1000).toInt() - (System.currentTimeMillis() / 1000 - (last_punch_time
                        ?: 0))
            }
        }
    }
    /**
     * Adds one entry per plain field and, through the helper, one entry per leaf group of a group
     * field. Nothing is cleared first, so entries from earlier parses stay in the map.
     */
    private fun createCustomFieldsValueMap(fields: List<CustomField>){
        for (customField in fields) {
            if(customField.options is CustomFieldGroup){
                createCustomFieldsIdMapHelper(customField.options as CustomFieldGroup, customField.field_id, customField.field_type, customField.field_name, customField.is_required, "", customField.day_level, customField.files as List<CustomFieldFile>)
            }
            else {
                customFieldsValueMap[customField.field_id] = CustomFieldValue(
                    customField.field_id,
                    customField.field_type,
                    customField.field_name,
                    "",
                    "",
                    customField.is_required,
                    customField.day_level,
                    customField.files as List<CustomFieldFile>)
            }
        }
    }
    /**
     * Walks a group tree depth first, extending the " > " path at each level and storing only the
     * leaves, under their group_id. value1 to value4, value6 and value7 carry the field's id,
     * type, name, required flag, day level and files down unchanged, and value5 is the path so
     * far. For example, a root "North" with a child "Site 1" stores the child with the path "North
     * > Site 1".
     */
    private fun createCustomFieldsIdMapHelper(
        child: CustomFieldGroup,
        value1: String,
        value2: String,
        value3: String,
        value4: Int,
        value5: String,
        value6: Boolean,
        value7: List<CustomFieldFile>
    ){
        var name = value5
        name += if (name.isNotEmpty()) {
            " > " + child.group_name
        } else {
            child.group_name
        }

        if (child.children.isNullOrEmpty()) {
            customFieldsValueMap[child.group_id] = CustomFieldValue(value1, value2, value3,name, child.group_name, value4, value6, value7)
        } else {
            for (grandchild in child.children) {
                createCustomFieldsIdMapHelper(grandchild, value1, value2, value3, value4, name, value6, value7)
            }
        }
    }

    /**
     * Top-level jobs without children map to their plain name; nested jobs go through the helper,
     * which stores only the leaves, with their full path.
     */
    private fun createJobsValueMap(jobs: List<EmployeeJob>){
        for (job in jobs) {
            if(job.children.isNullOrEmpty()) {
                jobsValueMap[job.job_id] = job.job_name
            }
            else{
                createJobsIdMapHelper(job, "")
            }
        }
    }

    /**
     * For example, a parent "Field" with a child "Crew A" stores Crew A's id as "Field > Crew A".
     * Null entries are skipped.
     */
    private fun createJobsIdMapHelper(
        value: EmployeeJob?,
        value5: String
    ){
        if (value != null) {
            var name = value5
            name += if (name.isNotEmpty()) {
                " > " + value.job_name
            } else {
                value.job_name
            }
            if (value.children.isNullOrEmpty()) {
                jobsValueMap[value.job_id] = name
            } else {
                for (grandchild in value.children) {
                    createJobsIdMapHelper(grandchild, name)
                }
            }
        }
    }

    /**
     * Returns "" both for a missing key and for a value that is not a string, such as a number
     * sent where text is expected.
     */
    private fun getStringForField(map: Map<String, Any?>, field: String): String {
        return when (val value = map[field]) {
            is String -> value
            else -> null
        } ?: ""
    }

    /**
     * Returns true only when the value is a Double whose integer part is 1. For example, 1.0 gives
     * true, while 0.0, 2.0, null and the string "1" give false.
     */
    private fun Any?.isNotNullAndZero(): Boolean {
        return (this as? Double)?.toInt() == 1
    }

    /**
     * Blank input, "[]" or any parse failure gives a shift with empty strings and zeros, so
     * callers never receive null.
     */
    private fun parseNearestShifts(nearestShiftJSONString: String?): EmployeeShift {
        return try {
            if (nearestShiftJSONString.isNullOrBlank() || nearestShiftJSONString.compareTo(
                    "[]"
                ) == 0
            ) {
                EmployeeShift(
                    "",
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0
                )
            } else {
                GsonBuilder().create().fromJson(nearestShiftJSONString, EmployeeShift::class.java)
            }
        } catch (e: Exception) {
            EmployeeShift(
                "",
                "",
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        }
    }

    /**
     * Parses customFieldsList into a per-punch-type map and, as a side effect, fills
     * customFieldsValueMap. Empty input, "[]" or any failure gives an empty map.
     */
    private fun parseCustomFields(): Map<String, List<CustomField>> {
        return try {
            if (customFieldsList.isNullOrEmpty() || customFieldsList?.compareTo("[]") == 0) {
                mutableMapOf()
            } else {
                val resultMap = mutableMapOf<String, List<CustomField>>()
                val moshi = GsonBuilder().registerTypeAdapter(CustomField::class.java, CustomFieldDeserializer()).create()
                // The JSON must be an object whose keys are punch types and whose values are
                // arrays. Any other top-level shape throws and leads to an empty map.
                val json = JsonParser.parseString(customFieldsList).getAsJsonObject()
                val listOfDiffFields = mutableListOf<CustomField>()
                for (key in json.keySet()) {
                    val fields = json.getAsJsonArray(key)
                    val value = mutableListOf<CustomField>()
                    if (fields != null)
                        for (field in fields){
                            val customField = moshi.fromJson(field, CustomField::class.java)!!
                            value.add(customField)
                            listOfDiffFields.add(customField)
                            // The key is assigned inside the loop, so a punch type with an empty
                            // array never gets a key.
                            resultMap[key] = value
                        }

                }
                // Uses the fields of every punch type together, so a field id seen under two types
                // is written twice and the later one wins.
                createCustomFieldsValueMap(listOfDiffFields)
                resultMap
            }
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    /**
     * Turns a stored id-to-value JSON object into CustomFieldValue entries for the given punch
     * type, keeping only ids configured for that type. Group values are ids resolved to a path
     * through customFieldsValueMap, and file values are lists of maps. Empty input returns an
     * empty map, and any failure returns the entries built so far.
     */
    private fun parseLastCustomFieldValues(customFieldsValuesJSONString: String, punchType: String): Map<String, CustomFieldValue> {
        val resultMap = mutableMapOf<String, CustomFieldValue>()
        try {
            if (customFieldsValuesJSONString.isEmpty()) {
                return resultMap
            }
            var moshi = GsonBuilder().create()
            val parsedCustomFields: Map<String, Any?>? = moshi.fromJson(customFieldsValuesJSONString, object : TypeToken<Map<String, Any?>>() {}.type)

            parsedCustomFields?.map { //Type field is saved for each customfield in CustomFieldValue
                val configuredcustomField = getCustomFieldById(it.key, punchType)
                if (configuredcustomField != null) {
                    var path = ""
                    if (configuredcustomField.field_type?.compareTo("group") == 0) {
                        // for group, get the group path here if it exists
                        val groupResult = getCustomFieldValueById(it.value as String)
                        path = groupResult?.path ?: ""
                    }
                    val customField = CustomFieldValue(configuredcustomField.field_id!!,
                        configuredcustomField.field_type!!,
                        configuredcustomField.field_name!!,
                        path,
                        "",
                        configuredcustomField.is_required,
                        false, configuredcustomField.files as List<CustomFieldFile>)
                    if(configuredcustomField.field_type?.compareTo("file") == 0){
                        customField.files = convertCustomFieldFiles(it.value as List<*>)
                    }
                    else{
                        customField.value = it.value as String
                    }
                    resultMap[configuredcustomField.field_id!!] = customField
                }
            }
        }
        catch (e:Exception) {
            return resultMap
        }
        return resultMap
    }

    /**
     * Parses the JSON as a map of strings and returns the value under searchKey. Returns "" when
     * the input is null or empty, or when the key is absent. Map keys are unique, so at most one
     * entry matches.
     */
    private fun findCustomFieldValue(searchKey: String?, customFieldsValuesJSONString: String?): String {
        var returnValue = ""
        if (customFieldsValuesJSONString?.isNotEmpty() == true) {
            val gson = GsonBuilder().create()
            val json: Map<String, String>? = gson.fromJson(customFieldsValuesJSONString, object : TypeToken<Map<String, String>>() {}.type)
            for (customField in json!!.entries) {
                if (customField.key == searchKey) {
                    returnValue = customField.value
                }
            }
        }
        return returnValue
    }

    /**
     * Builds one CustomFieldFile per map in the list, with "" for any missing key. A null list
     * gives an empty result, and an element that fails conversion stops the loop, returning the
     * files built so far.
     */
    private fun convertCustomFieldFiles(files: List<*>?)
            : List<CustomFieldFile> {
        val customFieldFiles = mutableListOf<CustomFieldFile>()
        try {
            files?.forEach {
                val fileMap = it as Map<String, String>
                customFieldFiles.add(
                    CustomFieldFile(
                        file_name = fileMap["file_name"] ?: "",
                        cf_file_id = fileMap["cf_file_id"] ?: "",
                        file_uri = fileMap["file_uri"] ?: "",
                    )
                )
            }
        }
        catch (e: Exception){
            return customFieldFiles
        }
        return customFieldFiles
    }

    /**
     * Expects last_job_path to be a JSON array of strings; empty or unparsable text gives an empty
     * list.
     */
    private fun parseLastJobPath(): List<String> {
        return try {
            if (last_job_path.isNullOrEmpty()) {
                listOf()
            } else {
                GsonBuilder().create().fromJson<List<String>>(last_job_path, object : TypeToken<List<String>>() {}.type)
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * Blank text, "[]" and the literal text "null" all give an empty list without calling Gson,
     * and malformed JSON also gives an empty list.
     */
    private fun parseBreakConfigs(jsonStr: String?): List<EmployeeBreakConfig> {
        return try {
            if (jsonStr.isNullOrBlank() || jsonStr.compareTo("[]") == 0 || jsonStr.compareTo("null") == 0) {
                listOf()
            } else {
                GsonBuilder().create().fromJson<List<EmployeeBreakConfig>>(jsonStr, object : TypeToken<List<EmployeeBreakConfig>>() {}.type)
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * Sorts the jobs by job_name, then clears jobsMap and rebuilds it from the leaves of the
     * sorted list, with visible set to true. A null job_list or a parse failure returns an empty
     * list.
     */
    private fun parseJobs(): List<EmployeeJob> {
        return try {
            if (job_list != null) {
                val moshi = GsonBuilder().registerTypeAdapter(EmployeeJob::class.java, EmployeeJobDeserializer()).create()

                val result: List<EmployeeJob> = moshi.fromJson(job_list, object : TypeToken<List<EmployeeJob>>() {}.type)
                val allJobs = result.sortedBy { it.job_name }
                jobsMap.clear()
                for (job in allJobs) {
                    searchEmployeeJob(job, true)
                }
                allJobs
            } else {
                listOf()
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * A job with children registers only its leaf descendants, while a job without children
     * registers itself.
     */
    private fun searchEmployeeJob(job: EmployeeJob, visible: Boolean) {
        if (job.children.isNotEmpty()) {
            searchEmployeeJobHelper(job, visible)
        } else {
            job.visible = visible
            jobsMap[job.job_id] = job
        }
    }

    private fun searchEmployeeJobHelper(job: EmployeeJob?, visible: Boolean) {
        job?.apply {
            if (this.children.isNullOrEmpty()) {
                this.visible = visible
                jobsMap[this.job_id] = this
            } else {
                for (child in this.children) {
                    searchEmployeeJobHelper(child, visible)
                }
            }
        }
    }

    /**
     * Sorts by job and, for each job with a parent, inserts "parent > job" at the front of its
     * groups list, changing the parsed objects in place. For example, a parent "Site" and a job
     * "Paint" put "Site > Paint" first.
     */
    private fun parseGroupJobs(): List<EmployeeGroupJob> {
        return try {
            if (job_list != null) {
                val result: List<EmployeeGroupJob>? = GsonBuilder().create().fromJson(job_list, object : TypeToken<List<EmployeeGroupJob>>() {}.type)
                val allJobs = result!!.sortedBy { it.job }
                // add the parent path as the first item of the groups list of each job that has a parent
                for (job in allJobs) {
                    if (job.parent.isNotEmpty()) {
                        job.groups.add(0, "${job.parent} > ${job.job}")
                    }
                }
                allJobs
            } else {
                listOf()
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * Returns the breaks sorted by break_type; empty or unparsable text gives an empty list.
     */
    private fun parseBreaks(): List<EmployeeBreak> {
        return try {
            if (!break_list.isNullOrEmpty()) {
                val result: List<EmployeeBreak> = GsonBuilder().create().fromJson(break_list, object : TypeToken<List<EmployeeBreak>>() {}.type)
                result.sortedBy { it.break_type }
            } else {
                listOf()
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    /**
     * Does the reverse of parseLastCustomFieldValues: file fields become their files list and
     * other fields their value string. An empty map gives "" rather than "{}".
     */
    private fun getLastCustomFieldValuesFromMap(): String {
        val customFieldValue = mutableMapOf<String, Any?>()
        lastCustomFieldValuesMap.map {
            if(it.value.type.compareTo("file") == 0){
                customFieldValue[it.key] = it.value.files
            }
            else{
                customFieldValue[it.key] = it.value.value
            }
        }
        var result = ""
        if (customFieldValue.isNotEmpty()) {
            val moshi = GsonBuilder().create()
            result = moshi.toJson(customFieldValue)
        }
        return result
    }

    /**
     * Builds the tabs in a fixed order: dashboard, punch, schedule, sheet, time off, benefits.
     * Each tab is included only when its UserSession flag is set.
     */
    private fun setTabBarOptions() {
        val tabBarOptions = arrayListOf<TabBarOption>()
        if(UserSession.ableToViewDashboard)
            tabBarOptions.add(TabBarOption.able_to_view_dashboard)
        if (UserSession.ableToDoPunch)
            tabBarOptions.add(TabBarOption.able_to_do_punch)
        if (UserSession.ableToViewSchedule)
            tabBarOptions.add(TabBarOption.able_to_view_schedule)
        if (UserSession.ableToViewSheet)
            tabBarOptions.add(TabBarOption.able_to_view_sheet)
        if (UserSession.ableToViewTimeoff)
            tabBarOptions.add(TabBarOption.able_to_view_timeoff)
        if (UserSession.ableToViewBenefit)
            tabBarOptions.add(TabBarOption.able_to_view_benefit)

        this.tabBarOptions = tabBarOptions
    }

    /**
     * The preferred first name is used only when UserSession also holds one; otherwise the legal
     * first name is used. Blank parts become "", so two blank names give a single space.
     */
    fun getName(): String {
        return if (!UserSession.preferredFirstName.isNullOrBlank()) {
            "${if (!preferred_first_name.isNullOrBlank()) preferred_first_name else ""} " +
                "${if (!lname.isNullOrBlank()) lname else ""}"
        } else {
            "${if (!fname.isNullOrBlank()) fname else ""} ${if (!lname.isNullOrBlank()) lname else ""}"
        }
    }

    /**
     * Takes the first letters after trimming. The first initial comes from the session's preferred
     * name, not from preferred_first_name. For example, "  ann" and "Lee" give "aL", and missing
     * names give "".
     */
    fun getInitials(): String {
        val first = if (!UserSession.preferredFirstName.isNullOrBlank()) {
            UserSession.preferredFirstName!!.trim().first()
        } else if (!fname.isNullOrBlank()) {
            fname!!.trim().first()
        } else {
            ""
        }
        val last = if (!lname.isNullOrBlank()) lname!!.trim().first() else ""
        return "$first$last"
    }

    /**
     * Decodes the stored Base64 face image. Returns null when there is no data, and BitmapFactory
     * can also return null for bytes it cannot decode.
     */
    fun getFaceIdImage(): Bitmap? {
        var faceIdBitmap: Bitmap? = null
        faceid_image_data?.let {
            val classDecodedImage = Base64.decode(it, Base64.DEFAULT)
            faceIdBitmap = BitmapFactory.decodeByteArray(classDecodedImage, 0, classDecodedImage.size)
        }
        return faceIdBitmap
    }

    /**
     * Starts from the face image and replaces it with the punch image when one exists.
     */
    fun getPunchImage(): Bitmap? {
        var punchIdImage = getFaceIdImage()
        punch_faceid_image_data?.let {
            val classDecodedImage = Base64.decode(it, Base64.DEFAULT)
            punchIdImage = BitmapFactory.decodeByteArray(classDecodedImage, 0, classDecodedImage.size)
        }
        return punchIdImage
    }

    /**
     * Marks the image as updated when the stored reference differs from the current one, or when a
     * reference exists but the stored record holds no data. The data is then copied and the
     * session record saved in every case.
     */
    fun checkFaceIdImage(employee: Employee) {
        //if last image is not same as one from server or the image for logged in employee
        if (employee.faceid_image != faceid_image || // this checks if the image has changed
            (employee.faceid_image_data == null && faceid_image != null) // this checks if we don't already have the image bitmap string
        ) {
            faceid_image_updated = true
        }
        faceid_image_data = employee.faceid_image_data
        // save images to session
        UserSession.faceIdImage = faceid_image_data
        DatabaseProvider.createDatabase().saveRecord(UserSession.toSessionState())
    }

    fun getProfileImage(): Bitmap? {
        var profileImageBitmap: Bitmap? = null
        profile_image_data?.let {
            val classDecodedImage = Base64.decode(it, Base64.DEFAULT)
            profileImageBitmap =
                BitmapFactory.decodeByteArray(classDecodedImage, 0, classDecodedImage.size)
        }
        return profileImageBitmap
    }

    /**
     * Works like checkFaceIdImage, but for the profile image and its flag.
     */
    fun checkProfileImage(employee: Employee) {
        //if last image is not same as one from server or the image for logged in employee
        if (employee.profile_image != profile_image || // this checks if the image has changed
            (employee.profile_image_data == null && profile_image != null) // this checks if we don't already have the image bitmap string
        ) {
            profile_image_updated = true
        }
        profile_image_data = employee.profile_image_data
        // save images to session
        UserSession.profileImage = profile_image_data
        DatabaseProvider.createDatabase().saveRecord(UserSession.toSessionState())
    }

    fun getAccountOwnerId(): String {
        return hcmAccountOwnerId
    }

    fun getContactIds(): List<String> {
        return contactIdList
    }

    /**
     * Needs a contact or an owner id, and at least one session permission.
     */
    fun canContactManager(): Boolean {
        return (contactIdList.isNotEmpty() || hcmAccountOwnerId.isNotBlank()) && UserSession.hasAnyPermission()
    }

    /**
     * Returns true when neither contacts nor an owner id are set.
     */
    fun isOwnerAccount(): Boolean {
        return contactIdList.isEmpty() && hcmAccountOwnerId.isBlank()
    }

    fun setPersonalInfo(preferredFirstName: String?, pronounsArray: String?) {
        preferred_first_name = preferredFirstName
        pronouns = AppUtils.flattenJsonArray(pronounsArray)
    }

    /**
     * A null status reads as clock_out.
     */
    fun getLastPunchStatus(): String {
        return last_punch_status ?: "clock_out"
    }

    /**
     * Prefers this object's id, then the session's id, then "".
     */
    val companyEmployeeId: String get() {
        return company_employee_id ?: UserSession.companyEmployeeId ?: ""
    }

    /**
     * Acts only for statuses other than clock_out and break. It writes the last field values plus
     * job_id and punch_type into lastPunchInfo, records the job and type, and parses that JSON
     * again for the same punch type. For example, {"f1":"x"} with job "j9" and "clock_in" becomes
     * {"f1":"x","job_id":"j9","punch_type":"clock_in"}, and LinkedHashMap keeps that key order.
     */
    fun saveLastPunchBeforeBreakInfo() {
        if (last_punch_status != "clock_out" && last_punch_status != "break") {
            val customFieldValue = LinkedHashMap<String, Any?>()
            lastPunchInfo = ""
            lastCustomFieldValuesMap.map {
                customFieldValue[it.key] = it.value.value
            }
            customFieldValue["job_id"] = last_job_id ?: ""
            customFieldValue["punch_type"] = last_punch_status ?: ""
            var result = ""
            var moshi = GsonBuilder().create()
            result = moshi.toJson(customFieldValue)
            lastPunchInfo = result
            lastPunchBeforeBreakJobId = last_job_id
            lastPunchBeforeBreakPunchType = last_punch_status
            lastPunchBeforeBreakCustomFieldValuesMap = parseLastCustomFieldValues(lastPunchInfo, lastPunchBeforeBreakPunchType!!) as MutableMap<String, CustomFieldValue>
        }
    }

    /**
     * Finds the break whose id matches last_break_id and returns its type, or "" when none
     * matches.
     */
    fun getCurrentBreakType(): String {
        for (breakObj: EmployeeBreak in employeeBreakList) {
            if (breakObj.break_id.compareTo(last_break_id ?: "") == 0) {
                return breakObj.break_type
            }
        }
        return ""
    }

    // break control
    private fun checkEnforceBreakTime() {
        // For example, a punch at elapsed 4,900 s with a 15-minute break gives 4,900 + 900 =
        // 5,800. At an elapsedRealtime of 5,500 s the break is still running, so breakTimeup is
        // false; at 6,000 s it becomes true.
        isBreakEnforced = employeeBreakConfigList.isNotEmpty()
        if(isCurrentBreakEnforced() && last_punch_status == "break") {
            breakTimeup = (last_punch_elapsed_time!! + getCurrentBreakDuration()*60) < (SystemClock.elapsedRealtime()/1000).toInt()
        }
    }

    /**
     * Returns true when the current break has a config with a duration greater than 0.
     */
    fun isCurrentBreakEnforced(): Boolean {
        if (isBreakEnforced) {
            for (breakObj: EmployeeBreakConfig in employeeBreakConfigList) {
                if (breakObj.break_id.compareTo(last_break_id ?: "") == 0 && breakObj.enforce_break_duration > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * For example, a shift start of 10,000 s with a threshold of 15 gives (10,000 - 900) * 1000 =
     * 9,100,000.
     */
    fun getAllowedClockInTime(): Long {
        // time in milliseconds
        return (nearestEmployeeShift!!.next_shift_start_timestamp - (early_clock_in_threshold!!*60)) * 1000
    }

    fun getNearestShiftClockInStartTime(): Long {
        // expanded start time of the nearest shift in milliseconds
        return nearestEmployeeShift!!.next_shift_expanded_start_timestamp*1000
    }

    fun getNearestShiftStartTime(): Long {
        // time in milliseconds
        return nearestEmployeeShift!!.next_shift_start_timestamp * 1000
    }

    fun isScheduledRestricted(): Boolean {
        return this.scheduled_restriction ?: false
    }

    fun isContinuousTracking(): Boolean {
        return this.is_continuous_tracking_enabled ?: false
    }

    /**
     * Schedules a clock-in reminder and a clock-out reminder, but only when the work start time is
     * greater than 0 and still in the future.
     */
    private fun scheduleReminderNotifications() {
        if(work_start_time != null && work_duration != null) {
            val workStartTime = work_start_time!!
            val workDuration = work_duration!!
            if(workStartTime > 0) {
                if (workStartTime > System.currentTimeMillis()) {
                    // schedule punch in reminder
                    val punchInTime = if (workStartTime > System.currentTimeMillis() + 15 * 60 * 1000) {
                        15 * 60 * 1000L
                    } else {
                        3 * 1000L
                    }
                    MyApplication.instance.ghNotificationManager.scheduleNotification(
                        secondsDay = punchInTime,
                        type = GhNotificationType.PUNCH_IN_REMINDER,
                        title = MyApplication.instance.getString(R.string.app_name),
                        message = MyApplication.instance.getString(R.string.punch_in_reminder_text),
                        iconId = R.drawable.app_icon
                    )
                }
                if (workDuration > 0) {
                    if (workStartTime > System.currentTimeMillis()) {
                        // schedule punch out reminder
                        val punchOutTime = if (System.currentTimeMillis() < workStartTime) {
                            workDuration - 15 * 60 * 1000
                        } else {
                            3 * 1000L
                        }
                        MyApplication.instance.ghNotificationManager.scheduleNotification(
                            secondsDay = punchOutTime,
                            type = GhNotificationType.PUNCH_OUT_REMINDER,
                            title = MyApplication.instance.getString(R.string.app_name),
                            message = MyApplication.instance.getString(R.string.punch_out_reminder_text),
                            iconId = R.drawable.app_icon
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns false only when the next expanded start is not 0 and falls before now plus one day.
     * For example, with a current time of 1,000, a start at 50,000 is below 87,400 and gives
     * false, while a start of 0 gives true.
     */
    fun isScheduledAfter24Hours(): Boolean {
        // 86400 - time in seconds in 24 hours
        val currentSystemTimeInSeconds = MyApplication.instance.ghTimeManager.getServerTime() + 24 * 60 * 60
        return if(nearestEmployeeShift!!.next_shift_expanded_start_timestamp < currentSystemTimeInSeconds && nearestEmployeeShift!!.next_shift_expanded_start_timestamp != 0L) false else true
    }

    /**
     * Returns true while the current time is inside the last shift, from its start up to but not
     * including its end. Otherwise, returns true when the next expanded start lies between 1 and
     * the current time.
     */
    fun isScheduledNow(): Boolean {
        val currentSystemTimeInSeconds = MyApplication.instance.ghTimeManager.getServerTime()
        if (nearestEmployeeShift!!.last_shift_start_timestamp <= currentSystemTimeInSeconds
            && nearestEmployeeShift!!.last_shift_end_timestamp > currentSystemTimeInSeconds) {
            return true
        }
        
        val nextStartTime = nearestEmployeeShift!!.next_shift_expanded_start_timestamp
        return (nextStartTime in 1..currentSystemTimeInSeconds)
    }

    fun getJobs(): List<EmployeeJob> {
        return employeeJobList
    }

    fun getGroupJobs(): List<EmployeeGroupJob> {
        return employeeGroupJobList
    }

    fun getBreaks(): List<EmployeeBreak> {
        return employeeBreakList
    }

    /**
     * Returns the configured duration of the current break, which checkEnforceBreakTime multiplies
     * by 60 and adds to seconds. Returns 0 when breaks are not enforced or no config matches.
     * Unlike isCurrentBreakEnforced, it does not require a positive duration.
     */
    fun getCurrentBreakDuration(): Int {
        if (isBreakEnforced) {
            for (breakObj: EmployeeBreakConfig in employeeBreakConfigList) {
                if (breakObj.break_id.compareTo(last_break_id ?: "") == 0) {
                    return breakObj.enforce_break_duration
                }
            }
        }
        return 0
    }

    /**
     * Returns "" when there is no last job id or when that id has no leaf path.
     */
    fun getLastJobPath(): String {
        return last_job_id?.let { getJobPathById(it) } ?: ""
    }

    /**
     * Stores the Base64 data without changing profile_image or profile_image_updated, then saves
     * the data to the session record.
     */
    fun setProfileImage(value: String?) {
        profile_image_data = value
        // save images to session
        UserSession.profileImage = profile_image_data
        DatabaseProvider.createDatabase().saveRecord(UserSession.toSessionState())
    }
}
