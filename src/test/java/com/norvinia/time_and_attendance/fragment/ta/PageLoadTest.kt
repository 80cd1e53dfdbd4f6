package com.norvinia.time_and_attendance.fragment.ta

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import app.support.JsBridge
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.web.WebSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend
import java.time.Duration

// What a page gets at its start (the device's stored sign-in item, in its storage) and what a
// finished page decides: the app reads it back (Android.getHTML); a page the server served is
// kept, so coming back shows it without loading it again; a page the server refuses (the session's
// token is no longer the employee's) is replaced by the invalid-token error.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PageLoadTest {
    private val backend = StandInBackend()

    @After
    fun stop() = backend.stop()

    /** The WebView's part: the page arrives, finishes, and its script hands the app its HTML. */
    private fun finishPage(page: androidx.fragment.app.Fragment): String {
        val webView = WebSession.webView(page)
        val web = shadowOf(webView)
        val body = WebSession.fetchPage(webView)
        val url = web.lastLoadedUrl
        web.webViewClient.onPageStarted(webView, url, null)
        web.webViewClient.onPageFinished(webView, url)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("javascript:") && web.lastLoadedUrl.contains("Android.getHTML("))
        val bridge = web.getJavascriptInterface("Android") as JsBridge
        Thread { bridge.getHTML("<html><head></head><body>$body</body></html>") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return body
    }

    @Test
    fun aServedPageIsKeptAndARefusedOneShowsTheTokenError() {
        val activity = WebSession.signIn(backend)
        val navigation = activity.findNavController(R.id.content_host)
        // the sign-in item the device keeps is put in the page's storage at its start, as it is
        MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
            .putString("ess_45_days_token_name", "7101").putString("ess_45_days_token", "Lee's token").commit()
        navigation.navigate(R.id.timesheet)
        shadowOf(Looper.getMainLooper()).idle()
        val timesheet = WebSession.shownPage(activity)
        assertTrue(finishPage(timesheet).contains("/mobile/timesheet"))
        assertTrue(shadowOf(WebSession.webView(timesheet)).lastEvaluatedJavascript
            .contains("window.localStorage.setItem(\"7101\", \"Lee's token\");"))
        val shown = timesheet.requireView()

        navigation.navigate(R.id.dashboard)
        shadowOf(Looper.getMainLooper()).idle()
        navigation.navigate(R.id.timesheet)
        shadowOf(Looper.getMainLooper()).idle()
        val again = WebSession.shownPage(activity)
        assertSame(shown, again.view)
        assertEquals("javascript:TimeSheetContainer.isContainerShown();", shadowOf(WebSession.webView(again)).lastLoadedUrl)

        // the server now holds another token for the employee
        WebSession.seed(backend, "auth-7101-renewed")
        navigation.navigate(R.id.dashboard)
        shadowOf(Looper.getMainLooper()).idle()
        val dashboard = WebSession.shownPage(activity)
        assertTrue(finishPage(dashboard).contains("Access Denied"))
        val view = dashboard.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.error_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.webview).visibility)
        assertEquals(activity.getString(R.string.invalid_auth_token), view.findViewById<TextView>(R.id.details).text.toString())
    }
}
