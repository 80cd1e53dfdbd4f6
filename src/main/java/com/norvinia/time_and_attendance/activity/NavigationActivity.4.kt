package com.norvinia.time_and_attendance.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.collection.c_2
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.f_2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import java.util.ArrayDeque
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.EssParameterListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import app.session.UserSession
import app.support.AppUtils
import viewmodel.NavigationViewModel

class NavigationActivity : BaseActivity(),
    NavigationView.b_2, DrawerListener, ActivityCallbacks, LifecycleCallbacks, ChatCountListener,
    ModuleNavigationListener, PersonalInfoListener {

    private var viewModel: NavigationViewModel? = null
    private var fragmentMap: Map<Int, Pair<Int, Boolean>>? = null
    private var toolbarTitle: TextView? = null
    private var lastFragmentId = -1

    private var essFragmentMap: Map<Int, Triple<String, String, Int>>? = null
    private var essBackStack = ArrayDeque<Int>()     // ordered stack for ESS menu or top page

    private fun getNavigationStartOption(): Pair<f_2, Int> {
        var startDestinationId = R.id.ess_home
        var navOptions = f_2().apply {
            a = false
            b = R.id.dashboard
            c = true
            d = -1
            e = -1
            f = -1
            g = -1
        }
        val tabBarOptions = GhModelEmployee.tabBarOptions
        // TA users start on a module only when tab bar options exist and no ESS parameters are
        // pending; with pending parameters an ESS user takes the ESS branch instead.
        if (UserSession.isTa && tabBarOptions != null && tabBarOptions.size > 0 && !UserSession.hasPendingEssParameters) {
            // start on the first enabled TA module
            if (UserSession.hasClockInOut) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.clockinout
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.clockinout
            } else if (UserSession.hasSchedule) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.schedule
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.schedule
            } else if (UserSession.hasTimesheet) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.timesheet
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.timesheet
            } else if (UserSession.hasTimeOff) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.timeoff
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.timeoff
            } else if (UserSession.hasBenefits) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.benefits
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.benefits
            } else if (UserSession.hasDashboard) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.dashboard
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.dashboard
            } else if (UserSession.hasTeamSchedule) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.team_schedule
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.team_schedule
            } else if (UserSession.hasTeamTimesheet) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.team_timesheet
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.team_timesheet
            } else if (UserSession.hasTeamTimeOff) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.team_timeoff
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.team_timeoff
            } else if (UserSession.hasCrisisManagement) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.crisisManagement
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.crisisManagement
            } else if (UserSession.hasChatroom) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.chatroom
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.chatroom
            } else if (UserSession.hasFeedback) {
                navOptions = f_2().apply {
                    a = false
                    b = R.id.feedback
                    c = true
                    d = -1
                    e = -1
                    f = -1
                    g = -1
                }
                startDestinationId = R.id.feedback
            } else {
                // No TA module is enabled, so the waiting page is used while navOptions keeps the
                // dashboard-based value built above.
                startDestinationId = R.id.waitingFragment
            }
        } else if (UserSession.isEss) {
            // hand pending ESS parameters to the current page
            if (UserSession.hasPendingEssParameters && getPrimaryFragment() is EssParameterListener) {
                // This needs an ess_home entry in essFragmentMap with all three values non-null,
                // or the !! calls below throw.
                val essListener = getPrimaryFragment() as EssParameterListener
                essListener.onSetESSParameters(
                    essFragmentMap!![R.id.ess_home]?.first!!,
                    essFragmentMap!![R.id.ess_home]?.second!!,
                    essFragmentMap!![R.id.ess_home]?.third!!,
                    UserSession.pendingEssArgument,
                    UserSession.pendingEssOption,
                    UserSession.pendingEssFlag
                )
            }
            // Pending parameters are cleared whether or not a listener took them, so they are
            // handed over at most once.
            UserSession.hasPendingEssParameters = false
            UserSession.clearPendingEssParameters()
            navOptions = f_2().apply {
                a = false
                b = R.id.ess_home
                c = true
                d = -1
                e = -1
                f = -1
                g = -1
            }
            // Every call pushes ess_home again, so it sits at the bottom of essBackStack.
            essBackStack.push(R.id.ess_home)
        } else {
            startDestinationId = R.id.waitingFragment
        }
        // The checked menu item and lastFragmentId follow the chosen start page in every branch,
        // including the waiting page.
        setSelectedMenuItem(startDestinationId)
        lastFragmentId = startDestinationId
        return Pair(navOptions, startDestinationId)
    }

    private fun getPrimaryFragment(): Fragment? {
        val hostFragment = supportFragmentManager.findFragmentById(R.id.content_host)
        // This is null when content_host holds no fragment.
        return hostFragment?.childFragmentManager?.A
    }

    private fun handleCustomMenuClick(
        id: Int,
        pageName: String? = null,
        switchEssType: Boolean = false,
        switchEssTypeGoHome: Boolean = false
    ) {

        // get the id of the current destination
        val currentNavController = c_2.e(this, R.id.content_host)
        val currentDestination: NavDestination? = currentNavController.d()
        // This is null before any destination is shown, which the clock in/out check treats as
        // "not already there".
        val currentDestinationId: Int? = currentDestination?.A

        // close drawer
        binding.drawerLayout.d(false)

        // changes the checked item unless it's the help center
        if (id != R.id.help_center) {
            // Help center opens a browser and leaves the app's page unchanged, so the checked item
            // stays where it was.
            setSelectedMenuItem(id)
        }

        // Silent notifications are reset on every click and turned back on only for the chatroom
        // below.
        MyApplication.getInstance().ghNotificationManager.setSilentNotification(false)

        // only TA users refresh employee data
        if (UserSession.isTa)
            // Only TA users refresh employee data on a menu click.
            MyApplication.getInstance().ghDataService.updateEmployeeData()

        // This is updated before any navigation, even for help_center and for ids that match no
        // branch.
        lastFragmentId = id

        // location data logic
        if (id == R.id.clockinout) {
            // This navigates only when clock in/out is not already showing, so choosing it again
            // adds no second copy.
            if (currentDestinationId == null || R.id.clockinout != currentDestinationId) {
                if (viewModel != null)
                    // Location updates start only once viewModel is set.
                    MyApplication.getInstance().ghLocationManager.startLocationUpdates()
                c_2.e(this, R.id.content_host)
                    .e(id, null, null)
                toolbarTitle?.text = getString(R.string.clockInOut)
                // Permissions are checked after navigating, so the page opens first.
                checkLocationPermissions()
            }
            //Main Menu section
        } else if (id == R.id.dashboard ||
            id == R.id.schedule ||
            id == R.id.timesheet ||
            id == R.id.timeoff ||
            id == R.id.team_schedule ||
            id == R.id.team_timesheet ||
            id == R.id.team_timeoff ||
            id == R.id.benefits ||
            id == R.id.documentsForms ||
            id == R.id.enrollmentHistory ||
            //Management section
            id == R.id.crisisManagement ||
            id == R.id.feedback ||
            id == R.id.chatroom

        ) {
            // fragmentMap must hold every id in the list above; a missing entry throws on the !!
            // below.
            val fragEntry = fragmentMap!![id]
            showSelectedFragment(
                id,
                currentDestinationId,
                fragEntry!!.first,
                fragmentMap!![id]!!.second,
                pageName,
                false
            )
            if (id == R.id.chatroom)
                MyApplication.getInstance().ghNotificationManager.setSilentNotification(true)
        } else if (id == R.id.ess_home ||
            // ESS main items on menu
            id == R.id.ess_direct_deposits ||
            id == R.id.ess_messages ||
            id == R.id.ess_my_profile ||
            id == R.id.ess_paychecks ||
            id == R.id.ess_w2_forms ||
            id == R.id.ess_hr ||
            id == R.id.ess_pending_transactions ||
            id == R.id.ess_profile_section
        ) {
            // The checked item and lastFragmentId change at once, but the ESS page appears only
            // 500 ms later on the main thread, so quick repeated clicks can queue several pages.
            Handler(Looper.getMainLooper()).postDelayed({
                // The back stack is cleared inside the delayed block, just before showESSFragment
                // runs, not at click time.
                if (switchEssTypeGoHome) {
                    // clear the back stack
                    essBackStack.clear()
                }
                // essFragmentMap must hold an entry for this id, or the !! calls throw.
                val essEntry = essFragmentMap!![id]
                showESSFragment(
                    id,
                    R.id.ess_home,
                    essEntry!!.first,
                    essEntry!!.second,
                    essEntry!!.third,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (
        // ESS MGR items on menu
            id == R.id.ess_manager_employee_profile ||
            id == R.id.ess_manager_check_history ||
            id == R.id.ess_manager_w2_1099_history ||
            id == R.id.ess_manager_direct_deposits ||
            id == R.id.ess_manager_awards ||
            id == R.id.ess_manager_certifications ||
            id == R.id.ess_manager_company_assets ||
            id == R.id.ess_manager_education ||
            id == R.id.ess_manager_employee_contacts ||
            id == R.id.ess_manager_employee_documents ||
            id == R.id.ess_manager_prior_employment ||
            id == R.id.ess_manager_skills ||
            id == R.id.ess_manager_training ||
            id == R.id.ess_manager_pending_transactions
        ) {
            // delay before showing the page
            Handler(Looper.getMainLooper()).postDelayed({
                // Manager pages use the fixed manager page name and the user name instead of an
                // essFragmentMap entry, and pass 1 where supervisor pages pass 0.
                showESSFragment(
                    id,
                    R.id.ess_home,
                    MyApplication.MANAGER_PAGE_NAME,
                    UserSession.getUserName(),
                    1,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (
        // ESS SUP items on menu
            id == R.id.ess_supervisor_employee_profile ||
            id == R.id.ess_supervisor_check_history ||
            id == R.id.ess_supervisor_w2_1099_history ||
            id == R.id.ess_supervisor_direct_deposits ||
            id == R.id.ess_supervisor_awards ||
            id == R.id.ess_supervisor_certifications ||
            id == R.id.ess_supervisor_company_assets ||
            id == R.id.ess_supervisor_education ||
            id == R.id.ess_supervisor_employee_contacts ||
            id == R.id.ess_supervisor_employee_documents ||
            id == R.id.ess_supervisor_prior_employment ||
            id == R.id.ess_supervisor_skills ||
            id == R.id.ess_supervisor_training ||
            id == R.id.ess_supervisor_pending_transactions

        ) {
            // delay before showing the page
            Handler(Looper.getMainLooper()).postDelayed({
                showESSFragment(
                    id,
                    R.id.ess_home,
                    MyApplication.SUPERVISOR_PAGE_NAME,
                    UserSession.getUserName(),
                    0,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (id == R.id.selectCompanyFragment) {
            val bundle = Bundle()
            // The page is opened with "titleBar" set to false.
            bundle.putBoolean("titleBar", false)
            c_2.e(this, R.id.content_host).e(id, bundle, null)
        } else if (id == R.id.personalInfoFragment ||
            id == R.id.punchInfoFragment ||
            id == R.id.locationInfoFragment ||
            id == R.id.termsFragment ||
            id == R.id.settingsFragment ||
            id == R.id.settingsFragmentCompose ||
            id == R.id.privacyFragment
        ) {
            c_2.e(this, R.id.content_host).e(id, null, null)
        } else if (id == R.id.help_center) {
            AppUtils.openUrlInBrowser(this, "https://support.example/hc/en-us")
        }

        // restore the menu icon on the toolbar
        binding.toolbar.setNavigationIcon(R.drawable.nav_menu_icon)

        // log any menu click in the navigation activity
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.goto_text) + " " + title,
            getString(R.string.navigationactivity)
        )
    }
}
