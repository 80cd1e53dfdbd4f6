/*
 * Keeps a process-wide ConnectivityManager and reports whether an active network is connected;
 * reachable is false until init has run, and assigning it changes nothing read.
 */
package com.norvinia.time_and_attendance.network

import android.content.Context
import android.net.ConnectivityManager

import com.norvinia.time_and_attendance.application.MyApplication

object GhConnectivityManager {

    var instance: ConnectivityManager? = null
    var reachable: Boolean? = null
        get() {
            val activeNetworkInfo = instance?.activeNetworkInfo

            return instance != null && activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    fun init() {
        instance = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
