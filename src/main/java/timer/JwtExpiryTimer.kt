/*
 * On every tick it decodes the session token held in UserSession.nasa and checks whether the JWT
 * has expired within AppUtils' leeway. When the countdown ends, it hands over to a fresh
 * TokenRefreshTimer stored in TimeTracker.tokenTimer.
 */
package timer

import android.os.CountDownTimer
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.norvinia.time_and_attendance.application.MyApplication
import events.TimerTickEvent
import app.session.UserSession
import app.support.AppUtils

class JwtExpiryTimer(millisInFuture: Long,
                     countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)
{
    override fun onTick(millisUntilFinished: Long) {
        try {

            val jwt =  JWT(UserSession.nasa?:"")
            
            val cnow = jwt.isExpired(AppUtils.getExpiryLeeway())
            // Posts again on every tick for as long as the token stays expired, but only for
            // sessions that are isEss and not isTa.
            if((cnow) && (UserSession.isEss &&!UserSession.isTa) ) {
                MyApplication.instance.ghEventBus.post(TimerTickEvent())
            }
        } catch (e: DecodeException) {
        }
    }
    override fun onFinish() {
        TimeTracker.tokenTimer?.cancel()
        TimeTracker.tokenTimer=null
        TimeTracker.tokenTimer= TokenRefreshTimer()
        TimeTracker.tokenTimer?.start()
    }

}
