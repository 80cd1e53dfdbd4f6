package com.norvinia.time_and_attendance.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import analytics.AnalyticsLogger
import benefits.BenefitsBinding
import com.google.android.gms.internal.measurement.n0_2
import com.google.android.material.navigation.NavigationView
import common.ChatRoomBinding
import de.hdodenhof.circleimageview.CircleImageView
import com.heartland.mobiletime.R
import databinding.ActivityNavigationBinding
import databinding.CircleHeaderBinding
import databinding.LinearBinding
import databinding.ObjectHolder
import databinding.SingleLayoutBinding
import databinding.StackTraceTrimmer
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import location.LocationReceiver
import review.ReviewManager
import review.ReviewService
import reviewimpl.ReviewManagerImpl
import app.session.UserSession
import timer.JwtExpiryTimer
import timer.TimeTracker
import viewmodel.NavigationViewModel
import views.lookup

/**
 * This activity hosts the navigation drawer and its side menus. It implements the drawer,
 * lifecycle, chat-count, module-navigation and personal-info callback interfaces, and also handles
 * NavigationView item selection. It inflates its layout by hand and assembles
 * ActivityNavigationBinding from individually looked-up views.
 */
class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, DrawerListener, ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {
    /**
     * All four lateinit fields are first assigned in onCreate. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationUpdatesReceiver: LocationReceiver
    private lateinit var reviewManager: ReviewManager
    /**
     * toolbarTitle holds the same TextView as binding.toolbarTitle. It is assigned once the
     * toolbar has been set up in onCreate.
     */
    private lateinit var toolbarTitle: TextView
    private lateinit var viewModel: NavigationViewModel

