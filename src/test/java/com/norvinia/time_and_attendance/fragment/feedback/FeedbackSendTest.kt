package com.norvinia.time_and_attendance.fragment.feedback

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.SignedInUser
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend
import java.time.Duration

// The feedback job as a signed-in user reaches it (drawer, Settings and more, Send feedback, app
// feedback): an empty text is refused by the screen itself; the text and the system info reach the
// stand-in backend and the thank-you page shows.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class FeedbackSendTest {
    private val backend = StandInBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun sentEmails() = backend.http("GET", "/_stub/emails")

    @Test
    fun feedbackIsCheckedSentAndThanked() {
        val activity = SignedInUser.openMainScreen(backend)
        val feedback = SignedInUser.openFeedback(activity)
        val view = feedback.requireView()
        val submit = view.findViewById<Button>(R.id.submit_button)

        // an empty text: the button stays off, and a forced click sends nothing
        assertFalse(submit.isEnabled)
        submit.performClick()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sentEmails().contains("Device Data"))

        view.findViewById<EditText>(R.id.feedback_text).setText("The clock-in button is hard to reach")
        assertTrue(submit.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the 1 s debounce of the first click
        submit.performClick()
        assertTrue(StandInBackend.waitUntil { sentEmails().contains("hard to reach") })
        assertTrue(sentEmails().contains("Device Data"))
        assertTrue(SignedInUser.idleUntil { feedback.childFragmentManager.findFragmentById(R.id.feedback_view) is ThankYouFragment })
    }
}
