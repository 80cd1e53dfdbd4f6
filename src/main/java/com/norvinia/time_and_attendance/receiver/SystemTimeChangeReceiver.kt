/*
 * On every broadcast it reads the employee's last punch status from GhModelEmployee and calls
 * TimeTracker.startTracking unless that status is null or exactly "clock_out".
 */
package com.norvinia.time_and_attendance.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import timer.TimeTracker

class SystemTimeChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Restart time tracking while the employee is not clocked out.
        val timeManager = MyApplication.getInstance().ghTimeManager
        val employee = GhModelEmployee
        // A null status is handled the same as "clock_out", so tracking is not started.
        if (employee.last_punch_status != null && employee.last_punch_status != "clock_out") {
            TimeTracker.startTracking()
        }
    }
}
