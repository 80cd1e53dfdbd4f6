package com.norvinia.time_and_attendance.fragment

/**
 * A single callback that receives a nullable string value.
 */
interface CallBackStringListener {
    fun callBack(value: String?)
}
