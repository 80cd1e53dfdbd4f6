/*
 * Holds one job entry with its parent, visibility flag and a mutable groups list.
 */
package com.norvinia.time_and_attendance.data.employee

data class EmployeeGroupJob(
    var id: String,
    var parent: String,
    var job: String,
    var visible: Boolean,
    var groups: MutableList<String>
)
