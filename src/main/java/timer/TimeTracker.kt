/*
 * Holds the app-wide timer slots and drives a once-a-second java.util.Timer task. That task turns
 * server-corrected time into hours, minutes and seconds since the last punch and posts
 * ElapsedTimeEvent. It also flags an overrun enforced break and refreshes the tracking
 * notification only when the elapsed minute count grows. The task runs on the Timer's background
 * thread and writes elapsedParts and lastTrackedTime, which are public shared state.
 */
package timer

import android.content.Context
import android.os.SystemClock
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import events.ElapsedTimeEvent
import events.ShiftOverEvent
import events.TrackingEvent
import events.WebViewTimeupEvent
import java.util.Timer
import app.session.UserSession

object TimeTracker {

    var timer: Timer? = null

    /**
     * Holds [hours, minutes, seconds] since the last punch and is rewritten every second; for
     * example, 3725 s gives [1, 2, 5].
     */
    var elapsedParts: List<Int>? = listOf()
    /**
     * Counted in minutes (hours * 60 + minutes) at the last notification refresh, so the
     * notification is refreshed at most once per new minute.
     */
    var lastTrackedTime: Long = 0

    var idleTimer: IdleTimeoutTimer? = null
    var tokenTimer: TokenRefreshTimer? = null
    var jwtTimer: JwtExpiryTimer? = null
    var eventTimer: EventCountdownTimer? = null
    var trackingTimer: Timer? = null

    /**
     * Returns wall-clock seconds only when a stored value is zero or missing. Otherwise it moves the stored
     * server_time forward by the uptime seconds since running_time. For example, server_time 5000,
     * running_time 400 and uptime 500 s give 5100.
     */
    fun getServerTime(): Long {
        val runningTime = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getLong("running_time", 0L )
        val serverTime = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getLong("server_time", 0L )
        if(runningTime == 0L || serverTime == 0L ) {

            val ts = System.currentTimeMillis()
            // Converted to seconds to match the uptime-second arithmetic of the other branch.
            val syncedTime = ts / 1000
            return syncedTime
        }else {

            // Stored server time moved forward by the uptime passed since it was stored
            val key = SystemClock.elapsedRealtime()/1000
            val syncedTime = serverTime + key - runningTime
            return syncedTime
        }
    }

    /** Starts the idle (auto-logout) timer over, dropping the one running. */
    fun restartIdleTimer() {
        idleTimer?.cancel()
        idleTimer = IdleTimeoutTimer()
        idleTimer!!.start()
    }

    /**
     * Schedules PeriodicTrackingTask with no delay and a 1000 ms period, so calling this again
     * replaces the running task instead of adding a second one.
     */
    fun startTracking() {

        stopTracking() // Stop any previous timer if running
        timer = Timer()
        timer?.schedule(PeriodicTrackingTask(), 0, 1000)
    }

    /**
     * Does nothing when no timer exists; a cancelled Timer cannot be scheduled again, so the field
     * is cleared and startTracking builds a new one.
     */
    fun stopTracking() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }


    class ShiftStartChecker : java.util.TimerTask() {
        override fun run() {
            // Once the current millis pass the nearest shift start, every later run posts
            // TrackingEvent again until the task is cancelled.
            if(System.currentTimeMillis() >  GhModelEmployee.getNearestShiftClockInStartTime()) {
                MyApplication.instance.ghEventBus.post(TrackingEvent())
            }
        }
    }





    class PeriodicTrackingTask : java.util.TimerTask() {
        override fun run() {
            val lastPunchTime = GhModelEmployee.last_punch_time ?: 0
            // Seconds since the last punch; for example, server time 10000 and last_punch_time
            // 6275 give 3725.
            val nowServerSec = getServerTime() - lastPunchTime

            // For an employee restricted to their schedule who is now outside it and not clocked
            // out, ShiftOverEvent is posted every second; the task keeps running.
            if (GhModelEmployee.isScheduledRestricted() && !GhModelEmployee.isScheduledNow() && (GhModelEmployee.last_punch_status != "clock_out")) {

                MyApplication.instance.ghEventBus.post(ShiftOverEvent())
            }

            elapsedParts = listOf(
                (nowServerSec / 3600).toInt(),
                ((nowServerSec % 3600) / 60).toInt(),
                (nowServerSec % 60).toInt()
            )

            MyApplication.instance.ghEventBus.post(ElapsedTimeEvent(""))

            // Check for breaktimeup
            if (GhModelEmployee.isCurrentBreakEnforced() && GhModelEmployee.last_punch_status == "break") {
                val lastPunchElapsedTime = GhModelEmployee.last_punch_elapsed_time ?: 0
                // Duration is in minutes, and the sum is compared with uptime seconds; for
                // example, 1000 + 15 * 60 = 1900, and the break is flagged on each run once uptime
                // passes 1900 s.
                val breakUpTime =
                    lastPunchElapsedTime + (GhModelEmployee.getCurrentBreakDuration() * 60)
                val nowSec = (SystemClock.elapsedRealtime() / 1000).toInt()
                if (nowSec > breakUpTime) {
                    GhModelEmployee.breakTimeup = true
                    MyApplication.instance.ghEventBus.post(WebViewTimeupEvent())
                }
            }

            // Update notification
            if (GhModelEmployee.isContinuousTracking() && !UserSession.isTrackingNotificationSuppressed && GhModelEmployee.isClockedIn() ) {
                // Minutes since the punch; for example, [1, 2, 5] gives 62.
                val totalCurrentMinutes = elapsedParts.orEmpty().let {
                    if (it.isNotEmpty()) it[0] * 60L + it[1] else 0L
                }

                if (totalCurrentMinutes > lastTrackedTime) {
                    lastTrackedTime = elapsedParts.orEmpty().let {
                        if (it.isNotEmpty()) it[0] * 60L + it[1] else 0L
                    }
                    MyApplication.instance.ghNotificationManager.updateTrackingNotification()
                }
            }
        }
    }
}
