/*
 * Gson model of role flags; a missing flag reads as false, and menuItems keeps whatever generic
 * JSON shape arrives.
 */
package com.norvinia.time_and_attendance.network

import com.google.gson.annotations.SerializedName

class RestESSUserRolesResponse {
    @SerializedName("allowManagerSelfService")
    var allowManagerSelfService: Boolean = false

    @SerializedName("allowSupervisorSelfService")
    var allowSupervisorSelfService: Boolean = false

    @SerializedName("menuItems")
    var menuItems: Any? = null
}
