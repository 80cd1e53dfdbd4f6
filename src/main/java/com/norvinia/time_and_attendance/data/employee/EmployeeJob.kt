/*
 * A recursive job tree in which each job carries its own list of child jobs.
 */
package com.norvinia.time_and_attendance.data.employee

data class EmployeeJob(
    var job_id: String,
    var job_name: String,
    var visible: Boolean,
    var children: List<EmployeeJob>
)
