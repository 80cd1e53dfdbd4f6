/*
 * Gson model of a response envelope with a numeric success code, two message keys and untyped
 * data.
 */
package com.norvinia.time_and_attendance.network

import com.google.gson.annotations.SerializedName

class RestResponse {
    @SerializedName("success")
    var success: Int = 0

    @SerializedName("status")
    var statusLegacy: String = ""

    @SerializedName("msg")
    var message: String = ""

    @SerializedName("message")
    var messageLegacy: String = ""

    @SerializedName("data")
    var data: Any? = null

    /**
     * Only the value 1 counts; a missing key (0) or any other number is failure.
     */
    val isSuccess: Boolean
        get() = this.success == 1
}
