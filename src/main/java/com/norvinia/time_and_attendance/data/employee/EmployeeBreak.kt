/*
 * Pairs a break id with its break type as two plain strings.
 */
package com.norvinia.time_and_attendance.data.employee

data class EmployeeBreak (
        var break_id : String,
        var break_type: String
)
