/*
 * Gives Gson the generic List<String> type needed to deserialize string lists.
 */
package com.norvinia.time_and_attendance.data.gson

import com.google.gson.reflect.TypeToken

class CustomFieldStringListType : TypeToken<List<String>>()
