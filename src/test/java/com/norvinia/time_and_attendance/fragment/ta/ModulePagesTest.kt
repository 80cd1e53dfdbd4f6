package com.norvinia.time_and_attendance.fragment.ta

import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.web.HelpFragment
import com.norvinia.time_and_attendance.fragment.web.WebSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend
import java.util.TimeZone

// Each module page, opened through the main screen's nav graph, loads the page the app builds from
// the server setting and the session (path, parameters; the T&A pages with the session's headers),
// and the stand-in backend serves a page there to those headers.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ModulePagesTest {
    private val backend = StandInBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun eachModuleLoadsItsPageWithTheSession() {
        val activity = WebSession.signIn(backend)
        val id = WebSession.EMPLOYEE
        val zone = TimeZone.getDefault().id
        // destination, its arguments, the path and parameters expected (the ESS page gets the arguments
        // NavigationActivity.navigateToFragment gives it, for a user with ESS permission)
        val modules = listOf(
            Triple(R.id.dashboard, null, "/mobile/dashboard/index?company_employee_id=$id&timezone=$zone"),
            Triple(R.id.schedule, null, "/mobile/employee/schedule?week_start="),
            Triple(R.id.timesheet, null, "/mobile/timesheet?company_employee_id=$id"),
            Triple(R.id.timeoff, null, "/mobile/timeoff?company_employee_id=$id&timezone=$zone"),
            Triple(R.id.team_schedule, null, "/mobile/team/schedule?week_start="),
            Triple(R.id.team_timesheet, null, "/mobile/team-time-sheet?company_employee_id=$id"),
            Triple(R.id.team_timeoff, null, "/mobile/team-time-off?company_employee_id=$id"),
            Triple(R.id.benefits, null, "/secure/benefits/mobile/welcome?company_employee_id=$id"),
            Triple(R.id.documentsForms, null, "/secure/benefits/mobile/documents?company_employee_id=$id"),
            Triple(R.id.enrollmentHistory, null, "/secure/benefits/mobile/enrollment-history?company_employee_id=$id"),
            Triple(R.id.crisisManagement, null, "/mobile/crisis-management?company_employee_id=$id"),
            Triple(R.id.chatroom, null, "/mobile/chat?company_employee_id=$id"),
            Triple(R.id.termsFragment, null, "/terms?locale="),
            Triple(R.id.privacyFragment, null, "/privacy"),
            Triple(R.id.ess_home, bundleOf("ess_url" to "paychecks", "ess_container_name" to "Mobile_ESS_Paychecks_Page",
                "ess_title_id" to R.string.ess_paychecks, "ess_reload" to true, "ess_has_ess_permissions" to true), "/ess/paychecks"),
        )
        for ((destination, arguments, expected) in modules + Triple(0, null, "/help")) {
            // the help page has no route: it is shown over the main screen
            val page = if (destination == 0) HelpFragment().also {
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            } else {
                activity.findNavController(R.id.content_host).navigate(destination, arguments)
                shadowOf(Looper.getMainLooper()).idle()
                WebSession.shownPage(activity)
            }
            val web = shadowOf(WebSession.webView(page))
            val name = page.javaClass.simpleName
            assertTrue("$name loaded ${web.lastLoadedUrl}", web.lastLoadedUrl.startsWith(backend.url + expected))
            val url = Uri.parse(web.lastLoadedUrl)
            if (url.path!!.startsWith("/mobile") || url.path!!.startsWith("/secure")) {
                assertEquals(name, "Basic " + WebSession.AUTHORIZATION, web.lastAdditionalHttpHeaders["Authorization"])
                assertEquals(name, id, web.lastAdditionalHttpHeaders["auth_company_employee_id"])
            }
            // the page the WebView gets there, asked for with the app's headers
            assertTrue(name, WebSession.fetchPage(WebSession.webView(page)).contains("<h1>${url.path}"))
        }
    }
}
