/*
 * Gson type token for List<String>, keeping the element type at runtime.
 */
package com.norvinia.time_attendance.data.gson

import com.google.gson.reflect.TypeToken

class CustomFieldListTypeToken : TypeToken<List<String>>()
