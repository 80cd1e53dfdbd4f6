/*
 * Checks where MainActivity, the launcher activity, sends the user on start. With no saved session
 * it opens LoginNativeActivity, even when it gets notification data without a click_action. Once a
 * sign-in through LoginHost against a StandInBackend has saved a session, it opens
 * NavigationActivity. The Play services shadow makes GoogleApiAvailability report success.
 */
package com.norvinia.time_and_attendance.activity

import android.content.Intent
import android.os.Looper
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.login.LoginHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class MainActivityRouteTest {

    /**
     * Pops the next activity start that Robolectric recorded, so each call returns a later start
     * or null; calling it after idle reads the start made by the latest setup.
     */
    private fun nextActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun aStartWithNoSavedSessionOpensTheLoginScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginNativeActivity::class.java.name, nextActivity())
        // a notification whose data names no screen (no click_action) starts the app all the same
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("fcm_data", """{"entity_id":"5"}""")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginNativeActivity::class.java.name, nextActivity())
    }

    @Test
    fun aSecondStartAfterSigningInSkipsTheLoginScreen() {
        val backend = StandInBackend()
        try {
            // First start: ann (one company) signs in and goes straight to the main screen.
            val host = LoginHost(backend)
            host.signIn("ann@example.test", "Secret-1")
            var next: String? = null
            // The sign-in ends asynchronously. The check keeps the first start it finds in next,
            // because nextActivity pops it and a later call could return null.
            assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
            assertEquals(NavigationActivity::class.java.name, next)

            // Second start: MainActivity restores the saved session.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Reset so that the second start's route is read, not the first one's.
            next = null
            assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
            assertEquals(NavigationActivity::class.java.name, next)
        } finally {
            backend.stop()
        }
    }
}
