/*
 * Drives the sign-in screen under Robolectric through a LoginHost bound to a new backend for each
 * test. Tests seed users by posting JSON to the backend's /_stub/users path, then sign in. Each
 * test idles the host until a screen id, a view state or a started activity shows up, then checks
 * views, UserSession and AppUtils.isLoggedIn. The portal tests find the page's WebView through the
 * nav host's fragments and call the bridge registered as "Android" directly, as the page's script
 * would. start must run before every test, since each test uses both fields it sets.
 */
package com.norvinia.time_and_attendance.fragment.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import app.support.AppUtils
import app.support.JsBridge
import com.google.gson.Gson
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ViewUrlFragment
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
import org.robolectric.shadows.ShadowDialog
import testing.StandInBackend
import java.time.Duration

// Sign in on the login screen against the stand-in backend: several companies, a wrong password, a user
// who signs in on the web page, MFA, a company email signed in through the portal page (the test answers for
// the page through the portal's bridge, "Android", JsBridge, since no page script runs here).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SignInTest {
    /**
     * Recreated in start for every test, so users posted in one test never reach the next.
     */
    private lateinit var backend: StandInBackend
    private lateinit var host: LoginHost

    @Before
    fun start() {
        backend = StandInBackend()
        // Built on this test's backend, so it has to be created after it.
        host = LoginHost(backend)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Takes the next activity started from the application off Robolectric's queue and returns its
     * class name, or null when the queue is empty. Reading it removes it from the queue.
     */
    private fun nextActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun aUserWithTwoCompaniesPicksOneAndReachesTheMainScreen() {
        // Two access entries bring up the company choice. Row 1 is Beta Works, whose
        // company_employee_id 7102 the session must hold after the tap.
        backend.http("POST", "/_stub/users", """[{"email":"kim@example.test","password":"Secret-4","fname":"Kim",
            "access":[{"company_employee_id":"7101","company_id":42,"company_name":"Acme Services","user_data":{"able_to_do_punch":true}},
                      {"company_employee_id":"7102","company_id":43,"company_name":"Beta Works","user_data":{"able_to_do_punch":true}}]}]""")
        host.signIn("kim@example.test", "Secret-4")

        assertTrue(host.idleUntil { host.screen == R.id.selectCompanyFragment })
        val list = host.view<RecyclerView>(R.id.company_list)
        // Rows are laid out only as the looper runs, so the holder at position 1 can be null at
        // first.
        assertTrue(host.idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Beta Works", row.findViewById<TextView>(R.id.company_name).text.toString())
        row.performClick()

        var next: String? = null
        // The elvis keeps a name already found, so a later poll's null cannot replace it.
        assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
        assertEquals(NavigationActivity::class.java.name, next)
        assertEquals("7102", UserSession.companyEmployeeId)
    }

    // The updated-privacy notice at the company choice: its link tapped with no network opens the page on
    // its no-network layout with the Retry button, no spinner over it.
    @Test
    fun thePrivacyNoticeLinkOfflineShowsRetry() {
        // The notice flag shows a dialog over the company choice. The wait needs both the screen
        // and a showing dialog before the link can be tapped.
        backend.http("POST", "/_stub/users", """[{"email":"kim@example.test","password":"Secret-4","show_2024_privacy_policy_notice":true,
            "access":[{"company_employee_id":"7101","company_id":42,"company_name":"Acme Services","user_data":{"able_to_do_punch":true}},
                      {"company_employee_id":"7102","company_id":43,"company_name":"Beta Works","user_data":{"able_to_do_punch":true}}]}]""")
        host.signIn("kim@example.test", "Secret-4")
        assertTrue(host.idleUntil { host.screen == R.id.selectCompanyFragment && ShadowDialog.getLatestDialog()?.isShowing == true })

        val connectivity = host.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the app finds no connection when the link is tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val notice = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_text)
        (notice.text as Spanned).getSpans(0, notice.text.length, ClickableSpan::class.java).single().onClick(notice)
        // Runs the tap's navigation so the page's fragment and views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Collects every fragment and its children depth first, because the page can sit below the
        // top level.
        fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        // single() fails the test if no page opened or more than one did.
        val page = fragments(host.activity.supportFragmentManager).filterIsInstance<ViewUrlFragment>().single().requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.no_network_layout).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.spinner).visibility)
    }

    @Test
    fun aWrongPasswordShowsTheLoginError() {
        host.signIn("ann@example.test", "Wrong-1")

        val error = host.view<TextView>(R.id.login_error_text)
        // Waits on the error text rather than the screen, since the screen id stays login_native
        // the whole time.
        assertTrue(host.idleUntil { error.text.isNotEmpty() })
        assertEquals(host.activity.getString(R.string.login_error_text), error.text.toString())
        assertEquals(View.VISIBLE, host.view<View>(R.id.login_error_container).visibility)
        assertEquals(R.id.login_native, host.screen)
    }

    @Test
    fun aUserMarkedForTheWebSignsInOnTheSignInPage() {
        // b2c true sends this user to the web page. The test expects the page's login function to
        // be called with both values while the screen stays native.
        backend.http("POST", "/_stub/users", """[{"email":"web@example.test","password":"Secret-5","b2c":true}]""")
        host.signIn("web@example.test", "Secret-5")

        assertTrue(host.idleUntil { host.lastPageCall == """login("web@example.test","Secret-5")""" })
        assertEquals(R.id.login_native, host.screen)
    }

    @Test
    fun anMfaUserGetsTheCodeScreenAndOnlyTheCodeTheServerSentPasses() {
        host.signIn("max@example.test", "Secret-2")

        assertTrue(host.idleUntil { host.screen == R.id.verifyMFACode })
        // Asks the backend for the code it sent and takes the digits of its "code" field.
        val code = Regex("\"code\":\"(\\d+)\"").find(backend.http("GET", "/_stub/mfa?email=max@example.test"))!!.groupValues[1]
        // a wrong code first: the code screen shows its error and stays
        host.view<EditText>(R.id.mfa_code_edittext).setText(if (code == "000000") "000001" else "000000")
        host.view<Button>(R.id.verify_button).performClick()
        assertTrue(host.idleUntil { host.view<View>(R.id.message_error_text).visibility == View.VISIBLE })
        assertEquals(R.id.verifyMFACode, host.screen)

        host.view<EditText>(R.id.mfa_code_edittext).setText(code)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's click debounce
        host.view<Button>(R.id.verify_button).performClick()

        var next: String? = null
        assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
        assertEquals(NavigationActivity::class.java.name, next)
    }

    /** The portal page's WebView, once the sign-in screen has opened it. */
    private fun portalPage(): WebView? {
        // The login screen is the nav host's primary fragment, and the portal fragment sits in
        // that screen's login_view container.
        val login = (host.activity.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment
        // A null at any step (no screen yet, another fragment, no view) gives null, so callers can
        // poll until the page exists.
        return (login?.childFragmentManager?.findFragmentById(R.id.login_view) as? HeartlandPortalLoginFragment)?.view?.findViewById(R.id.webview)
    }

    private fun openPortal(email: String, password: String): JsBridge {
        host.signIn(email, password)
        // The portal counts as open once its WebView has loaded a URL containing /mfa?email=.
        // return@idleUntil false keeps polling while there is no page.
        assertTrue(host.idleUntil { shadowOf(portalPage() ?: return@idleUntil false).lastLoadedUrl?.contains("/mfa?email=") == true })
        // The object registered under "Android" is what the page's script would call.
        return shadowOf(portalPage()).getJavascriptInterface("Android") as JsBridge
    }

    @Test
    fun aCompanyEmailSignsInThroughThePortalPage() {
        // With one company in access, the test expects the main screen directly, with no company
        // choice.
        backend.http("POST", "/_stub/users", """[{"email":"lee@corp.example","password":"Secret-6","fname":"Lee",
            "access":[{"company_employee_id":"7301","company_id":44,"company_name":"Corp Works","user_data":{"able_to_do_punch":true}}]}]""")
        val page = openPortal("lee@corp.example", "Secret-6")

        // the page's paste: the six-digit code on the clipboard goes into the page
        val clipboard = MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "481516"))
        page.pasteData()
        // The paste reaches the page as a loaded script URL. The regex takes what is inside const
        // code = [...] and keeps only digits, so 481516 matches whatever separators surround it.
        assertTrue(host.idleUntil {
            Regex("const code = \\[(.*?)]").find(shadowOf(portalPage()).lastLoadedUrl ?: "")?.groupValues?.get(1)?.filter { it.isDigit() } == "481516"
        })

        // the page's sign-in: the email check, the server's login answer for the user, then on
        page.checkEmail("lee@corp.example")
        // The auth data is the backend's real login answer for this user, fetched with blockingGet
        // and turned into JSON with Gson.
        page.setAuthData(Gson().toJson(GhDataService.login("lee@corp.example", "Secret-6", "").blockingGet()))
        // Navigating to the backend's /mfa ends the portal flow. After it, the session must hold
        // the user's email and employee 7301.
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
        // No user is posted for this email, so the backend refuses it.
        val page = openPortal("nobody@corp.example", "Secret-7")
        page.checkEmail("nobody@corp.example")

        // back on the sign-in screen, which shows the server's answer a second later
        assertTrue(host.idleUntil { portalPage() == null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val error = host.view<TextView>(R.id.login_error_text)
        // The text is the server's own message for the refused email, not the app's generic login
        // error string.
        assertEquals("Cannot find the account", error.text.toString())
        assertEquals(View.VISIBLE, host.view<View>(R.id.login_error_container).visibility)
        // Null means no activity was started, so the refused sign-in never reached the main
        // screen.
        assertNull(nextActivity())
        assertFalse(AppUtils.isLoggedIn())
    }
}
