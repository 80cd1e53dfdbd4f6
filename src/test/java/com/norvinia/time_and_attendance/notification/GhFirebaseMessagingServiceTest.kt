/*
 * Each test runs against its own StandInBackend process. The first test builds a RemoteMessage
 * from a Bundle of FCM keys and hands it to a service set up by Robolectric. It then checks the
 * one posted notification through the shadow NotificationManager and opens MainActivity with the
 * Intent saved in that notification's PendingIntent. The second test signs in, passes a token to
 * onNewToken, and checks both the backend's token read-back and the LoginInfo preferences.
 */
package com.norvinia.time_and_attendance.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.norvinia.time_and_attendance.activity.MainActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.SignedInUser
import com.norvinia.time_and_attendance.fragment.ta.TimesheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend

// Push messages for a signed-in user: a message shows the notification its type names, and its tap
// opens that screen through MainActivity; a new push token is registered with the backend.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class GhFirebaseMessagingServiceTest {
    /**
     * JUnit builds a new test object for each test, so each test starts a fresh backend process,
     * and stopBackend ends it even when the test fails.
     */
    private val backend = StandInBackend()
    /**
     * A getter, so MyApplication.instance is read on each use rather than stored when the test
     * object is built.
     */
    private val app get() = MyApplication.instance

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aMessageShowsItsNotificationAndItsTapOpensItsScreen() {
        val message = RemoteMessage(Bundle().apply {
            // Keys under gcm.n. form the notification part that RemoteMessage reads from the
            // Bundle, and gcm.n.e set to "1" marks that part as present; click_action has no such
            // prefix, so it is a data entry.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Timesheet")
            putString("gcm.n.body", "Your timesheet was approved")
            putString("click_action", "Timesheet Approved")
        })
        Robolectric.setupService(GhFirebaseMessagingService::class.java).onMessageReceived(message)

        // single() fails unless exactly one notification was posted.
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Timesheet", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Your timesheet was approved", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // The intent carries the type as the enum's ordinal inside the fcm_data bundle; !! fails
        // the test when that bundle is missing.
        assertEquals(GhNotificationType.TIMESHEET_APPROVED.ordinal, tap.getBundleExtra("fcm_data")!!.getInt("notificationType"))

        // the tap: MainActivity restores the session and hands the message on to the main screen
        val activity = SignedInUser.openMainScreen(backend, tap)
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is TimesheetFragment })
    }

    @Test
    fun aNewTokenIsRegisteredWithTheBackend() {
        SignedInUser.signIn(backend)
        Robolectric.setupService(GhFirebaseMessagingService::class.java).onNewToken("token-42")
        // The registration may reach the backend after onNewToken returns, so waitUntil polls in
        // real time for up to its default ten seconds.
        assertTrue(StandInBackend.waitUntil { backend.http("GET", "/_stub/tokens").contains("token-42") })
        assertEquals("token-42", app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("fcm_instance_id", null))
    }
}
