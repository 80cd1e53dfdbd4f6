package com.norvinia.time_and_attendance.fragment.punch

import android.graphics.Bitmap
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.CustomField
import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee

// GhModelEmployee's getters and checks read as properties, the way the punch screens and their
// adapters call them (GhModelEmployee declares them as functions).
val GhModelEmployee.name: String get() = getName()
val GhModelEmployee.initials: String get() = getInitials()
val GhModelEmployee.punchImage: Bitmap? get() = getPunchImage()
val GhModelEmployee.lastJobPath: String get() = getLastJobPath()
val GhModelEmployee.isScheduledRestricted: Boolean get() = isScheduledRestricted()
val GhModelEmployee.isScheduledNow: Boolean get() = isScheduledNow()
val GhModelEmployee.isScheduledAfter24Hours: Boolean get() = isScheduledAfter24Hours()
val GhModelEmployee.isCurrentBreakEnforced: Boolean get() = isCurrentBreakEnforced()
val GhModelEmployee.isContinuousTracking: Boolean get() = isContinuousTracking()

// The custom-field list reads GhModelEmployee's properties through Java-style getters.
fun GhModelEmployee.getJobCustomField(): CustomField? = jobCustomField
fun GhModelEmployee.getBreakCustomField(): CustomField? = breakCustomField
fun GhModelEmployee.getLast_break(): String? = last_break

/** Marks the field required (2) or optional (0). */
fun CustomField.set_required(required: Int) {
    is_required = required
}

// Read as properties by the job list.
val GhModelEmployee.jobs: List<EmployeeJob> get() = getJobs()
val GhModelEmployee.groupJobs: List<EmployeeGroupJob> get() = getGroupJobs()
val GhModelEmployee.isJobCaptureRequired: Boolean get() = isJobCaptureRequired()

/** Whether the host activity's binding is ready (the punch screens set up their views only then). */
val NavigationActivity.isBindingInitialized: Boolean get() = isBindingInitialized()
