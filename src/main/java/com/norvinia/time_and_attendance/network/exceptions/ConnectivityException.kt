/*
 * Declares an IOException subtype that has no message or cause of its own.
 */
package com.norvinia.time_and_attendance.network.exceptions

import java.io.IOException

class ConnectivityException : IOException()
