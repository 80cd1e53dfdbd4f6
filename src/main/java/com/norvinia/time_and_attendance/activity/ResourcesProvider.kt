/*
 * Returns the Resources of the application instance reached through the given companion.
 */
package com.norvinia.time_and_attendance.activity

import android.content.res.Resources
import com.norvinia.time_and_attendance.application.MyApplication

object ResourcesProvider {
    @JvmStatic
    fun getResources2(string: String, string1: String, companion: MyApplication.Companion): Resources =
        companion.instance.resources

}
