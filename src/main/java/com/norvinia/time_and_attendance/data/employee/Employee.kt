/*
 * Holds one employee's record as a single mutable value: identity, name and profile images, mobile
 * photo and location requirements, job and break capture settings, the state of the last punch and
 * work segment, shift and schedule data, custom field settings, and contact and account-owner
 * details. Only company_employee_id is non-null, so code reading any other field must handle null.
 */
package com.norvinia.time_and_attendance.data.employee

/**
 * No parameter has a default, so every construction must supply each value. Because all properties
 * are constructor vars, the generated equals, hashCode, toString and copy cover every field and
 * reflect later reassignments.
 */
data class Employee(
    var company_employee_id: String,
    var company_id: Int?,
    var fname: String?,
    var lname: String?,
    var photo_required_from_mobile: Boolean?,
    var location_required_from_mobile: Boolean?,
    var job_name: String?,
    var job_capture: Int?,
    var break_name: String?,
    var break_capture: Boolean?,
    var faceid_image: String?,
    var faceid_image_data: String?,

    var max_work_segment: Double?,
    var max_break_segment: Double?,
    var last_break: String?,
    var last_break_id: String?,
    var last_job_name: String?,
    var last_job_id: String?,
    var last_job_path: String?,
    var last_punch_address: String?,
    var last_punch_latitude: Double?,
    var last_punch_longitude: Double?,
    var last_punch_timezone: String?,
    var last_punch_status: String?,
    var last_punch_time: Long?,
    var work_duration: Long?,
    var work_start_time: Long?,
    var last_work_duration: Long?,
    var last_work_start_time: Long?,
    var last_punch_elapsed_time: Long?,
    var punch_faceid_image_data: String?,
    var profile_image: String?,
    var profile_image_data: String?,
    var last_work_custom_fields: String?,
    var last_custom_fields_value: String?,
    var scheduled_restriction: Boolean?,
    var next_shifts: String?,
    var last_shifts: String?,
    var nearest_shifts: String?,
    var early_clock_in_threshold: Long?,
    var custom_fields_setting_str: String?,
    var enforce_break_configs: String?,
    var employee_debug_data: String?,
    var is_continuous_tracking_enabled: Boolean?,
    var last_punch_uuid: String?,
    var tracking_distance: Long?,
    var able_to_do_personalinfo: Boolean?,
    var preferred_first_name: String?,
    var pronouns: String?,
    var contact_ids: String?,
    var account_ownder_id: String?,
    var contact_emails: String?,
    var account_ownder_email: String?
)
