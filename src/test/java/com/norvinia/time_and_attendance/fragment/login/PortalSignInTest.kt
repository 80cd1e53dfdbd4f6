package com.norvinia.time_and_attendance.fragment.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.session.UserSession
import app.support.AppUtils
import app.support.JsBridge
import com.google.gson.Gson
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend
import java.time.Duration

// Sign in with a company (corp.example) email: the portal page opens over the sign-in screen; the test
// answers for the page through the portal's bridge ("Android", JsBridge), since no page script runs here.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PortalSignInTest {
    private lateinit var backend: StandInBackend
    private lateinit var host: LoginHost

    @Before
    fun start() {
        backend = StandInBackend()
        host = LoginHost(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun nextActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /** The portal page's WebView, once the sign-in screen has opened it. */
    private fun portalPage(): WebView? {
        val login = (host.activity.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
        return (login?.childFragmentManager?.findFragmentById(R.id.login_view) as? HeartlandPortalLoginFragment)?.view?.findViewById(R.id.webview)
    }

    private fun openPortal(email: String, password: String): JsBridge {
        host.signIn(email, password)
        assertTrue(host.idleUntil { shadowOf(portalPage() ?: return@idleUntil false).lastLoadedUrl?.contains("/mfa?email=") == true })
        return shadowOf(portalPage()).getJavascriptInterface("Android") as JsBridge
    }

    @Test
    fun aCompanyEmailSignsInThroughThePortalPage() {
        backend.http("POST", "/_stub/users", """[{"email":"lee@corp.example","password":"Secret-6","fname":"Lee",
            "access":[{"company_employee_id":"7301","company_id":44,"company_name":"Corp Works","user_data":{"able_to_do_punch":true}}]}]""")
        val page = openPortal("lee@corp.example", "Secret-6")

        // the page's paste: the six-digit code on the clipboard goes into the page
        val clipboard = MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "481516"))
        page.pasteData()
        assertTrue(host.idleUntil {
            Regex("const code = \\[(.*?)]").find(shadowOf(portalPage()).lastLoadedUrl ?: "")?.groupValues?.get(1)?.filter { it.isDigit() } == "481516"
        })

        // the page's sign-in: the email check, the server's login answer for the user, then on
        page.checkEmail("lee@corp.example")
        page.setAuthData(Gson().toJson(GhDataService.login("lee@corp.example", "Secret-6", "").blockingGet()))
        page.navigationTo("${backend.url}/mfa")

        var next: String? = null
        assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
        assertEquals(NavigationActivity::class.java.name, next)
        assertEquals("lee@corp.example", UserSession.email)
        assertEquals("7301", UserSession.companyEmployeeId)
        assertTrue(AppUtils.isLoggedIn())
    }

    @Test
    fun anEmailTheServerRefusesShowsTheSignInError() {
        val page = openPortal("nobody@corp.example", "Secret-7")
        page.checkEmail("nobody@corp.example")

        // back on the sign-in screen, which shows the server's answer a second later
        assertTrue(host.idleUntil { portalPage() == null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val error = host.view<TextView>(R.id.login_error_text)
        assertEquals("Cannot find the account", error.text.toString())
        assertEquals(View.VISIBLE, host.view<View>(R.id.login_error_container).visibility)
        assertNull(nextActivity())
        assertFalse(AppUtils.isLoggedIn())
    }
}
