/*
 * Tracks whether the app is in the foreground for UserSession.isInForeground, from the lifecycle's
 * stop and start events. Going to the background also posts a BackgroundEvent on the application's
 * bus, and in both directions the idle timer restarts when auto logout is on.
 */
package callbacks

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.session.UserSession
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import events.BackgroundEvent
import timer.TimeTracker

class AppLifecycleCallback : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        val isLoggedIn = MyApplication.getInstance()
            .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            .getBoolean("is_login", false)
        UserSession.isInForeground = false
        // AUTO_LOGOUT is a string resource; toBoolean() is true only for "true" in any case, so
        // any other text turns auto logout off.
        val isAutoLogout = MyApplication.getInstance().getString(R.string.AUTO_LOGOUT).toBoolean()
        if (isAutoLogout && isLoggedIn) {
            TimeTracker.restartIdleTimer()
        }
        MyApplication.getInstance().ghEventBus.post(BackgroundEvent())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        UserSession.isInForeground = true
        val isAutoLogout = MyApplication.getInstance().getString(R.string.AUTO_LOGOUT).toBoolean()
        // Unlike onBackground, this path does not check the saved is_login flag.
        if (isAutoLogout)
            TimeTracker.restartIdleTimer()
    }
}
