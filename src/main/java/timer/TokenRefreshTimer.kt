/*
 * Waits 172,800,000 ms (48 hours), then stores a newly generated session token in
 * UserSession.nasa. It then installs and starts a fresh copy of itself in TimeTracker.tokenTimer,
 * so the renewal repeats every 48 hours.
 */
package timer

import android.os.CountDownTimer
import app.session.UserSession
import app.support.AppUtils

class TokenRefreshTimer : CountDownTimer(172800000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        UserSession.nasa= AppUtils.generateSessionToken()
        TimeTracker.tokenTimer?.cancel()
        TimeTracker.tokenTimer= null
        TimeTracker.tokenTimer= TokenRefreshTimer()
        TimeTracker.tokenTimer?.start()
    }
}
