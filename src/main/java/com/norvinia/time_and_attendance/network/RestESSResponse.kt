/*
 * Gson model of an authentication response, with each field bound to a JSON key by
 * @SerializedName. The class has a no-argument constructor, so Gson runs the initializers and any
 * key missing from the JSON keeps the default shown.
 */
package com.norvinia.time_and_attendance.network

import com.google.gson.annotations.SerializedName

class RestESSResponse {
    @SerializedName("lastName")
    var lastName: String = ""

    @SerializedName("email")
    var email: String = ""

    @SerializedName("firstName")
    var firstName: String = ""

    @SerializedName("employeeFullName")
    var employeeFullName: String = ""

    @SerializedName("workLocation")
    var workLocation: String = ""

    @SerializedName("clientName")
    var clientName: String = ""

    @SerializedName("clientCode")
    var clientCode: String = ""

    @SerializedName("token")
    var token: String = ""

    @SerializedName("lastLoginDate")
    var lastLoginDate: String = ""

    /**
     * Typed as Any?, so Gson fills it with generic maps or lists that mirror the JSON.
     */
    @SerializedName("securityRoles")
    var securityRoles: Any? = null

    @SerializedName("clientHRAccess")
    var clientHRAccess: Boolean = false

    @SerializedName("authenticationSuccess")
    var authenticationSuccess: Boolean = false

    /**
     * Defaults to true, so a response without this key reads as requiring a reset.
     */
    @SerializedName("passwordResetRequired")
    var passwordResetRequired: Boolean = true

    @SerializedName("username")
    var username: String = ""
}
