/*
 * Drives NavigationActivity under Robolectric with a fresh StandInBackend for each test. Each test
 * signs in through the data layer and lets MainActivity route to the main screen, then checks one
 * area: which drawer entries each permission set shows, that each entry and row opens its
 * destination and fragment, back handling with the web page and the log-out question, signing out
 * when the account disappears, and notification taps. The helpers find the visible drawer menu,
 * click list entries or plain rows and idle the main looper. assertShows compares both the nav
 * controller's destination and the fragment shown in content_host.
 */
package com.norvinia.time_and_attendance.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.menu.MenuItem2
import app.session.UserSession
import app.support.JsBridge
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment
import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.SignedInUser
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.fragment.ta.BenefitsFragment
import com.norvinia.time_and_attendance.fragment.ta.ChatRoomFragment
import com.norvinia.time_and_attendance.fragment.ta.CrisisManagementFragment
import com.norvinia.time_and_attendance.fragment.ta.DashboardFragment
import com.norvinia.time_and_attendance.fragment.ta.DocumentsFormsFragment
import com.norvinia.time_and_attendance.fragment.ta.EnrollmentHistoryFragment
import com.norvinia.time_and_attendance.fragment.ta.ScheduleFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamScheduleFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamTimeoffFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamTimesheetFragment
import com.norvinia.time_and_attendance.fragment.ta.TimeoffFragment
import com.norvinia.time_and_attendance.fragment.ta.TimesheetFragment
import com.norvinia.time_and_attendance.notification.GhFirebaseMessagingService
import com.norvinia.time_and_attendance.settings.SettingsFragmentCompose
import events.NavigateToEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AndroidHost
import start.PlayServicesDevice
import testing.StandInBackend
import java.time.Duration
import kotlin.reflect.KClass