    /**
     * The order of steps is: inflate and resolve every required view, build the binding, set the
     * content view and edge-to-edge handling, then set up the toolbar, ViewModel, receiver and
     * fragment maps. Drawer setup, event registration, notifications, the message badge and the
     * ESS timer come last. The same analytics event is logged twice, with 0L before toolbar setup
     * and 1L after the ViewModel and receiver are created, which marks both points in onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate Layout
        val rootView: View = layoutInflater.inflate(R.layout.activity_bottom_navigation, null, false)

        // View Binding Initializations
        val aiserverUrl: TextView = lookup(R.id.aiserver_url, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.aiserver_url))
        // The root of activity_bottom_navigation must be a DrawerLayout. The cast throws
        // ClassCastException otherwise, and that happens before setContentView, so nothing is
        // shown.
        val drawerLayout: DrawerLayout = rootView as DrawerLayout
        // Every lookup of this form throws NullPointerException naming the resource id when the
        // view is absent. A view looked up here is required even when it is not passed into a
        // binding afterwards.
        val frameLayout: FrameLayout = lookup(R.id.frameLayout, rootView) as FrameLayout? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.frameLayout))
        val mainLayout: ConstraintLayout = lookup(R.id.main_layout, rootView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.main_layout))
        // The admin, employee and no-HCM menus reuse the same child ids, such as
        // side_menu_expanded_list_view, side_menu_list_container and
        // time_and_attendance_group_layout. Each menu's children are looked up with that menu's
        // view as the parent, so each lookup returns that menu's own copy rather than whichever
        // copy comes first under rootView. Keep every child lookup scoped to its own menu view.
        val adminMenuView: View = lookup(R.id.nav_admin_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_admin_menu_layout))
        val expandedListView: ExpandableListView = lookup(R.id.side_menu_expanded_list_view, adminMenuView) as ExpandableListView? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.side_menu_expanded_list_view))
        val sideMenuListContainer: LinearLayout = lookup(R.id.side_menu_list_container, adminMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAndAttendanceGroupLayout: LinearLayout = lookup(R.id.time_and_attendance_group_layout, adminMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAndAttendanceGroupText: TextView = lookup(R.id.time_and_attendance_group_text, adminMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAndAttendanceLayout: ConstraintLayout = lookup(R.id.time_and_attendance_layout, adminMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_layout))
        // The included admin menu's root must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val navAdminMenuLayout: ConstraintLayout = adminMenuView as ConstraintLayout
        val navAdminMenu: StackTraceTrimmer = StackTraceTrimmer(navAdminMenuLayout, expandedListView)
        val benefitsMenuView: View = lookup(R.id.nav_benefits_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_benefits_menu_layout))
        val benefitsDivider1: View = lookup(R.id.benefits_divider_1, benefitsMenuView) ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_divider_1))
        val benefitsGroupIcon: ImageView = lookup(R.id.benefits_group_icon, benefitsMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_group_icon))
        val benefitsGroupLayout: LinearLayout = lookup(R.id.benefits_group_layout, benefitsMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_group_layout))
        val benefitsGroupText: TextView = lookup(R.id.benefits_group_text, benefitsMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_group_text))
        val benefitsGroupTextTitle: TextView = lookup(R.id.benefits_group_text_title, benefitsMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_group_text_title))
        val benefitsLayout: LinearLayout = lookup(R.id.benefits_layout, benefitsMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.benefits_layout))
        val docImageView: ImageView = lookup(R.id.doc_imageView, benefitsMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.doc_imageView))
        val docTextview: TextView = lookup(R.id.doc_textview, benefitsMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.doc_textview))
        val documentsLayout: LinearLayout = lookup(R.id.documents_layout, benefitsMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.documents_layout))
        val enrollmentHistoryGroupIcon: ImageView = lookup(R.id.enrollment_history_group_icon, benefitsMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.enrollment_history_group_icon))
        val enrollmentHistoryGroupTextTitle: TextView = lookup(R.id.enrollment_history_group_text_title, benefitsMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.enrollment_history_group_text_title))
        val enrollmentHistoryLayout: LinearLayout = lookup(R.id.enrollment_history_layout, benefitsMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + benefitsMenuView.resources.getResourceName(R.id.enrollment_history_layout))
        // The benefits menu root must be a ConstraintLayout. Only that root goes into
        // BenefitsBinding, although every benefits child above is still required to exist.
        val navBenefitsMenuLayout: ConstraintLayout = benefitsMenuView as ConstraintLayout
        val navbenefitMenuLayout: BenefitsBinding = BenefitsBinding(navBenefitsMenuLayout)
        val commonMenuView: View = lookup(R.id.nav_common_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_common_menu_layout))
        val chatRoomGroupText: TextView = lookup(R.id.chat_room_group_text, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.chat_room_group_text))
        val chatRoomLayout: LinearLayout = lookup(R.id.chat_room_layout, commonMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.chat_room_layout))
        val commonDivider1: View = lookup(R.id.common_divider_1, commonMenuView) ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.common_divider_1))
        val locationInfoGroupIcon: ImageView = lookup(R.id.location_info_group_icon, commonMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.location_info_group_icon))
        val locationInfoGroupLayout: LinearLayout = lookup(R.id.location_info_group_layout, commonMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.location_info_group_layout))
        val locationInfoGroupText: TextView = lookup(R.id.location_info_group_text, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.location_info_group_text))
        val messageCount: TextView = lookup(R.id.message_count, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.message_count))
        val messageIcon: ImageView = lookup(R.id.message_icon, commonMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.message_icon))
        val personalInfoGroupIcon: ImageView = lookup(R.id.personal_info_group_icon, commonMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.personal_info_group_icon))
        val personalInfoGroupText: TextView = lookup(R.id.personal_info_group_text, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.personal_info_group_text))
        val personalInfoLayout: LinearLayout = lookup(R.id.personal_info_layout, commonMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.personal_info_layout))
        val punchInfoGroupIcon: ImageView = lookup(R.id.punch_info_group_icon, commonMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.punch_info_group_icon))
        val punchInfoGroupLayout: LinearLayout = lookup(R.id.punch_info_group_layout, commonMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.punch_info_group_layout))
        val punchInfoGroupText: TextView = lookup(R.id.punch_info_group_text, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.punch_info_group_text))
        val switchAccountGroupIcon: ImageView = lookup(R.id.switch_account_group_icon, commonMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.switch_account_group_icon))
        val switchAccountGroupText: TextView = lookup(R.id.switch_account_group_text, commonMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.switch_account_group_text))
        val switchAccountLayout: LinearLayout = lookup(R.id.switch_account_layout, commonMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + commonMenuView.resources.getResourceName(R.id.switch_account_layout))
        val navCommonMenuLayout: ConstraintLayout = commonMenuView as ConstraintLayout
        // ChatRoomBinding is created with no arguments, and only its root is assigned afterwards.
        // None of the common-menu children looked up above are attached to it.
        val navCommonMenu: ChatRoomBinding = ChatRoomBinding()
        navCommonMenu.root = navCommonMenuLayout
        val employeeMenuView: View = lookup(R.id.nav_employee_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_employee_menu_layout))
        val expandedListViewESS: ExpandableListView = lookup(R.id.side_menu_expanded_list_view, employeeMenuView) as ExpandableListView? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.side_menu_expanded_list_view))
        val sideMenuListContainerESS: LinearLayout = lookup(R.id.side_menu_list_container, employeeMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAndAttendanceGroupLayoutESS: LinearLayout = lookup(R.id.time_and_attendance_group_layout, employeeMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAndAttendanceGroupTextESS: TextView = lookup(R.id.time_and_attendance_group_text, employeeMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAndAttendanceLayoutESS: ConstraintLayout = lookup(R.id.time_and_attendance_layout, employeeMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_layout))
        // The employee menu root must be a ConstraintLayout for this cast to succeed.
        val navEmployeeMenuLayout: ConstraintLayout = employeeMenuView as ConstraintLayout
        val navEmployeeMenu: n0_2 = n0_2(navEmployeeMenuLayout, expandedListViewESS)
        val essMenuView: View = lookup(R.id.nav_ess_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_ess_menu_layout))
        val essDirectDepositeLayout: LinearLayout = lookup(R.id.ess_direct_deposite_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_direct_deposite_layout))
        val essDirectGroupText: TextView = lookup(R.id.ess_direct_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_direct_group_text))
        val essDivider1: View = lookup(R.id.ess_divider_1, essMenuView) ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_divider_1))
        val essEmployeeDirectDepositeLayout: LinearLayout = lookup(R.id.ess_employee_direct_deposite_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_direct_deposite_layout))
        val essEmployeeDirectGroupIcon: ImageView = lookup(R.id.ess_employee_direct_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_direct_group_icon))
        val essEmployeeDirectGroupText: TextView = lookup(R.id.ess_employee_direct_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_direct_group_text))
        val essEmployeeGroupLayout: ConstraintLayout = lookup(R.id.ess_employee_group_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_group_layout))
        val essEmployeeHomeGroupText: TextView = lookup(R.id.ess_employee_home_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_home_group_text))
        val essEmployeeHomeLayout: LinearLayout = lookup(R.id.ess_employee_home_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_home_layout))
        val essEmployeeHrGroupIcon: ImageView = lookup(R.id.ess_employee_hr_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_hr_group_icon))
        val essEmployeeHrGroupText: TextView = lookup(R.id.ess_employee_hr_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_hr_group_text))
        val essEmployeeHrLayout: LinearLayout = lookup(R.id.ess_employee_hr_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_hr_layout))
        val essEmployeeMessageGroupIcon: ImageView = lookup(R.id.ess_employee_message_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_message_group_icon))
        val essEmployeeMessageGroupText: TextView = lookup(R.id.ess_employee_message_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_message_group_text))
        val essEmployeeMessageLayout: LinearLayout = lookup(R.id.ess_employee_message_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_message_layout))
        val essEmployeeMyProfileLayout: LinearLayout = lookup(R.id.ess_employee_my_profile_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_my_profile_layout))
        val essEmployeePaychecksGroupIcon: ImageView = lookup(R.id.ess_employee_paychecks_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_paychecks_group_icon))
        val essEmployeePaychecksGroupText: TextView = lookup(R.id.ess_employee_paychecks_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_paychecks_group_text))
        val essEmployeePaychecksLayout: LinearLayout = lookup(R.id.ess_employee_paychecks_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_paychecks_layout))
        val essEmployeePendingTransactionsGroupIcon: ImageView = lookup(R.id.ess_employee_pending_transactions_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_pending_transactions_group_icon))
        val essEmployeePendingTransactionsGroupText: TextView = lookup(R.id.ess_employee_pending_transactions_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_pending_transactions_group_text))
        val essEmployeePendingTransactionsLayout: LinearLayout = lookup(R.id.ess_employee_pending_transactions_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_pending_transactions_layout))
        val essEmployeeProfileGroupIcon: ImageView = lookup(R.id.ess_employee_profile_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_profile_group_icon))
        val essEmployeeProfileGroupText: TextView = lookup(R.id.ess_employee_profile_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_profile_group_text))
        val essEmployeeProfileSectionGroupIcon: ImageView = lookup(R.id.ess_employee_profile_section_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_profile_section_group_icon))
        val essEmployeeProfileSectionGroupText: TextView = lookup(R.id.ess_employee_profile_section_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_profile_section_group_text))
        val essEmployeeProfileSectionLayout: LinearLayout = lookup(R.id.ess_employee_profile_section_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_profile_section_layout))
        val essEmployeeW2GroupIcon: ImageView = lookup(R.id.ess_employee_w2_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_w2_group_icon))
        val essEmployeeW2GroupText: TextView = lookup(R.id.ess_employee_w2_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_w2_group_text))
        val essEmployeeW2Layout: LinearLayout = lookup(R.id.ess_employee_w2_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_employee_w2_layout))
        val essGroupLayout: LinearLayout = lookup(R.id.ess_group_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_group_layout))
        val essGroupText: TextView = lookup(R.id.ess_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_group_text))
        val essHomeGroupIcon: ImageView = lookup(R.id.ess_home_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_home_group_icon))
        val essHomeGroupText: TextView = lookup(R.id.ess_home_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_home_group_text))
        val essHomeLayout: LinearLayout = lookup(R.id.ess_home_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_home_layout))
        val essHrGroupText: TextView = lookup(R.id.ess_hr_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_hr_group_text))
        val essHrLayout: LinearLayout = lookup(R.id.ess_hr_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_hr_layout))
        val essLougoutGroupIcon: ImageView = lookup(R.id.ess_lougout_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_lougout_group_icon))
        val essManagerAwardsGroupText: TextView = lookup(R.id.ess_manager_awards_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_awards_group_text))
        val essManagerAwardsLayout: LinearLayout = lookup(R.id.ess_manager_awards_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_awards_layout))
        val essManagerCertificationsGroupText: TextView = lookup(R.id.ess_manager_certifications_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_certifications_group_text))
        val essManagerCertificationsLayou: LinearLayout = lookup(R.id.ess_manager_certifications_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_certifications_layout))
        val essManagerCheckHistoryGroupText: TextView = lookup(R.id.ess_manager_check_history_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_check_history_group_text))
        val essManagerCheckHistoryLayout: LinearLayout = lookup(R.id.ess_manager_check_history_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_check_history_layout))
        val essManagerCompanyAssetsGroupText: TextView = lookup(R.id.ess_manager_company_assets_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_company_assets_group_text))
        val essManagerCompanyAssetsLayout: LinearLayout = lookup(R.id.ess_manager_company_assets_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_company_assets_layout))
        val essManagerDirectDepositGroupText: TextView = lookup(R.id.ess_manager_direct_deposit_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_direct_deposit_group_text))
        val essManagerDirectDepositLayou: LinearLayout = lookup(R.id.ess_manager_direct_deposit_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_direct_deposit_layout))
        val essManagerEducationGroupText: TextView = lookup(R.id.ess_manager_education_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_education_group_text))
        val essManagerEducationLayout: LinearLayout = lookup(R.id.ess_manager_education_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_education_layout))
        val essManagerEmployeeContactsGroupText: TextView = lookup(R.id.ess_manager_employee_contacts_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_contacts_group_text))
        val essManagerEmployeeContactsLayou: LinearLayout = lookup(R.id.ess_manager_employee_contacts_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_contacts_layout))
        val essManagerEmployeeDocGroupText: TextView = lookup(R.id.ess_manager_employee_doc_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_doc_group_text))
        val essManagerEmployeeDocLayout: LinearLayout = lookup(R.id.ess_manager_employee_doc_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_doc_layout))
        val essManagerEmployeeProfileGroupText: TextView = lookup(R.id.ess_manager_employee_profile_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_profile_group_text))
        val essManagerEmployeeProfileLayout: LinearLayout = lookup(R.id.ess_manager_employee_profile_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_employee_profile_layout))
        val essManagerHrContainerLayout: ConstraintLayout = lookup(R.id.ess_manager_hr_container_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_hr_container_layout))
        val essManagerHrGroupText: TextView = lookup(R.id.ess_manager_hr_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_hr_group_text))
        val essManagerHrHeaderArrow: ImageView = lookup(R.id.ess_manager_hr_header_arrow, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_hr_header_arrow))
        val essManagerHrLayout: LinearLayout = lookup(R.id.ess_manager_hr_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_hr_layout))
        val essManagerPendingTransactionsGroupText: TextView = lookup(R.id.ess_manager_pending_transactions_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_pending_transactions_group_text))
        val essManagerPendingTransactionsLayout: LinearLayout = lookup(R.id.ess_manager_pending_transactions_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_pending_transactions_layout))
        val essManagerPriorGroupText: TextView = lookup(R.id.ess_manager_prior_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_prior_group_text))
        val essManagerPriorLayout: LinearLayout = lookup(R.id.ess_manager_prior_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_prior_layout))
        val essManagerSkillsGroupText: TextView = lookup(R.id.ess_manager_skills_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_skills_group_text))
        val essManagerSkillsLayout: LinearLayout = lookup(R.id.ess_manager_skills_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_skills_layout))
        val essManagerTrainingGroupText: TextView = lookup(R.id.ess_manager_training_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_training_group_text))
        val essManagerTrainingLayout: LinearLayout = lookup(R.id.ess_manager_training_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_training_layout))
        val essManagerViewContainerLayout: ConstraintLayout = lookup(R.id.ess_manager_view_container_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_view_container_layout))
        val essManagerViewGroupArrow: ImageView = lookup(R.id.ess_manager_view_group_arrow, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_view_group_arrow))
        val essManagerViewGroupIcon: ImageView = lookup(R.id.ess_manager_view_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_view_group_icon))
        val essManagerViewGroupLayou: LinearLayout = lookup(R.id.ess_manager_view_group_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_view_group_layout))
        val essManagerViewGroupText: TextView = lookup(R.id.ess_manager_view_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_view_group_text))
        val essManagerW21099GroupText: TextView = lookup(R.id.ess_manager_w2_1099_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_w2_1099_group_text))
        val essManagerW21099Layout: LinearLayout = lookup(R.id.ess_manager_w2_1099_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_manager_w2_1099_layout))
        val essMessageGroupText: TextView = lookup(R.id.ess_message_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_message_group_text))
        val essMessageLayout: LinearLayout = lookup(R.id.ess_message_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_message_layout))
        val essMyEssContainerLayout: ConstraintLayout = lookup(R.id.ess_my_ess_container_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_ess_container_layout))
        val essMyEssGroupIcon: ImageView = lookup(R.id.ess_my_ess_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_ess_group_icon))
        val essMyEssGroupLayout: LinearLayout = lookup(R.id.ess_my_ess_group_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_ess_group_layout))
        val essMyEssGroupText: TextView = lookup(R.id.ess_my_ess_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_ess_group_text))
        val essMyEssHeaderArrow: ImageView = lookup(R.id.ess_my_ess_header_arrow, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_ess_header_arrow))
        val essMyProfileLayout: LinearLayout = lookup(R.id.ess_my_profile_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_my_profile_layout))
        val essPaychecksGroupText: TextView = lookup(R.id.ess_paychecks_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_paychecks_group_text))
        val essPaychecksLayout: LinearLayout = lookup(R.id.ess_paychecks_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_paychecks_layout))
        val essPendingTransactionsGroupText: TextView = lookup(R.id.ess_pending_transactions_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_pending_transactions_group_text))
        val essPendingTransactionsLayou: LinearLayout = lookup(R.id.ess_pending_transactions_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_pending_transactions_layout))
        val essProfileGroupText: TextView = lookup(R.id.ess_profile_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_profile_group_text))
        val essProfileSectionGroupText: TextView = lookup(R.id.ess_profile_section_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_profile_section_group_text))
        val essProfileSectionLayout: LinearLayout = lookup(R.id.ess_profile_section_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_profile_section_layout))
        val essSupervisorAwardsGroupText: TextView = lookup(R.id.ess_supervisor_awards_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_awards_group_text))
        val essSupervisorAwardsLayout: LinearLayout = lookup(R.id.ess_supervisor_awards_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_awards_layout))
        val essSupervisorCertificationsGroupText: TextView = lookup(R.id.ess_supervisor_certifications_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_certifications_group_text))
        val essSupervisorCertificationsLayou: LinearLayout = lookup(R.id.ess_supervisor_certifications_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_certifications_layout))
        val essSupervisorCheckHistoryGroupText: TextView = lookup(R.id.ess_supervisor_check_history_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_check_history_group_text))
        val essSupervisorCheckHistoryLayout: LinearLayout = lookup(R.id.ess_supervisor_check_history_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_check_history_layout))
        val essSupervisorCompanyAssetsGroupText: TextView = lookup(R.id.ess_supervisor_company_assets_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_company_assets_group_text))
        val essSupervisorCompanyAssetsLayout: LinearLayout = lookup(R.id.ess_supervisor_company_assets_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_company_assets_layout))
        val essSupervisorDirectDepositGroupText: TextView = lookup(R.id.ess_supervisor_direct_deposit_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_direct_deposit_group_text))
        val essSupervisorDirectDepositLayout: LinearLayout = lookup(R.id.ess_supervisor_direct_deposit_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_direct_deposit_layout))
        val essSupervisorEducationGroupText: TextView = lookup(R.id.ess_supervisor_education_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_education_group_text))
        val essSupervisorEducationLayout: LinearLayout = lookup(R.id.ess_supervisor_education_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_education_layout))
        val essSupervisorEmployeeContactsGroupText: TextView = lookup(R.id.ess_supervisor_employee_contacts_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_contacts_group_text))
        val essSupervisorEmployeeContactsLayou: LinearLayout = lookup(R.id.ess_supervisor_employee_contacts_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_contacts_layout))
        val essSupervisorEmployeeDocGroupText: TextView = lookup(R.id.ess_supervisor_employee_doc_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_doc_group_text))
        val essSupervisorEmployeeDocLayout: LinearLayout = lookup(R.id.ess_supervisor_employee_doc_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_doc_layout))
        val essSupervisorEmployeeProfileGroupText: TextView = lookup(R.id.ess_supervisor_employee_profile_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_profile_group_text))
        val essSupervisorEmployeeProfileLayout: LinearLayout = lookup(R.id.ess_supervisor_employee_profile_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_employee_profile_layout))
        val essSupervisorHrContainerLayout: ConstraintLayout = lookup(R.id.ess_supervisor_hr_container_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_hr_container_layout))
        val essSupervisorHrGroupText: TextView = lookup(R.id.ess_supervisor_hr_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_hr_group_text))
        val essSupervisorHrHeaderArrow: ImageView = lookup(R.id.ess_supervisor_hr_header_arrow, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_hr_header_arrow))
        val essSupervisorHrLayout: LinearLayout = lookup(R.id.ess_supervisor_hr_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_hr_layout))
        val essSupervisorPendingTransactionsGroupText: TextView = lookup(R.id.ess_supervisor_pending_transactions_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_pending_transactions_group_text))
        val essSupervisorPendingTransactionsLayout: LinearLayout = lookup(R.id.ess_supervisor_pending_transactions_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_pending_transactions_layout))
        val essSupervisorPriorGroupText: TextView = lookup(R.id.ess_supervisor_prior_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_prior_group_text))
        val essSupervisorPriorLayout: LinearLayout = lookup(R.id.ess_supervisor_prior_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_prior_layout))
        val essSupervisorSkillsGroupText: TextView = lookup(R.id.ess_supervisor_skills_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_skills_group_text))
        val essSupervisorSkillsLayout: LinearLayout = lookup(R.id.ess_supervisor_skills_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_skills_layout))
        val essSupervisorTrainingGroupText: TextView = lookup(R.id.ess_supervisor_training_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_training_group_text))
        val essSupervisorTrainingLayout: LinearLayout = lookup(R.id.ess_supervisor_training_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_training_layout))
        val essSupervisorViewContainerLayout: ConstraintLayout = lookup(R.id.ess_supervisor_view_container_layout, essMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_view_container_layout))
        val essSupervisorViewGroupArrow: ImageView = lookup(R.id.ess_supervisor_view_group_arrow, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_view_group_arrow))
        val essSupervisorViewGroupIcon: ImageView = lookup(R.id.ess_supervisor_view_group_icon, essMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_view_group_icon))
        val essSupervisorViewGroupLayou: LinearLayout = lookup(R.id.ess_supervisor_view_group_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_view_group_layout))
        val essSupervisorViewGroupText: TextView = lookup(R.id.ess_supervisor_view_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_view_group_text))
        val essSupervisorW21099GroupText: TextView = lookup(R.id.ess_supervisor_w2_1099_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_w2_1099_group_text))
        val essSupervisorW21099Layout: LinearLayout = lookup(R.id.ess_supervisor_w2_1099_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_supervisor_w2_1099_layout))
        val essW2GroupText: TextView = lookup(R.id.ess_w2_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_w2_group_text))
        val essW2Layout: LinearLayout = lookup(R.id.ess_w2_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.ess_w2_layout))
        val logoutEssGroudLayout: LinearLayout = lookup(R.id.logout_ess_group_layout, essMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.logout_ess_group_layout))
        val signOutGroupText: TextView = lookup(R.id.signOut_group_text, essMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + essMenuView.resources.getResourceName(R.id.signOut_group_text))
        // The ESS menu root must be a ConstraintLayout. Only that root is passed to
        // SingleLayoutBinding.
        val navEssMenuLayoutLayout: ConstraintLayout = essMenuView as ConstraintLayout
        val navEssMenu: SingleLayoutBinding = SingleLayoutBinding(navEssMenuLayoutLayout)
        // The header's children are resolved under headerView. drawer_close_button and
        // profile_image_layout must exist even though they are not passed to CircleHeaderBinding.
        val headerView: View = lookup(R.id.nav_header_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_header_layout))
        val drawerCloseButton: ImageView = lookup(R.id.drawer_close_button, headerView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.drawer_close_button))
        val profileImageLayout: ConstraintLayout = lookup(R.id.profile_image_layout, headerView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_image_layout))
        // profile_image_view must be a CircleImageView, not a plain ImageView, or this cast fails.
        val profileImageView: CircleImageView = lookup(R.id.profile_image_view, headerView) as CircleImageView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_image_view))
        val profileInitials: TextView = lookup(R.id.profile_initials, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_initials))
        val profileLocation: TextView = lookup(R.id.profile_location, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_location))
        val profileTitle: TextView = lookup(R.id.profile_title, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_title))
        val navHeaderLayoutLayout: ConstraintLayout = headerView as ConstraintLayout
        // Only the image, initials, location and title views go into the header binding, in this
        // order.
        val navHeader: CircleHeaderBinding = CircleHeaderBinding(profileImageView, profileInitials, profileLocation, profileTitle)
        val navMenuScrollview: NestedScrollView = lookup(R.id.nav_menu_scrollview, rootView) as NestedScrollView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_menu_scrollview))
        val noHcmMenuView: View = lookup(R.id.nav_no_hcm_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_no_hcm_menu_layout))
        val noHcmClockInOutGroupIcon: ImageView = lookup(R.id.no_hcm_clock_in_out_group_icon, noHcmMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_clock_in_out_group_icon))
        val noHcmClockInOutGroupText: TextView = lookup(R.id.no_hcm_clock_in_out_group_text, noHcmMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_clock_in_out_group_text))
        val noHcmGroupLayout: LinearLayout = lookup(R.id.no_hcm_group_layout, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_group_layout))
        // side_menu_list_container and the time_and_attendance group ids appear here for a third
        // time, now scoped to noHcmMenuView. Only the layout id time_and_attendance_layout_no_hcm
        // is unique to this menu.
        val sideMenuListerContainer: LinearLayout = lookup(R.id.side_menu_list_container, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAttendanceGroupLayout: LinearLayout = lookup(R.id.time_and_attendance_group_layout, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAttendanceGroupText: TextView = lookup(R.id.time_and_attendance_group_text, noHcmMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAttendanceLayoutNoHCM: ConstraintLayout = lookup(R.id.time_and_attendance_layout_no_hcm, noHcmMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_layout_no_hcm))
        // The no-HCM menu root must be a ConstraintLayout for this cast to succeed.
        val navNoHcmMenuLayout: ConstraintLayout = noHcmMenuView as ConstraintLayout
        // LinearBinding takes the root, the no-HCM group layout and the no-HCM time-and-attendance
        // layout, in that order.
        val navMenuNoHcm: LinearBinding = LinearBinding(navNoHcmMenuLayout, noHcmGroupLayout, timeAttendanceLayoutNoHCM)
        val standardMenuView: View = lookup(R.id.nav_standard_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_standard_menu_layout))
        val copyrightText: TextView = lookup(R.id.copyright_text, standardMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.copyright_text))
        val divider1: View = lookup(R.id.divider_1, standardMenuView) ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.divider_1))
        val divider2: View = lookup(R.id.divider_2, standardMenuView) ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.divider_2))
        val logoutGroupLayout: LinearLayout = lookup(R.id.logout_group_layout, standardMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.logout_group_layout))
        val settingsAndMoreGroup: LinearLayout = lookup(R.id.settings_and_more_group, standardMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.settings_and_more_group))
        val settingsAndMoreIcon: ImageView = lookup(R.id.settings_and_more_icon, standardMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.settings_and_more_icon))
        val settingsAndMoreText: TextView = lookup(R.id.settings_and_more_text, standardMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.settings_and_more_text))
        val signOutGroupIcon: ImageView = lookup(R.id.signOut_group_icon, standardMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.signOut_group_icon))
        val signOutGroupTextStandard: TextView = lookup(R.id.signOut_group_text, standardMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + standardMenuView.resources.getResourceName(R.id.signOut_group_text))
        // The standard menu root must be a ConstraintLayout. Only that root is passed to
        // ObjectHolder.
        val navStandardMenuLayout: ConstraintLayout = standardMenuView as ConstraintLayout
        val navStandardMenu: ObjectHolder = ObjectHolder(navStandardMenuLayout)
        // This lookup and the ones that follow run against rootView with no narrower parent. Their
        // ids therefore need to be unique across the whole inflated tree, unlike the per-menu ids
        // above.
        val navView: NavigationView = lookup(R.id.nav_view, rootView) as NavigationView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_view))
        val rightButton: Button = lookup(R.id.right_button, rootView) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.right_button))
        val rightTextButton: TextView = lookup(R.id.right_text_button, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.right_text_button))
        val serverUrl: TextView = lookup(R.id.server_url, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.server_url))
        val toolbar: Toolbar = lookup(R.id.toolbar, rootView) as Toolbar? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
        val toolbarTitleView: TextView = lookup(R.id.toolbar_title, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar_title))
        val versionTextview: TextView = lookup(R.id.version_textview, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.version_textview))
        // The constructor takes its views by position, so this argument order must match it
        // exactly. Several arguments share a type (aiserverUrl, serverUrl, toolbarTitleView and
        // versionTextview are all TextViews), and swapping two of them still compiles but wires
        // the wrong view. drawerLayout is passed twice, so binding.root and binding.drawerLayout
        // are the same DrawerLayout instance.
        binding = ActivityNavigationBinding(drawerLayout, aiserverUrl, drawerLayout, mainLayout, navAdminMenu, navbenefitMenuLayout, navCommonMenu, navEmployeeMenu, navEssMenu, navHeader, navMenuNoHcm, navStandardMenu, navView, serverUrl, toolbar, toolbarTitleView, versionTextview)
        // The content view is set only after every required view has been found and the binding
        // built. Any failing lookup therefore aborts onCreate before the layout is attached. The
        // view was inflated with a null parent, and setContentView(View) gives it match-parent
        // layout params.
        setContentView(binding.root)
        // Edge-to-edge handling takes the drawer from the binding, so it has to run after
        // setContentView has attached that hierarchy.
        setUpEdgeToEdge(binding.drawerLayout)
        setUpEdgeToEdgeDrawerHandling()

        // Log Analytics Event
        AnalyticsLogger.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreate), getString(R.string.navigationactivity))

        // Set Up Toolbar
        setSupportActionBar(binding.toolbar)
        // The background colour is applied after setSupportActionBar, to the same toolbar instance
        // now acting as the action bar.
        binding.toolbar.setBackgroundColor(getColor(R.color.COLOR_WHITE_BAR))
        toolbarTitle = binding.toolbarTitle
        // supportActionBar can be null. In that case the safe call skips this step and onCreate
        // continues.
        supportActionBar?.o()
        // Initialize ViewModel
        viewModel = androidx.lifecycle.p0_2.a(this).a(NavigationViewModel::class.java)
        // Initialize LocationReceiver
        locationUpdatesReceiver = LocationReceiver()
        // Log Analytics Event
        AnalyticsLogger.logAnalyticsEvent(1L, getString(R.string.category_ui), getString(R.string.oncreate), getString(R.string.navigationactivity))
        // Setup Fragment Navigation
        setupHCMFragmentMap()
        // Both fragment maps are set up before setupNavigationController runs, and this order is
        // kept here.
        setupESSFragmentMap()
        setupNavigationController()

        // The label is "v", then versionName, then the SERVER_ID string. For example, versionName
        // "5.4.0" gives "v5.4.0" followed by the SERVER_ID text. If versionName is null,
        // String.plus renders it as "null", giving "vnull…".
        binding.versionText.text = "v".plus(
            packageManager.getPackageInfo(
                packageName, 0
            ).versionName
        ) + getString(R.string.SERVER_ID)

        // The application context is preferred because it outlives this activity. The activity
        // itself is used only if applicationContext is null.
        val context: Context = applicationContext ?: this
        // reviewManager is lateinit, and this is its only assignment in onCreate. Any member that
        // reads it before this point throws UninitializedPropertyAccessException.
        reviewManager = ReviewManagerImpl(ReviewService(context))
        checkFCMInstanceId()
        // Drawer setup, event registration and notification handling run only after the binding,
        // the ViewModel, the receiver and reviewManager are all assigned.
        setupDrawer()
        registerEvents()
        handleNotifications()
        // The badge starts from the unread count held in UserSession when the activity is created.
        updateMessageBadge(UserSession.unreadMessageCount)
        show2024PPDialog()
        // The JWT countdown is restarted only for ESS sessions. Any timer already held in
        // TimeTracker is cancelled first, so recreating this activity never leaves an earlier
        // countdown running beside the new one.
        if (UserSession.isEss) {
            TimeTracker.jwtTimer?.cancel()
            // The shared reference is cleared before the replacement is built, so a failure while
            // creating the new timer does not leave a cancelled timer in TimeTracker. The new
            // timer is stored in TimeTracker before start(), so the reference exists before the
            // first tick. The run is 172800000 ms / 5000 ms = 34560 ticks.
            TimeTracker.jwtTimer = null
            // 48-hour countdown, ticking every 5 seconds
            JwtExpiryTimer(172800000L, 5000L).also { TimeTracker.jwtTimer = it }.start()
        }
    }
}
