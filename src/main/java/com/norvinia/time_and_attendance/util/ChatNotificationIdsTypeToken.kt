/*
 * Gson type token for List<Int>, keeping the element type at runtime.
 */
package com.norvinia.time_and_attendance.util

import com.google.gson.reflect.TypeToken

class ChatNotificationIdsTypeToken : TypeToken<List<Int>>()
