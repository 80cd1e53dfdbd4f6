/*
 * The test sets the punch status held on GhModelEmployee, starts TimeTracker, sends
 * ACTION_TIME_CHANGED through the application and runs the main looper, so the broadcast is
 * handled before each assertion.
 */
package com.norvinia.time_and_attendance.receiver

import android.content.Intent
import android.os.Looper
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timer.TimeTracker

// A change of the device clock (the system's TIME_SET broadcast) restarts the shift tracking of a
// clocked-in employee; a clocked-out one is left alone.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SystemTimeChangeReceiverTest {
    /**
     * TimeTracker's timer is held on the object itself, not on a test instance, so tracking is
     * stopped after the test to leave no timer running for the next one.
     */
    @After
    fun stopTracking() = TimeTracker.stopTracking()

    @Test
    fun aClockChangeRestartsTheTrackingOfAClockedInEmployeeOnly() {
        val app = MyApplication.instance
        GhModelEmployee.last_punch_status = "clock_in"
        TimeTracker.startTracking()
        val running = TimeTracker.timer
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        // Robolectric keeps the main looper paused, so the queued broadcast is delivered only when
        // idle() runs it.
        shadowOf(Looper.getMainLooper()).idle()
        // assertNotSame compares identity: a new timer object must have replaced the one captured
        // before the broadcast.
        assertNotSame(running, TimeTracker.timer)
        assertNotSame(null, TimeTracker.timer)

        // Tracking is stopped first, so a null timer afterwards shows that the broadcast started
        // nothing for a clocked-out employee.
        TimeTracker.stopTracking()
        GhModelEmployee.last_punch_status = "clock_out"
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TimeTracker.timer)
    }
}
