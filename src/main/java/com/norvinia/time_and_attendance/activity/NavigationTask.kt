/*
 * Runnable with two modes chosen by taskTypeId. 0 passes a module result to
 * NavigationActivity.onGotoModuleResult, and any other value wraps a runnable and a completer in a
 * t0_2 built with 2 and submits it to a DelegatingScheduler's executor.
 */
package com.norvinia.time_and_attendance.activity

import androidx.fragment.app.t0_2
import concurrent.DelegatingScheduler
import concurrent.ScheduledTask
import kotlin.jvm.internal.d0_2

class NavigationTask2(@JvmField val google_class: Any?, @JvmField val native_class: Any?, @JvmField val extrask: Any?, @JvmField val taskTypeId: Int) : Runnable {
    override fun run() {
        if (taskTypeId == 0) {
            // native_class is cast to Int?, so a null result code passes through without throwing.
            NavigationActivity.onGotoModuleResult(google_class as NavigationActivity, native_class as Int?, extrask as d0_2)
        } else {
            val scheduler = google_class as DelegatingScheduler
            val observer = native_class as Runnable
            val runnable = extrask as ScheduledTask.Completer
            scheduler.executor.execute(t0_2(2, observer, runnable))
        }
    }
}
