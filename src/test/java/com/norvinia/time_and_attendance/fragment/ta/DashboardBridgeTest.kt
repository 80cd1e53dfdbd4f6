package com.norvinia.time_and_attendance.fragment.ta

import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.widget.Button
import android.widget.TextView
import androidx.navigation.findNavController
import app.support.JsBridge
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.fragment.web.WebSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.StandInBackend
import java.time.Duration

// What the dashboard page asks of the app: its JS alert shows the app's dialog and OK answers the
// page; its container state (Android.onPageShown) shows or hides the clock in/out shortcut, which
// opens the clock in/out page; its module change (Android.gotoModule) opens the messages page with
// the page's parameters.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class DashboardBridgeTest {
    private val backend = StandInBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun alertShortcutAndModuleChange() {
        val activity = WebSession.signIn(backend)
        activity.findNavController(R.id.content_host).navigate(R.id.dashboard)
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = WebSession.shownPage(activity) as DashboardFragment
        val webView = WebSession.webView(dashboard)

        // alert("Shift saved") in the page
        val answers = mutableListOf<Boolean>()
        val result = JsResult(JsResult.ResultReceiver { answers += it.result })
        assertTrue(shadowOf(webView).webChromeClient.onJsAlert(webView, webView.url, "Shift saved", result))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Shift saved", dialog.findViewById<TextView>(R.id.dialog_text).text.toString())
        dialog.findViewById<Button>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf(true), answers)

        // the page reports its container hidden, then shown: the clock in/out shortcut follows it
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as JsBridge
        val shortcut = dashboard.requireView().findViewById<Button>(R.id.clockinout_button)
        Thread { bridge.onPageShown("TaMobileDashboardPage,hide") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, shortcut.visibility)
        Thread { bridge.onPageShown("TaMobileDashboardPage,show") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, shortcut.visibility)
        shortcut.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WebSession.shownPage(activity) is ClockInOutFragment)

        // Android.gotoModule('{"chat_id":"12"}'), called on the page's bridge thread
        Thread { bridge.gotoModule("""{"chat_id":"12"}""") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        val chat = WebSession.shownPage(activity)
        assertTrue(chat is ChatRoomFragment)
        assertEquals("${backend.url}/mobile/chat?company_employee_id=${WebSession.EMPLOYEE}&chat_id=12",
            shadowOf(WebSession.webView(chat)).lastLoadedUrl)
    }
}
