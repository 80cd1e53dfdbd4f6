/*
 * A Gson type token that keeps the generic type Map<String?, CustomFieldValue?> for
 * deserialization.
 */
package com.norvinia.time_and_attendance.data.punch

import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.google.gson.reflect.TypeToken

class CustomFieldValueMapType : TypeToken<Map<String?, CustomFieldValue?>?>()
