package com.norvinia.time_and_attendance.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSHomeFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSManagerFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSSupervisorFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.fragment.ta.BenefitsFragment
import com.norvinia.time_and_attendance.fragment.ta.ChatRoomFragment
import com.norvinia.time_and_attendance.fragment.ta.CrisisManagementFragment
import com.norvinia.time_and_attendance.fragment.ta.DashboardFragment
import com.norvinia.time_and_attendance.fragment.ta.DocumentsFormsFragment
import com.norvinia.time_and_attendance.fragment.ta.ScheduleFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamScheduleFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamTimeoffFragment
import com.norvinia.time_and_attendance.fragment.ta.TeamTimesheetFragment
import com.norvinia.time_and_attendance.fragment.ta.TimeoffFragment
import com.norvinia.time_and_attendance.fragment.ta.TimesheetFragment
import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment
import com.norvinia.time_and_attendance.fragment.web.TermsFragment
import com.norvinia.time_and_attendance.settings.SettingsFragmentCompose
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import app.session.UserSession
import app.support.BadgeDrawable
import app.ui2.NavigationMenuAdapter
import app.ui3.ClickDebounce
import viewmodel.NavigationViewModel
import listener.ActivityCallbacks
import listener.ChatCountListener
import listener.DrawerListener
import listener.LifecycleCallbacks
import listener.ModuleNavigationListener
import listener.PersonalInfoListener
import menu.MenuItem2

class NavigationActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    DrawerListener,
    ActivityCallbacks,
    LifecycleCallbacks,
    ChatCountListener,
    ModuleNavigationListener,
    PersonalInfoListener {

    private var viewModel: NavigationViewModel? = null

    private var lastTopInsetsValue = 0
    private var ignoreInsets = false

    private var mMenuAdapter: NavigationMenuAdapter? = null

    // Multilevel Expandable listview
    private val menuList: HashMap<MenuItem2, ArrayList<MenuItem2>> = HashMap()
    private val menuHeaderList: ArrayList<MenuItem2> = ArrayList()

    private var menuBadge: BadgeDrawable? = null
    private var actionToggle: ActionBarDrawerToggle? = null

    /**
     * -1 means no fragment id has been recorded.
     */
    private var lastFragmentId = -1

    private fun setUpEdgeToEdgeDrawerHandling() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v: View, insets: WindowInsetsCompat ->
            if (!ignoreInsets) {
                val innerPadding =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // A zero top inset never overwrites the stored value, so the content keeps the
                // last non-zero status-bar padding rather than sliding under the status bar when a
                // later pass reports 0.
                if (innerPadding.top != 0) lastTopInsetsValue = innerPadding.top
                v.setPadding(
                    innerPadding.left,
                    lastTopInsetsValue,
                    innerPadding.right,
                    innerPadding.bottom
                )
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { v: View, insets: WindowInsetsCompat ->
            val innerPadding =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top padding is always 0 here, whatever the system bar reports; only the sides
            // and bottom follow the insets.
            v.setPadding(innerPadding.left, 0, innerPadding.right, innerPadding.bottom)
            insets
        }
    }

    private fun setupActionBarToggle() {
        // ActionBarDrawerToggle provides the hamburger button
        actionToggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar)

        menuBadge = BadgeDrawable(binding.toolbar.context)
        // Setting the drawable also syncs the toggle state
        actionToggle?.drawerArrowDrawable = menuBadge!!

        // The badge always starts hidden. invalidateSelf redraws it with the flag cleared.
        if (menuBadge != null && menuBadge!!.showBadge) {
            menuBadge!!.showBadge = false
            menuBadge!!.invalidateSelf()
        }
    }

    private fun setSelectedMenuItemByFragment(fragment: Fragment?) {
        // Any fragment not listed, including null, selects the clock in/out item.
        val id: Int = when (fragment) {
            is ClockInOutFragment -> R.id.clockinout
            is DashboardFragment -> R.id.dashboard
            is ScheduleFragment -> R.id.schedule
            is TimesheetFragment -> R.id.timesheet
            is TimeoffFragment -> R.id.timeoff
            is TeamScheduleFragment -> R.id.team_schedule
            is TeamTimesheetFragment -> R.id.team_timesheet
            is TeamTimeoffFragment -> R.id.team_timeoff
            is BenefitsFragment -> R.id.benefits
            is DocumentsFormsFragment -> R.id.documentsForms
            is CrisisManagementFragment -> R.id.crisisManagement
            is FeedbackSelectionFragment -> R.id.feedback
            is ChatRoomFragment -> R.id.chatroom
            is PunchInfoFragment -> R.id.punchInfoFragment
            is LocationInfoFragment -> R.id.locationInfoFragment
            is SelectCompanyFragment -> R.id.selectCompanyFragment
            is TermsFragment -> R.id.termsFragment
            is PrivacyFragment -> R.id.privacyFragment
            is ESSHomeFragment -> R.id.ess_home
            is ESSManagerFragment -> R.id.ess_manager_employee_profile
            is ESSSupervisorFragment -> R.id.ess_supervisor_employee_profile
            is SettingsFragmentCompose -> R.id.settingsFragmentCompose
            else -> R.id.clockinout
        }

        setSelectedMenuItem(id)
    }

    private fun setupDrawer() {
        // This must run before the adapter is built, because the adapter is given menuHeaderList
        // and menuList and reads whatever they hold.
        configureMenuItems()

        // Observe profile bitmap changes to update image
        viewModel?.profileBitmap?.observe(this) {
            updateProfileImage()
        }

        // Set up click listener for the profile image layout
        val profileLayout = binding.drawerLayout.findViewById<View>(R.id.profile_image_layout)
        // Taps within 1000 ms of the last one are ignored, so repeated taps cannot queue several
        // navigations.
        ClickDebounce.setDebouncedClickListener(profileLayout, 1000L) {
            if (UserSession.isTa && !UserSession.isEmployer) {
                // Opening the photo screen requires a non-null, non-empty tab bar option list. The
                // null check before size guards the `!!`.
                if (GhModelEmployee.getTabBarOptions() != null && GhModelEmployee.getTabBarOptions()?.size!! > 0) {
                    binding.drawerLayout.closeDrawers()
                    // Navigation waits 200 ms after the drawers start closing.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val navController = Navigation.findNavController(this, R.id.content_host)
                        navController.navigate(R.id.profilePhotoFragment, null, null)
                    }, 200)
                }
            }
        }

        binding.drawerLayout.findViewById<ImageView>(R.id.drawer_close_button)
            ?.setOnClickListener(ClickDebounce.DebouncedClickListener(1000) {
                binding.drawerLayout.closeDrawers()
            })

        // For TA users, exactly one of the manager and employee menus is visible.
        binding.managerMenu.menuContainer.visibility =
            if (UserSession.isAbleToViewDashboard) View.VISIBLE else View.GONE
        binding.employeeMenu.menuContainer.visibility =
            if (!UserSession.isAbleToViewDashboard) View.VISIBLE else View.GONE

        binding.essMenu.root.visibility = if (UserSession.hasEssPermission) View.VISIBLE else View.GONE

        // This runs after the dashboard check, so for non-TA users it hides both menus whatever
        // that check chose.
        if (!UserSession.isTa) {
            binding.managerMenu.menuContainer.visibility = View.GONE
            binding.employeeMenu.menuContainer.visibility = View.GONE
        }

        // The list is picked by the visibility set above, so this must stay after those
        // assignments. If both menus are hidden, the employee list is still wired up.
        val listView = if (binding.managerMenu.menuContainer.visibility == View.VISIBLE) {
            binding.managerMenu.expandableMenu
        } else {
            binding.employeeMenu.expandableMenu
        }

        listView.setGroupIndicator(null)  // This hides the default indicator

        mMenuAdapter = NavigationMenuAdapter(this, menuHeaderList, menuList, listView)
        listView.setAdapter(mMenuAdapter)

        // Set the choice mode to single selection
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE)

        listView.setOnGroupClickListener { parent, v, groupPosition, id ->
            val arrowImageView = v.findViewById<ImageView>(R.id.header_arrow)

            // Rotate the arrow according to the current expansion state
            if (parent.isGroupExpanded(groupPosition)) {
                // Expanded group (about to collapse): arrow at 180 degrees
                arrowImageView.rotation = 180f
            } else {
                // Collapsed group (about to expand): arrow at 0 degrees
                arrowImageView.rotation = 0f
            }

            // Toggle expand/collapse
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition)
            } else {
                parent.expandGroup(groupPosition) // Expands the group
            }

            setExpandableListViewHeightBasedOnChildren(parent)
            // Returning true consumes the click, so the list's own expand/collapse does not toggle
            // the group a second time.
            true
        }

        // Set child click listener
        listView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)

            val cv = v.findViewById<TextView>(R.id.child_title)
            val selectedMenuName = cv.text
            // Children are matched by their displayed text against the localized strings, so child
            // titles must equal these resources exactly. An unmatched title only closes the
            // drawer.
            if (menuHeaderList[groupPosition].title == getString(R.string.my_data)) {
                if (selectedMenuName == getString(R.string.clockInOut)) {
                    handleCustomMenuClick(R.id.clockinout)
                } else if (selectedMenuName == getString(R.string.schedule)) {
                    handleCustomMenuClick(R.id.schedule)
                } else if (selectedMenuName == getString(R.string.timesheets)) {
                    handleCustomMenuClick(R.id.timesheet)
                } else if (selectedMenuName == getString(R.string.timeoff)) {
                    handleCustomMenuClick(R.id.timeoff)
                }
            } else if (menuHeaderList[groupPosition].title == getString(R.string.team_management)) {
                if (selectedMenuName == getString(R.string.dashboard)) {
                    handleCustomMenuClick(R.id.dashboard)
                } else if (selectedMenuName == getString(R.string.team_schedule)) {
                    handleCustomMenuClick(R.id.team_schedule)
                } else if (selectedMenuName == getString(R.string.team_timesheets)) {
                    handleCustomMenuClick(R.id.team_timesheet)
                } else if (selectedMenuName == getString(R.string.team_timeoff)) {
                    handleCustomMenuClick(R.id.team_timeoff)
                } else if (selectedMenuName == getString(R.string.crisis_management)) {
                    handleCustomMenuClick(R.id.crisisManagement)
                }
            }

            // This keeps the group open after a child click. Its Boolean result becomes the
            // listener's return value.
            parent.expandGroup(groupPosition, true)
        }

        // Expand all the Groups
        for (i in 0 until mMenuAdapter!!.headers.size) {
            listView.expandGroup(i, true)
        }

        setExpandableListViewHeightBasedOnChildren(listView)

        // Update profile image immediately
        updateProfileImage()

        // -1 means no fragment has been recorded yet, so no child is preselected.
        if (lastFragmentId != -1) {
            setSelectedExpandableListChildMenuItem(lastFragmentId)
        }
    }
}
