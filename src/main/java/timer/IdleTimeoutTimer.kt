/*
 * Counts down 300,000 ms (5 minutes) with no per-tick work, then posts TimerTickEvent;
 * TimeTracker.restartIdleTimer starts it over.
 */
package timer

import android.os.CountDownTimer
import com.norvinia.time_and_attendance.application.MyApplication
import events.TimerTickEvent

class IdleTimeoutTimer : CountDownTimer(300000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
       MyApplication.instance.ghEventBus.post(TimerTickEvent())
    }
}
