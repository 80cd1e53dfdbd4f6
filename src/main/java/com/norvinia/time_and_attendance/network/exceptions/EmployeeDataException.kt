/*
 * Declares an Exception subtype whose only state is the message passed to its constructor.
 */
package com.norvinia.time_and_attendance.network.exceptions

class EmployeeDataException(message: String) : Exception(message)
