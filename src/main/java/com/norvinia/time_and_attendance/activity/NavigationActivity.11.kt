package com.norvinia.time_and_attendance.activity

import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import app.session.UserSession

/**
 * Both lookup maps below are lateinit, so setupHCMFragmentMap and setupESSFragmentMap must run
 * before any menu selection reads them. Reading either map earlier throws
 * UninitializedPropertyAccessException.
 */
class NavigationActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    DrawerListener,
    ActivityCallbacks,
    LifecycleCallbacks,
    ChatCountListener, ModuleNavigationListener, PersonalInfoListener {
    /**
     * Key is an HCM menu item id. First is the title string resource and second is the flag
     * captured when setupHCMFragmentMap last ran.
     */
    private lateinit var fragmentMap: Map<Int, Pair<Int, Boolean>>

    /**
     * Key is an ESS menu item id. The value holds the path, the page name and the title string
     * resource, in that order.
     */
    private lateinit var essFragmentMap: Map<Int, Triple<String, String, Int>>

    // Maps each ESS menu item id to its path, page name and title string.
    private fun setupESSFragmentMap() {


        // Manager and supervisor ids share the same path and title and differ only in page name.
        // For example, both employee-profile entries use "employee-management/employee-profile",
        // so a path cannot be mapped back to a single menu id. The page name is the only per-role
        // value. mapOf keeps the last entry when a key repeats, so an id listed twice would
        // silently lose its first mapping.
        essFragmentMap = mapOf(
            R.id.ess_home to Triple("home","Mobile_ESS_Home_Page", R.string.ess_home),
            R.id.ess_direct_deposits to Triple("direct-deposits","Mobile_ESS_Deposits_Page", R.string.ess_direct_deposits),
            R.id.ess_messages to Triple("messages","Mobile_ESS_Messages_Page", R.string.ess_messages),
            R.id.ess_my_profile to Triple("my-profile","Mobile_ESS_MyProfile_Page", R.string.ess_my_profile),
            R.id.ess_paychecks to Triple("paychecks","Mobile_ESS_Paychecks_Page", R.string.ess_paychecks),
            R.id.ess_w2_forms to Triple("w-2-form","Mobile_ESS_W2forms_Page", R.string.ess_w2_forms),
            R.id.ess_profile_section to Triple("","Mobile_ESS_Profile_Page", R.string.ess_profile_section),
            R.id.ess_hr to Triple("hr","Mobile_ESS_HR_Page", R.string.ess_hr),
            R.id.ess_pending_transactions to Triple("pending-transaction/list","Mobile_ESS_PendingTransactions_Page", R.string.ess_pending_transactions),
            R.id.ess_manager_employee_profile to Triple("employee-management/employee-profile","Mobile_ESS_ManagerEmployeeProfile_Page", R.string.employee_profile),
            R.id.ess_supervisor_employee_profile to Triple("employee-management/employee-profile","Mobile_ESS_SupervisorEmployeeProfile_Page", R.string.employee_profile),
            R.id.ess_manager_check_history to Triple("employee-management/employee-check-history","Mobile_ESS_ManagerCheckHistory_Page", R.string.check_history),
            R.id.ess_supervisor_check_history to Triple("employee-management/employee-check-history","Mobile_ESS_SupervisorCheckHistory_Page", R.string.check_history),
            R.id.ess_manager_w2_1099_history to Triple("employee-management/w2-1099-history","Mobile_ESS_ManagerW21099History_Page", R.string.w2_1099_history),
            R.id.ess_supervisor_w2_1099_history to Triple("employee-management/w2-1099-history","Mobile_ESS_supervisorW21099History_Page", R.string.w2_1099_history),
            R.id.ess_manager_direct_deposits to Triple("employee-management/direct-deposit","Mobile_ESS_ManagerDirectDeposits_Page", R.string.direct_deposit),
            R.id.ess_supervisor_direct_deposits to Triple("employee-management/direct-deposit","Mobile_ESS_SupervisorDirectDeposits_Page", R.string.direct_deposit),

            R.id.ess_manager_awards to Triple("employee-management/hr/manager/awards","Mobile_ESS_ManagerAwards_Page", R.string.awards),
            R.id.ess_supervisor_awards to Triple("employee-management/hr/manager/awards","Mobile_ESS_SupervisorAwards_Page", R.string.awards),
            R.id.ess_manager_certifications to Triple("employee-management/hr/manager/certifications","Mobile_ESS_ManagerCertifications_Page", R.string.certifications),
            R.id.ess_supervisor_certifications to Triple("employee-management/hr/manager/certifications","Mobile_ESS_SupervisorCertifications_Page", R.string.certifications),
            R.id.ess_manager_company_assets to Triple("employee-management/hr/manager/company-assets","Mobile_ESS_ManagerCompanyAssets_Page", R.string.company_assets),
            R.id.ess_supervisor_company_assets to Triple("employee-management/hr/manager/company-assets","Mobile_ESS_SupervisorCompanyAssets_Page", R.string.company_assets),
            R.id.ess_manager_education to Triple("employee-management/hr/manager/education","Mobile_ESS_ManagerEducation_Page", R.string.education),
            R.id.ess_supervisor_education to Triple("employee-management/hr/manager/education","Mobile_ESS_SupervisorEducation_Page", R.string.education),

            R.id.ess_manager_employee_contacts to Triple("employee-management/hr/manager/employee-contacts","Mobile_ESS_ManagerEmployeeContacts_Page", R.string.employee_contacts),
            R.id.ess_supervisor_employee_contacts to Triple("employee-management/hr/manager/employee-contacts","Mobile_ESS_SupervisorEmployeeContacts_Page", R.string.employee_contacts),
            R.id.ess_manager_employee_documents to Triple("employee-management/hr/manager/documents","Mobile_ESS_ManagerEmployeeDocuments_Page", R.string.employee_documents),
            R.id.ess_supervisor_employee_documents to Triple("employee-management/hr/manager/documents","Mobile_ESS_SupervisorEmployeeDocuments_Page", R.string.employee_documents),
            R.id.ess_manager_prior_employment to Triple("employee-management/hr/manager/prior-employment","Mobile_ESS_ManagerPriorEmployment_Page", R.string.prior_employment),
            R.id.ess_supervisor_prior_employment to Triple("employee-management/hr/manager/prior-employment","Mobile_ESS_SupervisorPriorEmployment_Page", R.string.prior_employment),

            R.id.ess_manager_skills to Triple("employee-management/hr/manager/skills","Mobile_ESS_ManagerSkills_Page", R.string.skills),
            R.id.ess_supervisor_skills to Triple("employee-management/hr/manager/skills","Mobile_ESS_SupervisorSkills_Page", R.string.skills),
            R.id.ess_manager_training to Triple("employee-management/hr/manager/trainings","Mobile_ESS_ManagerTraining_Page", R.string.training),
            R.id.ess_supervisor_training to Triple("employee-management/hr/manager/trainings","Mobile_ESS_SupervisorTraining_Page", R.string.training),
            R.id.ess_manager_pending_transactions to Triple("employee-management/pending-transaction","Mobile_ESS_ManagerPendingTransactions_Page", R.string.pending_transactions),
            R.id.ess_supervisor_pending_transactions to Triple("employee-management/pending-transaction","Mobile_ESS_SupervisorPendingTransactions_Page", R.string.pending_transactions)

        )

    }

    // Maps each HCM menu item id to its title string and a flag.
    private fun setupHCMFragmentMap() {
        // mapOf reads each UserSession value once, when this map is built, so later changes to
        // UserSession are not seen until this runs again. Feedback is always false, and the
        // company, personal info, punch, location, terms, privacy, clock in/out, switch account
        // and settings entries are always true, whatever the session holds.
        fragmentMap = mapOf(

            R.id.dashboard to Pair(R.string.dashboard, UserSession.dashboard),
            R.id.schedule to Pair(R.string.schedule, UserSession.schedule),
            R.id.timesheet to Pair(R.string.timesheets, UserSession.timesheets),
            R.id.timeoff to Pair(R.string.timeoff, UserSession.timeoff),
            R.id.team_schedule to Pair(R.string.team_schedule, UserSession.teamSchedule),
            R.id.team_timesheet to Pair(R.string.team_timesheets, UserSession.teamTimesheets),
            R.id.team_timeoff to Pair(R.string.team_timeoff, UserSession.teamTimeoff),
            R.id.benefits to Pair(R.string.benefits, UserSession.benefits),
            R.id.documentsForms to Pair(R.string.documents_forms, UserSession.documentsForms),
            R.id.enrollmentHistory to Pair(R.string.enrollment_history, UserSession.enrollmentHistory),
            R.id.chatroom to Pair(R.string.messages, UserSession.messages),
            R.id.crisisManagement to Pair(R.string.crisis_management, UserSession.crisisManagement),
            R.id.feedback to Pair(R.string.send_feedback, false),
            R.id.selectCompanyFragment to Pair(R.string.select_company_title, true),
            R.id.personalInfoFragment to Pair(R.string.personal_info, true),
            R.id.punchInfoFragment to Pair(R.string.punch_info, true),
            R.id.locationInfoFragment to Pair(R.string.location_info_title, true),
            R.id.termsFragment to Pair(R.string.terms_of_service, true),
            R.id.privacyFragment to Pair(R.string.privacy_policy, true),
            R.id.help_center to Pair(R.string.help_center, UserSession.helpCenter),
            R.id.clockinout to Pair(R.string.clockInOut, true),
            R.id.switchAccountFragment to Pair(R.string.switch_account, true),
            R.id.settingsFragmentCompose to Pair(R.string.settings_and_more, true)

        )
    }
}
