/*
 * Lets Gson read a map from strings to nullable CustomFieldValue.
 */
package com.norvinia.time_and_attendance.network

import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.google.gson.reflect.TypeToken

class PunchRequestBodyTypeToken : TypeToken<Map<String, CustomFieldValue?>?>() {}
