/*
 * Counts down a duration chosen by the caller and does no work per tick; its only effect is the
 * single CountdownFinishedEvent posted when the time runs out.
 */
package timer

import android.os.CountDownTimer
import com.norvinia.time_and_attendance.application.MyApplication
import events.CountdownFinishedEvent

class EventCountdownTimer(
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        // Publish an event when countdown finishes
        MyApplication.instance.ghEventBus.post(CountdownFinishedEvent())
    }
}
