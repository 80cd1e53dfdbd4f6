/*
 * Captures Map<String, String> as a Gson TypeToken so JSON parses into that generic type.
 */
package com.norvinia.time_and_attendance.activity

import com.google.gson.reflect.TypeToken

class NavigationActivityHandleNotificationsDataMap : TypeToken<Map<String, String>>() {
}
