/*
 * Pairs a break_id with an Int enforce_break_duration setting; both are mutable.
 */
package com.norvinia.time_and_attendance.data.employee

data class EmployeeBreakConfig(
    var enforce_break_duration: Int,
    var break_id: String
)
