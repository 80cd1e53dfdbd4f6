/*
 * Builds the navigation drawer's contents from the permission flags in UserSession and the
 * employee data in GhModelEmployee. configureMenuItems clears and refills menuHeaderList and
 * menuList, which map each Time & Attendance section header to its child entries. It then shows or
 * hides the ESS, Benefits, Common and Additional Settings sections and attaches debounced click
 * listeners to their rows. A click does one of three things: posts a NavigationUiState to
 * viewModel.uiState, sets viewModel.drawerLiveData, or calls a navigation helper directly. The
 * Benefits and Common divider rules read section visibility that earlier steps set, so the section
 * blocks must keep their current order.
 */
package com.norvinia.time_and_attendance.activity

import android.view.View
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import listener.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listener.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import menu.MenuItem2
import app.session.UserSession
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener
import java.util.ArrayList
import java.util.HashMap

/**
 * Activity that hosts the navigation drawer and implements the listed listener interfaces, so each
 * of their methods has to be defined on this class.
 */
class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, DrawerListener,
    ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {

    /**
     * Must be assigned before any drawer row is clicked, because the click lambdas read it at
     * click time; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: NavigationViewModel
    /**
     * Maps each section header to its child entries; the keys are the same MenuItem2 objects that
     * are stored in menuHeaderList.
     */
    private val menuList: HashMap<MenuItem2, ArrayList<MenuItem2>> = java.util.HashMap()
    /**
     * Section headers in insertion order, which puts My Data before Team Management whenever both
     * are present.
     */
    private val menuHeaderList: ArrayList<MenuItem2> = ArrayList()

    /**
     * Rebuilds the drawer state from the current session. It can be called again after the session
     * changes, because it starts by clearing the lists it fills.
     */
    private fun configureMenuItems() {
        // Both collections are cleared first so that a repeated call does not add duplicate
        // headers or leave stale child lists behind.
        menuHeaderList.clear()
        menuList.clear()
        // Users who can view the dashboard get the nav3MyData layout; all other users get
        // toolbarLayoutV3. Later findViewById lookups for the Time & Attendance section use this
        // choice.
        val menuLayout = if (UserSession.ableToViewDashboard) binding.toolbar17.nav3MyData else binding.toolbar14.toolbarLayoutV3
        // The toolbar divider is the inverse of the feature flag: it shows only when
        // AppUtils.hasAnyFeatureFlag() is false.
        binding.toolbar.divider.visibility = if (!AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE

        //Time & Attendance
        if (UserSession.isTa) {
            // The Time & Attendance block is shown only when a feature flag exists, even for users
            // with isTa set.
            menuLayout.findViewById<View>(R.id.time_and_attendance_layout).visibility = if (AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE

            //My Data
            if (AppUtils.hasAnyFeatureFlag()) {
                // Each child is added only if its permission is granted. For example, with only
                // ableToDoPunch and ableToViewTimeoff true, the list is [clockInOut, timeoff].
                var childs = ArrayList<MenuItem2>()
                if (UserSession.ableToDoPunch) childs.add(MenuItem2(getString(R.string.clockInOut), R.id.clockinout))
                if (UserSession.ableToViewSchedule) childs.add(MenuItem2(getString(R.string.schedule), R.id.schedule))
                if (UserSession.ableToViewSheet) childs.add(MenuItem2(getString(R.string.timesheets), R.id.timesheet))
                if (UserSession.ableToViewTimeoff) childs.add(MenuItem2(getString(R.string.timeoff), R.id.timeoff))
                // The My Data header, with id -2 and the My Data icon, is added only when at least
                // one child qualified, so an empty section never appears.
                if (childs.size > 0) {
                    menuHeaderList.add(MenuItem2(getString(R.string.my_data), -2).apply { icon = R.drawable.menu_icon_mydata })
                    // The header was just appended, so index size - 1 points at it and this line
                    // links it to its children.
                    menuList[menuHeaderList[menuHeaderList.size - 1]] = childs
                }
            }

            //Team Management
            if (UserSession.ableToViewDashboard && (UserSession.ableToViewDashboard || UserSession.ableToManageSchedule || UserSession.ableToManageSheet || UserSession.ableToManageCrisis)) {
                // The enclosing condition is true exactly when ableToViewDashboard is true,
                // because A && (A || …) reduces to A. The Dashboard entry below is therefore
                // always the first child here.
                var childs = ArrayList<MenuItem2>()
                if (UserSession.ableToViewDashboard) childs.add(MenuItem2(getString(R.string.dashboard), R.id.dashboard))
                if (UserSession.ableToManageSchedule) childs.add(MenuItem2(getString(R.string.team_schedule), R.id.team_schedule))
                if (UserSession.ableToManageSheet) childs.add(MenuItem2(getString(R.string.team_timesheets), R.id.team_timesheet))
                // The Team Time Off entry depends on ableToManageTimeoff, a flag that the
                // enclosing condition does not check.
                if (UserSession.ableToManageTimeoff) childs.add(MenuItem2(getString(R.string.team_timeoff), R.id.team_timeoff))
                if (UserSession.ableToManageCrisis) childs.add(MenuItem2(getString(R.string.crisis_management), R.id.crisisManagement))
                if (childs.size > 0) {
                    menuHeaderList.add(MenuItem2(getString(R.string.team_management), -2).apply { icon = R.drawable.menu_icon_teammanagement })
                    menuList[menuHeaderList[menuHeaderList.size - 1]] = childs
                }
            }
        }

        // The visibility of this container is read again by the Benefits and Common divider rules
        // further down.
        val essMainLayout = binding.previousmanager4.pendingTransactionsLayout
        //My ESS
        if (UserSession.hasEssPermission) {
            essMainLayout.visibility = View.VISIBLE
            // My Ell starts out hidden and is shown again only by the condition below.
            binding.toolbar.myEll.visibility = View.GONE
            val tabbar = GhModelEmployee.tabBarOptions
            essMainLayout.findViewById<View>(R.id.ess_divider_1).visibility = if (AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE
            // My Ell appears only for Time & Attendance users whose GhModelEmployee options are
            // reported invalid or benefits-only.
            if (UserSession.isTa && (GhModelEmployee.hasValidOptions() == false || GhModelEmployee.hasBenefitsOnly())) {
                binding.toolbar.myEll.visibility = View.VISIBLE
                // The 1000 ms debounce window stops a quick double tap from posting the state
                // twice.
                binding.toolbar.myEllLayout.setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onMyEll() }
            }
            // The Manager header and its container share one flag, so both are shown or hidden
            // together; the next pair does the same for Supervisor.
            essMainLayout.findViewById<View>(R.id.ess_manager_view_group_layout).visibility = if (UserSession.isEssManager) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_manager_view_container_layout).visibility = if (UserSession.isEssManager) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_group_layout).visibility = if (UserSession.isEssSupervisor) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_container_layout).visibility = if (UserSession.isEssSupervisor) View.VISIBLE else View.GONE
            // Managers and supervisors never see the plain employee group. Other users see it
            // unless they are Time & Attendance users with a non-empty tab bar. Traces: isTa=true
            // with tabbar=[x] gives (null or empty)=false, so the inner check is true and the
            // result is GONE. isTa=true with tabbar=null gives VISIBLE. isTa=false gives VISIBLE.
            essMainLayout.findViewById<View>(R.id.ess_employee_group_layout).visibility = if (UserSession.isEssSupervisor || UserSession.isEssManager) View.GONE else if (UserSession.isTa && !(UserSession.isTa && (tabbar == null || tabbar?.isEmpty() == true))) View.GONE else View.VISIBLE
            // The My ESS group is the complement of the employee group. The employee group's
            // visibility is read back from its view, so this line must run after the one above.
            essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).visibility = if (essMainLayout.findViewById<View>(R.id.ess_employee_group_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The My ESS container follows its group's visibility, which was just set. It starts
            // expanded whenever the group is shown.
            essMainLayout.findViewById<View>(R.id.ess_my_ess_container_layout).visibility = if (essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // HR rows in both the My ESS and employee groups depend on hrAccess.
            essMainLayout.findViewById<View>(R.id.ess_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_employee_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            //Ess Setup
            essMainLayout.findViewById<View>(R.id.ess_employee_home_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onEssHome() }
            // The employee group rows below mostly open activities directly, with tab constants
            // for ESSContainerActivity. Home and HR go through the view model instead.
            essMainLayout.findViewById<View>(R.id.ess_employee_direct_deposite_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.TAB_DIRECT_DEPOSIT) }
            essMainLayout.findViewById<View>(R.id.ess_employee_message_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(EssMessageActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_employee_my_profile_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, 0,  Constants.IS_MY_PROFILE) }
            essMainLayout.findViewById<View>(R.id.ess_employee_paychecks_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(EssPaychecksActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_employee_w2_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.TAB_W2) }
            essMainLayout.findViewById<View>(R.id.ess_employee_hr_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onEmployeeHr() }
            essMainLayout.findViewById<View>(R.id.ess_employee_pending_transactions_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(PendingTransactionsActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_employee_profile_section_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(EssMessageActivity::class.java) }

            //My ESS
            essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).setOnDebouncedClickListener(400L) {
                // The My ESS group header toggles its container between VISIBLE and GONE. It then
                // scrolls to the bottom so that newly expanded rows come into view. The shorter
                // 400 ms debounce suits repeated toggling.
                val myEssContainer = essMainLayout.findViewById<View>(R.id.ess_my_ess_container_layout)
                myEssContainer.visibility = if (myEssContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                autoScrollToBottom(essMainLayout)
            }

            // The My ESS rows mirror the employee rows. Here, though, Messages opens
            // ESSContainerActivity on MESSAGES_TAB, and Pending Transactions uses
            // showPendingTransactionsScreen instead of PendingTransactionsActivity.
            essMainLayout.findViewById<View>(R.id.ess_home_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onEssHome() }
            essMainLayout.findViewById<View>(R.id.ess_direct_deposite_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.TAB_DIRECT_DEPOSIT) }
            essMainLayout.findViewById<View>(R.id.ess_message_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.MESSAGES_TAB) }
            essMainLayout.findViewById<View>(R.id.ess_my_profile_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, 0,  Constants.IS_MY_PROFILE) }
            essMainLayout.findViewById<View>(R.id.ess_paychecks_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(EssPaychecksActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_w2_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.TAB_W2) }
            essMainLayout.findViewById<View>(R.id.ess_hr_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onEmployeeHr() }
            // This row passes null as the second argument. The manager and supervisor Pending
            // Transactions rows pass 0 and 1 for the same call.
            essMainLayout.findViewById<View>(R.id.ess_pending_transactions_layout)
                .setOnDebouncedClickListener(1000L) { showPendingTransactionsScreen(LIST, null) }
            essMainLayout.findViewById<View>(R.id.ess_profile_section_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(EssMessageActivity::class.java) }
            //Manager
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_profile_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerEmployeeProfile() }
            // Manager rows either post a manager-specific NavigationUiState or open an activity or
            // an ESSContainerActivity tab directly.
            essMainLayout.findViewById<View>(R.id.ess_manager_check_history_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(CheckHistoryActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_manager_w2_1099_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerW2() }
            essMainLayout.findViewById<View>(R.id.ess_manager_direct_deposit_layout)
                .setOnDebouncedClickListener(1000L) {  viewModel.uiState.value = NavigationUiState.onManagerEmployeeDirectDepositL() }
            essMainLayout.findViewById<View>(R.id.ess_manager_awards_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerAwards() }
            essMainLayout.findViewById<View>(R.id.ess_manager_certifications_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerCertifications() }
            essMainLayout.findViewById<View>(R.id.ess_manager_company_assets_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerCompanyAssets() }
            essMainLayout.findViewById<View>(R.id.ess_manager_education_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerEducation() }
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_contacts_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.EmployeeContactsTab) }
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_doc_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.EmployeeDocuments) }
            essMainLayout.findViewById<View>(R.id.ess_manager_prior_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.priorEmployment) }
            essMainLayout.findViewById<View>(R.id.ess_manager_skills_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSkill() }
            essMainLayout.findViewById<View>(R.id.ess_manager_training_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerTraining() }
            // Manager Pending Transactions opens the list view with argument 0.
            essMainLayout.findViewById<View>(R.id.ess_manager_pending_transactions_layout)
                .setOnDebouncedClickListener(1000L) { showPendingTransactionsScreen(LIST, 0) }

            //Supervisor
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_profile_layout)
                .setOnDebouncedClickListener(1000L) {  viewModel.uiState.value = NavigationUiState.onManagerSupervisorEmployeeProfile() }
            // Supervisor rows parallel the manager rows. Check History, contacts, documents and
            // prior employment open the same destinations as the manager rows, while the other
            // rows post the ManagerSupervisor variants of the UI state.
            essMainLayout.findViewById<View>(R.id.ess_supervisor_check_history_layout)
                .setOnDebouncedClickListener(1000L) { goToActivity(CheckHistoryActivity::class.java) }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_w2_1099_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorW2() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_direct_deposit_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorEmployeeDirectDepositL() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_awards_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorAwards() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_certifications_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorCertifications() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_company_assets_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorCompanyAssets() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_education_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorEducation() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_contacts_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.EmployeeContactsTab) }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_doc_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.EmployeeDocuments) }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_prior_layout)
                .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, Constants.priorEmployment) }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_skills_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorSkill() }
            essMainLayout.findViewById<View>(R.id.ess_supervisor_training_layout)
                .setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onManagerSupervisorTraining() }
            // Supervisor Pending Transactions opens the list view with argument 1.
            essMainLayout.findViewById<View>(R.id.ess_supervisor_pending_transactions_layout)
                .setOnDebouncedClickListener(1000L) { showPendingTransactionsScreen(LIST, 1) }
            // Time & Attendance users do not get this ESS logout row, because the Additional
            // Settings logout row is bound at the end of the method for every user.
            if (UserSession.isTa) {
                essMainLayout.findViewById<View>(R.id.logout_ess_group_layout).visibility = View.GONE
            } else {
                // Logout is requested by setting drawerLiveData to loginEnum, the same value the
                // Additional Settings logout row sets.
                essMainLayout.findViewById<View>(R.id.logout_ess_group_layout).setOnDebouncedClickListener(1000L) { viewModel.drawerLiveData.value = loginEnum }
            }


            //===========================
            // Manager
            //===========================

            essMainLayout.findViewById<View>(R.id.ess_manager_view_group_layout).setOnDebouncedClickListener(400L) {
                // Tapping the Manager header toggles its container. Unlike the My ESS header, it
                // does not scroll afterwards.
                val managerContainer = essMainLayout.findViewById<View>(R.id.ess_manager_view_container_layout)
                managerContainer.visibility = if (managerContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            // The layout passed here is the same view as essMainLayout. The arguments are the
            // manager HR row, its container, and its header arrow.
            handleExpandableListClicked(binding.previousmanager4.pendingTransactionsLayout, R.id.ess_manager_hr_layout,
                R.id.ess_manager_hr_container_layout, R.id.ess_manager_hr_header_arrow)
            // After the expandable handling is set up, clicking the manager HR row scrolls the ESS
            // section to the bottom.
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_layout).setOnDebouncedClickListener(400L) {
                autoScrollToBottom(essMainLayout)
            }

            //========================
            // Supervisor
            //========================
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_group_layout)
                .setOnDebouncedClickListener(400L) {
                    // Tapping the Supervisor header toggles its container in the same way as the
                    // manager header.
                    val supervisorContainer = essMainLayout.findViewById<View>(R.id.ess_supervisor_view_container_layout)
                    supervisorContainer.visibility = if (supervisorContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            // The same expandable-list handling as the manager block, applied to the supervisor HR
            // row, its container and its arrow.
            handleExpandableListClicked(binding.previousmanager4.pendingTransactionsLayout, R.id.ess_supervisor_hr_layout,
                R.id.ess_supervisor_hr_container_layout, R.id.ess_supervisor_hr_header_arrow
            )
            // Clicking the supervisor HR row scrolls to the bottom, in the same way as the manager
            // HR row.
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_layout).setOnDebouncedClickListener(400L) {
                autoScrollToBottom(essMainLayout)
            }


            //HR Section
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            // The HR rows and containers in both the manager and supervisor groups are shown or
            // hidden by hrAccess. These settings come after the listeners are bound, so they are
            // the final state when configureMenuItems returns.
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_container_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_container_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
        } else {
            // Without ESS permission the whole ESS section is hidden. The divider checks below
            // read this GONE state.
            essMainLayout.visibility = View.GONE
        }

        //Benefits
        val benMainLayout = binding.cpLayoutBenefit.cpPreviousLayout
        // The Benefits section depends only on ableToViewBenefit.
        benMainLayout.visibility = if (UserSession.ableToViewBenefit) View.VISIBLE else View.GONE
        // The Benefits divider is removed only when Benefits is visible, ESS is not visible and
        // there is no feature flag, which makes Benefits the first section. Example: Benefits
        // visible, ESS GONE, no flag gives a hidden divider. The same case with a flag keeps the
        // divider.
        if (benMainLayout.visibility == View.VISIBLE && binding.previousmanager4.pendingTransactionsLayout.visibility != View.VISIBLE && !AppUtils.hasAnyFeatureFlag()) benMainLayout.findViewById<View>(R.id.benefits_divider_1).visibility = View.GONE
        // The Benefits row posts a UI state; Enrollment History and Documents open their
        // activities directly.
        benMainLayout.findViewById<View>(R.id.benefits_layout).setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onBenefitLayout() }
        benMainLayout.findViewById<View>(R.id.enrollment_history_layout).setOnDebouncedClickListener(1000L) { goTo(AppMenuActivity::class.java, MENU_EnrollmentHistory) }
        benMainLayout.findViewById<View>(R.id.documents_layout).setOnDebouncedClickListener(1000L) { goToActivity(BenefitDocumentsActivity::class.java) }

        //Common
        val cpMainLayout = binding.toolbar18.toolbarLayoutInflatedV4
        // The Common divider is removed only when neither Benefits nor ESS is visible and there is
        // no feature flag. Both visibilities were set above, so this must run after those blocks.
        if (binding.cpLayoutBenefit.cpPreviousLayout.visibility != View.VISIBLE && binding.previousmanager4.pendingTransactionsLayout.visibility != View.VISIBLE && !AppUtils.hasAnyFeatureFlag()) cpMainLayout.findViewById<View>(R.id.common_divider_1).visibility = View.GONE
        // Personal info, chat and punch info rows each follow their own session permission.
        cpMainLayout.findViewById<View>(R.id.personal_info_layout).visibility = if (UserSession.ableToDoPersonalInfo) View.VISIBLE else View.GONE
        cpMainLayout.findViewById<View>(R.id.chat_room_layout).visibility = if (UserSession.ableToViewChat) View.VISIBLE else View.GONE
        cpMainLayout.findViewById<View>(R.id.punch_info_group_layout).visibility = if (UserSession.ableToDoPunch) View.VISIBLE else View.GONE
        // The location row is shown only when is_continuous_tracking_enabled() returns true.
        cpMainLayout.findViewById<View>(R.id.location_info_group_layout).visibility = if (GhModelEmployee.is_continuous_tracking_enabled() == true) { View.VISIBLE } else { View.GONE }

        // The whole Common section is hidden for non–Time & Attendance users. The next line may
        // hide it for Time & Attendance users as well.
        binding.toolbar18.toolbarLayoutInflatedV4.visibility = if (!UserSession.isTa) View.GONE else View.VISIBLE
        val tabbar = GhModelEmployee.tabBarOptions
        // A Time & Attendance user with a null or empty tab bar also loses the Common section.
        // Example: isTa=true with tabbar=[] gives GONE. This mirrors the tab-bar check that shows
        // the ESS employee group.
        if (UserSession.isTa && (tabbar == null || tabbar?.isEmpty() == true)) binding.toolbar18.toolbarLayoutInflatedV4.visibility = View.GONE

        // Listeners are bound even when the section is hidden; a hidden row cannot receive taps
        // until it is shown again.
        cpMainLayout.findViewById<View>(R.id.personal_info_layout)
            .setOnDebouncedClickListener(1000L) { goTo(ESSContainerActivity::class.java, 0,  Constants.IS_MY_PROFILE) }
        // Switch Account, Punch Info, Location Info and Chat Room each call their own navigation
        // helper.
        cpMainLayout.findViewById<View>(R.id.switch_account_layout).setOnDebouncedClickListener(1000L) { goToSwitchAccount() }
        cpMainLayout.findViewById<View>(R.id.punch_info_group_layout).setOnDebouncedClickListener(1000L) { goToPunchInfo() }
        cpMainLayout.findViewById<View>(R.id.location_info_group_layout).setOnDebouncedClickListener(1000L) { goToLocationInfo() }
        cpMainLayout.findViewById<View>(R.id.chat_room_layout).setOnDebouncedClickListener(1000L) { goToChatRoom() }

        //Additional Settings
        val moreMainLayout = binding.cpPreviousLayout5.cpPreviousMangerLayout
        // The logout and settings rows are bound for every user, whatever their permissions.
        // Logout sets drawerLiveData to loginEnum, and settings posts the app-menu UI state.
        moreMainLayout.findViewById<View>(R.id.logout_group_layout).setOnDebouncedClickListener(1000L) { viewModel.drawerLiveData.value = loginEnum }
        moreMainLayout.findViewById<View>(R.id.settings_and_more_group).setOnDebouncedClickListener(1000L) { viewModel.uiState.value = NavigationUiState.onAppMenu() }
    }
}