// The main screen's jobs with a user logged in against the stand-in backend: the drawer by
// permission, each drawer entry, back and log out, a notification tap.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class NavigationActivityTest {
    private lateinit var backend: StandInBackend
    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * Set by openMainScreen; the notification test uses it to deliver a new intent to the same
     * activity.
     */
    private lateinit var screen: ActivityController<NavigationActivity>

    @Before
    fun startBackend() {
        backend = StandInBackend()
        // ann@example.test (demo users): my data + dashboard + personal info; boss: team management,
        // chat, benefits and location tracking only
        backend.http("POST", "/_stub/users", """[{"email":"boss@example.test","password":"Secret-3","fname":"Bo","lname":"Ss",
            "access":[{"company_employee_id":"7003","company_id":42,"company_name":"Acme Services",
            "user_data":{"able_to_view_dashboard":true,"able_to_manage_schedule":true,"able_to_manage_timesheet":true,
            "able_to_manage_timeoff":true,"able_to_manage_crisis":true,"able_to_view_chat":true,"able_to_view_benefit":true,
            "ta_data":{"is_continuous_tracking_enabled":1}}}]}]""")
        // Robolectric binds no service by itself, so the location service binder is registered for
        // the application before the main screen can bind to it.
        AndroidHost.bindLocationService(app)
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * idleFor moves the main looper's clock forward by the given seconds and runs the tasks that
     * fall due in that time, including delayed ones.
     */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Idles the main looper before each check, so background results posted to the main thread
     * have run before the condition is read. Callers assert the value returned by
     * StandInBackend.waitUntil.
     */
    private fun idleUntil(check: () -> Boolean) = StandInBackend.waitUntil {
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }

    /** Logs in through the data layer as the sign-in does (login, company access, employee data, saved
     * login); then the app starts from the launcher (MainActivity restores the session and opens the
     * main screen). */
    private fun openMainScreen(email: String, password: String, launch: Intent? = null): NavigationActivity {
        // Both test users have one company access; single() fails the test if the sign-in leaves
        // none or several.
        SignedInUser.signIn(backend, email, password)
        UserSession.selectUserAccess(UserSession.userAccesses.single())
        // The activity is built from the intent that MainActivity sent, so extras it passes on,
        // such as a notification's click_action, reach NavigationActivity as they would on a
        // device.
        screen = Robolectric.buildActivity(NavigationActivity::class.java, launchApp(launch)).setup()
        // Uses the default two seconds.
        idle()
        return screen.get()
    }

    /** Starts the launcher activity (MainActivity) and returns the main-screen intent it sends. */
    private fun launchApp(launch: Intent?): Intent {
        // With launch null, Robolectric builds MainActivity from a plain intent, as a launcher
        // start would.
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        var next: Intent? = null
        // MainActivity routes asynchronously, so the looper is idled until a start is recorded;
        // nextStartedActivity pops it, and that start is returned.
        assertTrue(idleUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals(NavigationActivity::class.java.name, next!!.component?.className)
        return next!!
    }

    /**
     * Both the admin and the employee menu are in the layout; single() requires exactly one of
     * them to be visible, otherwise the test fails here.
     */
    private fun drawerList(activity: NavigationActivity): ExpandableListView =
        listOf(activity.binding.navAdminMenu, activity.binding.navEmployeeMenu)
            .single { it.menuContainer.visibility == View.VISIBLE }.expandableMenu

    /** The drawer's T&A list: group title to entry titles. */
    private fun drawerEntries(activity: NavigationActivity): Map<String, List<String>> {
        // Titles come from the adapter, not from views, so the children of collapsed groups are
        // included too.
        val adapter = drawerList(activity).expandableListAdapter
        return (0 until adapter.groupCount).associate { g ->
            (adapter.getGroup(g) as MenuItem2).title to
                (0 until adapter.getChildrenCount(g)).map { (adapter.getChild(g, it) as MenuItem2).title }
        }
    }

    /** The drawer rows outside the list that are shown, by id. */
    private fun shownRows(activity: NavigationActivity, vararg ids: Int): List<Int> =
        ids.filter { activity.binding.drawerLayout.findViewById<View>(it)!!.visibility == View.VISIBLE }

    /**
     * Only rows the ExpandableListView has laid out are its children, so the title must sit in an
     * expanded group that is on screen; single() fails otherwise.
     */
    private fun tapListEntry(activity: NavigationActivity, title: String) {
        val list = drawerList(activity)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView?>(R.id.child_title)?.text == title }
        // getPositionForView gives the row's flat position, which counts the group headers above
        // it, and performItemClick runs the list's own click handling as a tap would.
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle()
    }

    /**
     * Searches the whole drawer layout by id; !! fails the test when the row is missing.
     */
    private fun tapRow(activity: NavigationActivity, id: Int) {
        activity.binding.drawerLayout.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** The log-out question (dialog_log_out) if it is shown. */
    private fun exitDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.logout_button) != null }

    /**
     * The nav controller of the NavHostFragment in content_host; its current destination id is the
     * one the drawer navigated to.
     */
    private fun currentDestination(activity: NavigationActivity) =
        Navigation.findNavController(activity, R.id.content_host).currentDestination?.id

    /**
     * The NavHostFragment's primary navigation fragment is the screen its child fragment manager
     * is showing.
     */
    private fun shownScreen(activity: NavigationActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_host)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Compares resource entry names, so a failure shows readable destination names instead of
     * numbers.
     */
    private fun assertShows(activity: NavigationActivity, destination: Int, screen: KClass<*>) {
        assertEquals(activity.resources.getResourceEntryName(destination),
            currentDestination(activity)?.let { activity.resources.getResourceEntryName(it) })
        // isInstance also accepts subclasses; a null fragment fails the check.
        assertTrue("${shownScreen(activity)} is no ${screen.simpleName}", screen.isInstance(shownScreen(activity)))
    }

    @Test
    fun theDrawerShowsTheEntriesThePermissionsAllow() {
        // Every drawer row outside the list that either user might see. shownRows keeps this
        // order, so the expected lists below follow it.
        val rows = intArrayOf(R.id.personal_info_layout, R.id.chat_room_layout, R.id.punch_info_group_layout, R.id.location_info_group_layout,
            R.id.nav_benefits_menu_layout, R.id.nav_ess_menu_layout, R.id.settings_and_more_group, R.id.logout_group_layout)
        val ann = openMainScreen("ann@example.test", "Secret-1")
        // the up button of the first screen opens the drawer (it starts to slide out: Robolectric draws no frames)
        var sliding = false
        // The listener is added before the up press, so the first state change is caught.
        ann.binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Only the settling state is looked for, because the drawer never reaches the open
            // state without drawn frames.
            override fun onDrawerStateChanged(newState: Int) { sliding = sliding || newState == DrawerLayout.STATE_SETTLING }
        })
        ann.onSupportNavigateUp()
        idle()
        assertTrue(sliding)
        // The demo employee's permissions give a My Data group with four entries and a Team
        // Management group with only Dashboard.
        assertEquals(mapOf("My Data" to listOf("Clock In/Out", "Schedule", "Timesheets", "Time Off"),
            "Team Management" to listOf("Dashboard")), drawerEntries(ann))
        assertEquals(listOf(R.id.personal_info_layout, R.id.punch_info_group_layout, R.id.settings_and_more_group,
            R.id.logout_group_layout), shownRows(ann, *rows))
        // Finishes the first screen before the second sign-in builds a new one; each block asserts
        // on the activity its own openMainScreen returned.
        ann.finish()

        // The boss's user_data grants the team permissions, chat, benefits and continuous
        // tracking. These appear as five team entries and the chat, location and benefits rows,
        // with no My Data group.
        val boss = openMainScreen("boss@example.test", "Secret-3")
        assertEquals(mapOf("Team Management" to listOf("Dashboard", "Team Schedule", "Team Timesheets", "Team Time Off",
            "Crisis Management")), drawerEntries(boss))
        assertEquals(listOf(R.id.chat_room_layout, R.id.location_info_group_layout, R.id.nav_benefits_menu_layout, R.id.settings_and_more_group,
            R.id.logout_group_layout), shownRows(boss, *rows))
    }

    @Test
    fun eachDrawerEntryOpensItsScreen() {
        val boss = openMainScreen("boss@example.test", "Secret-3")
        // Each title is paired with the destination id and the fragment class expected there.
        val bossList = listOf("Team Schedule" to (R.id.team_schedule to TeamScheduleFragment::class),
            "Team Timesheets" to (R.id.team_timesheet to TeamTimesheetFragment::class),
            "Team Time Off" to (R.id.team_timeoff to TeamTimeoffFragment::class),
            "Crisis Management" to (R.id.crisisManagement to CrisisManagementFragment::class))
        for ((title, screen) in bossList) {
            tapListEntry(boss, title)
            assertShows(boss, screen.first, screen.second)
        }
        // These rows lie outside the expandable list, so they are clicked directly rather than
        // through performItemClick.
        val bossRows = listOf(R.id.chat_room_layout to (R.id.chatroom to ChatRoomFragment::class),
            R.id.location_info_group_layout to (R.id.locationInfoFragment to LocationInfoFragment::class),
            R.id.benefits_layout to (R.id.benefits to BenefitsFragment::class),
            R.id.enrollment_history_layout to (R.id.enrollmentHistory to EnrollmentHistoryFragment::class),
            R.id.documents_layout to (R.id.documentsForms to DocumentsFormsFragment::class))
        for ((row, screen) in bossRows) {
            tapRow(boss, row)
            assertShows(boss, screen.first, screen.second)
        }
        boss.finish()

        val ann = openMainScreen("ann@example.test", "Secret-1")
        // Before any tap, the main screen opens at clock in/out.
        assertShows(ann, R.id.clockinout, ClockInOutFragment::class)
        // The list ends with Clock In/Out, so that is the screen whose dashboard button is pressed
        // below.
        val annList = listOf("Schedule" to (R.id.schedule to ScheduleFragment::class),
            "Timesheets" to (R.id.timesheet to TimesheetFragment::class),
            "Time Off" to (R.id.timeoff to TimeoffFragment::class),
            "Dashboard" to (R.id.dashboard to DashboardFragment::class),
            "Clock In/Out" to (R.id.clockinout to ClockInOutFragment::class))
        for ((title, screen) in annList) {
            tapListEntry(ann, title)
            assertShows(ann, screen.first, screen.second)
        }
        // the shortcuts between the two: clock in/out's dashboard button, the dashboard's clock in/out button
        shownScreen(ann)!!.requireView().findViewById<View>(R.id.button)!!.performClick()
        idle()
        assertShows(ann, R.id.dashboard, DashboardFragment::class)
        shownScreen(ann)!!.requireView().findViewById<View>(R.id.clockinout_button)!!.performClick()
        idle()
        assertShows(ann, R.id.clockinout, ClockInOutFragment::class)
        // an ESS page's navigationTo ends in the event with the menu entry it names
        MyApplication.instance.ghEventBus.post(NavigateToEvent("false", R.id.schedule))
        idle()
        assertShows(ann, R.id.schedule, ScheduleFragment::class)
        // The switch-account row is tapped here although it is not in the first test's rows list;
        // the settings row opens the Compose settings fragment.
        val annRows = listOf(R.id.personal_info_layout to (R.id.personalInfoFragment to PersonalInfoFragment::class),
            R.id.punch_info_group_layout to (R.id.punchInfoFragment to PunchInfoFragment::class),
            R.id.switch_account_layout to (R.id.selectCompanyFragment to SelectCompanyFragment::class),
            R.id.settings_and_more_group to (R.id.settingsFragmentCompose to SettingsFragmentCompose::class))
        for ((row, screen) in annRows) {
            tapRow(ann, row)
            assertShows(ann, screen.first, screen.second)
        }
    }

    @Test
    fun backFollowsTheWebPageThenAsksToExitAndLogOutEndsTheSession() {
        val ann = openMainScreen("ann@example.test", "Secret-1")
        // FCM hands the app a token while logged in: it is registered on the backend
        Robolectric.setupService(GhFirebaseMessagingService::class.java).onNewToken("token-ann")
        // Token registration runs off the main thread, so the backend's token list is polled until
        // it holds the token.
        assertTrue(StandInBackend.waitUntil { backend.http("GET", "/_stub/tokens").contains("token-ann") })
        // the drawer's "log out" asks first; "cancel" keeps the session
        tapRow(ann, R.id.logout_group_layout)
        // exitDialog picks the last showing dialog that has a logout_button; !! fails the test if
        // the question did not appear.
        exitDialog()!!.findViewById<Button>(R.id.cancel_button)!!.performClick()
        idle()
        // After cancel, no log-out dialog is left showing.
        assertNull(exitDialog())

        tapListEntry(ann, "Schedule")
        // The schedule destination's fragment must be a WebContentFragment; otherwise the cast
        // fails the test.
        val schedule = shownScreen(ann) as WebContentFragment
        val webView = schedule.requireView().findViewById<WebView>(R.id.webview)
        // The page's script calls the app through the object registered under the name Android;
        // the test calls that object directly.
        val bridge = shadowOf(webView).getJavascriptInterface("Android") as JsBridge
        // the page shows an inner page: back goes back within the web page
        Thread { bridge.onPageShown("ShiftDetails,show") }.apply { start(); join() }
        ann.onBackPressed()
        idle()
        // The destination stays on schedule: the page itself took the back press.
        assertShows(ann, R.id.schedule, ScheduleFragment::class)
        // the page is at its own start: back leaves it for the previous screen
        Thread { bridge.onPageShown(schedule.getContainerName() + ",show") }.apply { start(); join() }
        ann.onBackPressed()
        idle()
        // The previous screen is clock in/out, the start destination.
        assertShows(ann, R.id.clockinout, ClockInOutFragment::class)
        assertNull(exitDialog())

        // at the first screen back asks whether to log out; "log out" ends the session
        ann.onBackPressed()
        idle()
        exitDialog()!!.findViewById<Button>(R.id.logout_button)!!.performClick()
        idle()
        assertSignedOut(ann)
        // Logging out also removes the token on the backend; this happens asynchronously, so it is
        // polled.
        assertTrue(StandInBackend.waitUntil { !backend.http("GET", "/_stub/tokens").contains("token-ann") })
    }

    /** The sign-in screen was started, the main screen closes, the session is cleared. */
    private fun assertSignedOut(activity: NavigationActivity) {
        // nextStartedActivity would be null if nothing was started, and the .component access
        // would then throw.
        assertEquals(LoginNativeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val prefs = app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
        // Both the in-memory session and the saved LoginInfo preferences must be cleared.
        assertNull(UserSession.ghAuthorization)
        assertFalse(prefs.getBoolean("is_login", false))
        assertNull(prefs.getString("company_employee_id", null))
    }

    @Test
    fun theInvalidEssPagesLogOutButtonAsksThenEndsTheSession() {
        val ann = openMainScreen("ann@example.test", "Secret-1")
        // ann has no ESS permission: the ESS home page an ESS link opens shows its invalid-ESS layout
        MyApplication.instance.ghEventBus.post(NavigateToEvent("false", R.id.ess_home))
        idle()
        val page = shownScreen(ann)!!.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.invalid_ess_layout).visibility)
        // The invalid page's log-out goes through the same question dialog as the drawer's.
        page.findViewById<Button>(R.id.invalid_ess_logout_button).performClick()
        idle()
        exitDialog()!!.findViewById<Button>(R.id.logout_button)!!.performClick()
        idle()
        assertSignedOut(ann)
    }

    @Test
    fun anAccountTheServerNoLongerHasIsSignedOutWhenTheNetworkReturns() {
        val ann = openMainScreen("ann@example.test", "Secret-1")
        // The account is removed on the backend while the main screen is open.
        backend.http("DELETE", "/_stub/users?email=ann@example.test")
        // the network's return refreshes the access data: the server no longer finds the account
        app.sendBroadcast(Intent(ann.CONNECTIVITY_ACTION))
        // Each poll idles one second of main-looper time. peekNextStartedActivity leaves the start
        // recorded, so assertSignedOut can still pop it.
        assertTrue(StandInBackend.waitUntil { idle(1); shadowOf(app).peekNextStartedActivity() != null })
        // No log-out question appears: a vanished account is signed out without asking.
        assertNull(exitDialog())
        assertSignedOut(ann)
    }

    @Test
    fun aNotificationTapOpensTheScreenItsTypeNames() {
        // the tray hands the message's data to the launcher activity
        val tap = Intent(app, MainActivity::class.java).putExtra("click_action", "Timesheet Approved").putExtra("data", "{}")
        // The tap goes to MainActivity, which passes it on, so the first screen shown is the one
        // the click_action names, not clock in/out.
        val ann = openMainScreen("ann@example.test", "Secret-1", tap)
        assertShows(ann, R.id.timesheet, TimesheetFragment::class)
        // with the main screen open, the next tap reaches it as a new intent (single top)
        val next = Intent(app, MainActivity::class.java).putExtra("click_action", "Time Off Approved").putExtra("data", "{}")
        // newIntent delivers the next main-screen intent to the same controller instead of
        // building a second activity, so the earlier activity reference still reads the screen.
        screen.newIntent(launchApp(next))
        idle()
        assertShows(ann, R.id.timeoff, TimeoffFragment::class)
    }
}
