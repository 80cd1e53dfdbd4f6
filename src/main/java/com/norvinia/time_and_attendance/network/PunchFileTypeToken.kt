/*
 * Keeps the generic map type of nullable CustomFieldValue entries for Gson.
 */
package com.norvinia.time_and_attendance.network

import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.google.gson.reflect.TypeToken

class PunchFileTypeToken : TypeToken<Map<String, CustomFieldValue?>?>() {}
