/*
 * Gson type token that captures `List<UserAccess>` for generic deserialization of access lists.
 */
package com.norvinia.time_and_attendance.data.app

import app.session.UserAccess
import com.google.gson.reflect.TypeToken

class RestoreSessionFromDatabaseTypeToken : TypeToken<List<UserAccess>>()
