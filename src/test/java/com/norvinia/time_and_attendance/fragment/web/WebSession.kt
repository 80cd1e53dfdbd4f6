package com.norvinia.time_and_attendance.fragment.web

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.session.UserSession
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.SignedInUser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AndroidHost
import testing.StandInBackend
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test helper for the web pages: a user with every module signs in through the app's data layer
 * (login, company access, employee data, as LoginPresenter does) against the stand-in backend, then
 * the main screen (NavigationActivity) opens as after a login.
 */
object WebSession {
    const val EMPLOYEE = "7101"
    const val AUTHORIZATION = "auth-7101"

    /** Seeds (or re-seeds, e.g. with a new token on the server's side) the user with every module. */
    fun seed(backend: StandInBackend, authorization: String = AUTHORIZATION) {
        backend.http("POST", "/_stub/users", """[{"email":"web@example.test","password":"Secret-3","fname":"Wes","lname":"Bee",
            "access":[{"company_employee_id":"$EMPLOYEE","company_id":42,"company_name":"Acme Services","gh_authorization":"$authorization",
            "user_data":{"able_to_view_dashboard":true,"able_to_do_punch":true,"able_to_view_schedule":true,"able_to_view_sheet":true,
            "able_to_view_timeoff":true,"able_to_view_benefit":true,"able_to_manage_schedule":true,"able_to_manage_timesheet":true,
            "able_to_manage_timeoff":true,"able_to_view_chat":true,"able_to_manage_crisis":true,
            "helper_center_link":"${backend.url}/help"}}]}]""")
    }

    fun signIn(backend: StandInBackend): NavigationActivity {
        seed(backend)
        val app = MyApplication.instance
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("ess_url", backend.url + "/ess/").commit()
        SignedInUser.signIn(backend, "web@example.test", "Secret-3")
        UserSession.selectUserAccess(UserSession.userAccesses.single())
        // as the login does next (EmployeeDataHandler): no page counts as loaded
        UserSession.resetFlags()
        AndroidHost.bindLocationService(app)
        val activity = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The page shown in the activity's content host. */
    fun shownPage(activity: NavigationActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.content_host)!!.childFragmentManager.primaryNavigationFragment!!

    fun webView(page: Fragment): WebView = page.requireView().findViewById(R.id.webview)

    /** The WebView's part for the page last asked for: fetch it with the app's headers, as the page's body. */
    fun fetchPage(webView: WebView): String {
        val page = shadowOf(webView)
        val connection = URL(page.lastLoadedUrl).openConnection() as HttpURLConnection
        page.lastAdditionalHttpHeaders?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        return connection.inputStream.use { String(it.readBytes()) }
    }
}
