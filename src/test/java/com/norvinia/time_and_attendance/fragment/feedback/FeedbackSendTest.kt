package com.norvinia.time_and_attendance.fragment.feedback

import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.time.Duration

// The logged-out feedback job (the login screen's "send feedback"): an empty text is refused by the
// screen itself; text, email and system info reach the stand-in backend and the thank-you page shows.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FeedbackSendTest {
    companion object {
        private val port = ServerSocket(0).use { it.localPort }
        private lateinit var backend: Process

        @BeforeClass @JvmStatic
        fun startBackend() {
            val javaBin = File(System.getProperty("java.home"), "bin/java").path
            backend = ProcessBuilder(javaBin, "stubs/backend/Backend.java", port.toString())
                .redirectErrorStream(true).redirectOutput(File(System.getProperty("java.io.tmpdir"), "backend-feedback-test.log")).start()
            for (i in 0 until 300) {
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return
                Thread.sleep(100)
            }
            error("the stand-in backend did not start")
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.destroy()
        }
    }

    private fun sentEmails() = URL("http://127.0.0.1:$port/_stub/emails").readText()

    @Test
    fun feedbackIsCheckedSentAndThanked() {
        val app = MyApplication.instance
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("server_url", "http://127.0.0.1:$port").commit()
        GhDataService.init()
        app.ghConnectivityManager.reachable = true

        val activity = Robolectric.buildActivity(LoginNativeActivity::class.java).setup().get()
        val feedback = FeedbackFragment()
        feedback.arguments = bundleOf("titleBar" to true, "showSystemInfo" to true, "showDisclaimer" to false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, feedback).commitNow()
        val view = feedback.requireView()
        val submit = view.findViewById<Button>(R.id.submit_button)
        view.findViewById<EditText>(R.id.email_edittext).setText("ana@example.com")

        // an empty text: the button stays off, and a forced click sends nothing
        assertFalse(submit.isEnabled)
        submit.performClick()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sentEmails().contains("ana@example.com"))

        view.findViewById<EditText>(R.id.feedback_text).setText("The clock-in button is hard to reach")
        assertTrue(submit.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the 1 s debounce of the first click
        submit.performClick()
        for (i in 0 until 100) {
            if (sentEmails().contains("hard to reach")) break
            Thread.sleep(100)
        }
        val sent = sentEmails()
        assertTrue(sent.contains("hard to reach") && sent.contains("ana@example.com") && sent.contains("Device Data"))
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (feedback.childFragmentManager.findFragmentById(R.id.feedback_view) is ThankYouFragment) break
            Thread.sleep(100)
        }
        assertTrue(feedback.childFragmentManager.findFragmentById(R.id.feedback_view) is ThankYouFragment)
    }
}
