/*
 * Returns the application connectivity manager's reachable flag, throwing NullPointerException
 * while that flag is still null.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication

object ConnectivityChecks {
    @JvmStatic
    fun isReachable(companion: MyApplication.Companion): Boolean {
        val reachable = companion.instance.ghConnectivityManager.reachable
        return reachable!!
    }
}
