package com.norvinia.time_and_attendance.activity

import callbacks.ActivityCallbacks
import callbacks.ChatCountListener
import callbacks.DrawerListener
import callbacks.LifecycleCallbacks
import callbacks.ModuleNavigationListener
import callbacks.PersonalInfoListener
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import app.session.UserSession

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    DrawerListener, ActivityCallbacks,
    LifecycleCallbacks, ChatCountListener, ModuleNavigationListener,
    PersonalInfoListener {

    // Highlights the drawer menu entry that belongs to the given destination id.
    private fun setSelectedMenuItem(itemId: Int) {
        // Kept in one local because the settings destination and its sub-pages below all highlight
        // the same row with the same icon.
        val settingsAndMoreIcon = R.id.settings_and_more_icon

        // An id of 0 means no destination, so the current highlight is left as it was. The reset
        // below runs only for a real id.
        if (itemId != 0) {
            // Clearing first keeps at most one entry highlighted. Without it, moving between
            // destinations would leave the old entry marked as well.
            resetSelectedMenuItem()
            // Runs for every non-zero id, even one that matches no branch below. Such an id clears
            // the highlight and gets no new drawer entry selected here.
            setSelectedExpandableListChildMenuItem(itemId)
            // Read once per call and used only by the ess branches below to choose between the
            // employee entries and the shared ones. Null and an empty list are treated alike.
            val tabBarOptions = GhModelEmployee.getTabBarOptions()

            // Benefits, enrollment history and documents all live in the benefits group. Each
            // passes that group's root so the lookup of the row's views stays inside it.
            if (itemId == R.id.benefits) {
                setMenuSelected(
                    binding.benefitsGroup.root,
                    R.id.benefits_layout,
                    R.id.benefits_group_icon,
                    R.id.benefits_group_text_title
                )
            } else if (itemId == R.id.enrollmentHistory) {
                setMenuSelected(
                    binding.benefitsGroup.root,
                    R.id.enrollment_history_layout,
                    R.id.enrollment_history_group_icon,
                    R.id.enrollment_history_group_text_title
                )
            } else if (itemId == R.id.documentsForms) {
                // The documents row uses icon and text ids that do not follow the group naming of
                // its neighbours. They still have to be found under the benefits group root.
                setMenuSelected(
                    binding.benefitsGroup.root,
                    R.id.documents_layout,
                    R.id.doc_imageView,
                    R.id.doc_textview
                )
            } else if (itemId == R.id.personalInfoFragment) {
                // Personal info, chat room, punch info, location info and switch account are all
                // rows of the account group.
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.personal_info_layout,
                    R.id.personal_info_group_icon,
                    R.id.personal_info_group_text
                )
            } else if (itemId == R.id.chatroom) {
                // The chat room row's icon id is the message icon rather than a group icon id.
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.chat_room_layout,
                    R.id.message_icon,
                    R.id.chat_room_group_text
                )
            } else if (itemId == R.id.punchInfoFragment) {
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.punch_info_group_layout,
                    R.id.punch_info_group_icon,
                    R.id.punch_info_group_text
                )
            } else if (itemId == R.id.locationInfoFragment) {
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.location_info_group_layout,
                    R.id.location_info_group_icon,
                    R.id.location_info_group_text
                )
            } else if (itemId == R.id.selectCompanyFragment) {
                // Selecting the company screen highlights the switch account row.
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.switch_account_layout,
                    R.id.switch_account_group_icon,
                    R.id.switch_account_group_text
                )
            } else if (itemId == R.id.settingsFragment) {
                // The settings fragment and its sub-pages share one row. The highlight cannot tell
                // them apart.
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.settings_and_more_group,
                    settingsAndMoreIcon,
                    R.id.settings_and_more_text
                )
            } else if (itemId == R.id.help_center || itemId == R.id.privacyFragment || itemId == R.id.termsFragment || itemId == R.id.feedback || itemId == R.id.settingsFragmentCompose) {
                // Help center, privacy, terms, feedback and the compose settings screen have no
                // row of their own. They all mark the settings and more row, as the settings
                // fragment does.
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.settings_and_more_group,
                    settingsAndMoreIcon,
                    R.id.settings_and_more_text
                )
            } else if (itemId == R.id.logout_group_layout) {
                // The id matched here is the logout row's own layout id, not a navigation
                // destination. A caller must pass that id for this row to be highlighted.
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.logout_group_layout,
                    R.id.signOut_group_icon,
                    R.id.signOut_group_text
                )
            } else if (itemId == R.id.ess_home) {
                // Employees without supervisor or manager access use the employee entries
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    // Every ess entry passes null for the icon, so only the layout and text are
                    // styled. Supervisors and managers always use the shared entry, whatever the
                    // TA flag or tab bar options hold.
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_home_layout,
                        null,
                        R.id.ess_home_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    // With && binding tighter than ||, this reads as "not TA, or TA with no tab
                    // bar options", which is the same as !isTa || options null or empty. For
                    // example, a TA user with two tab bar options and no supervisor or manager
                    // access skips this branch and lands in the else below. A non-TA user always
                    // takes this branch, whatever the options hold.
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_home_layout,
                        null,
                        R.id.ess_employee_home_group_text
                    )
                } else {
                    // Reached only by TA users whose tab bar options are present and non-empty.
                    // They get the same entry as supervisors and managers, not the employee one.
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_home_layout,
                        null,
                        R.id.ess_home_group_text
                    )
                }
            } else if (itemId == R.id.ess_direct_deposits) {
                // Same three-way choice as the home entry: supervisor or manager, then non-TA or
                // TA without tab bar options, then everyone else. Each ess entry from here through
                // pending transactions repeats it with its own employee and shared ids.
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_direct_deposite_layout,
                        null,
                        R.id.ess_direct_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_direct_deposite_layout,
                        null,
                        R.id.ess_employee_direct_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_direct_deposite_layout,
                        null,
                        R.id.ess_direct_group_text
                    )
                }
            } else if (itemId == R.id.ess_messages) {
                // Messages follow the same role rule. The employee variant has its own layout and
                // text ids that must exist in the ess group.
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_message_layout,
                        null,
                        R.id.ess_message_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_message_layout,
                        null,
                        R.id.ess_employee_message_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_message_layout,
                        null,
                        R.id.ess_message_group_text
                    )
                }
            } else if (itemId == R.id.ess_my_profile) {
                // The employee profile ids are used only when the user has no supervisor or
                // manager access and is not a TA user with tab bar options.
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_my_profile_layout,
                        null,
                        R.id.ess_profile_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_my_profile_layout,
                        null,
                        R.id.ess_employee_profile_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_my_profile_layout,
                        null,
                        R.id.ess_profile_group_text
                    )
                }
            } else if (itemId == R.id.ess_paychecks) {
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_paychecks_layout,
                        null,
                        R.id.ess_paychecks_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_paychecks_layout,
                        null,
                        R.id.ess_employee_paychecks_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_paychecks_layout,
                        null,
                        R.id.ess_paychecks_group_text
                    )
                }
            } else if (itemId == R.id.ess_w2_forms) {
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_w2_layout,
                        null,
                        R.id.ess_w2_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_w2_layout,
                        null,
                        R.id.ess_employee_w2_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_w2_layout,
                        null,
                        R.id.ess_w2_group_text
                    )
                }
            } else if (itemId == R.id.ess_profile_section) {
                // The profile section is separate from my profile above. Each has its own shared
                // and employee rows chosen by the same rule.
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_profile_section_layout,
                        null,
                        R.id.ess_profile_section_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_profile_section_layout,
                        null,
                        R.id.ess_employee_profile_section_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_profile_section_layout,
                        null,
                        R.id.ess_profile_section_group_text
                    )
                }
            } else if (itemId == R.id.ess_hr) {
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_hr_layout,
                        null,
                        R.id.ess_hr_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_hr_layout,
                        null,
                        R.id.ess_employee_hr_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_hr_layout,
                        null,
                        R.id.ess_hr_group_text
                    )
                }
            } else if (itemId == R.id.ess_pending_transactions) {
                // Pending transactions here is the self-service entry. The manager and supervisor
                // pending transaction entries further down are matched by different ids.
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_pending_transactions_layout,
                        null,
                        R.id.ess_pending_transactions_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_pending_transactions_layout,
                        null,
                        R.id.ess_employee_pending_transactions_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_pending_transactions_layout,
                        null,
                        R.id.ess_pending_transactions_group_text
                    )
                }
            } else if (itemId == R.id.ess_manager_employee_profile) {
                // From here on, manager and supervisor destinations each map to one fixed row in
                // the ess group with no role check. The destination id alone decides which row is
                // marked.
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_employee_profile_layout,
                    null,
                    R.id.ess_manager_employee_profile_group_text
                )
            } else if (itemId == R.id.ess_supervisor_employee_profile) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_employee_profile_layout,
                    null,
                    R.id.ess_supervisor_employee_profile_group_text
                )
            } else if (itemId == R.id.ess_manager_check_history) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_check_history_layout,
                    null,
                    R.id.ess_manager_check_history_group_text
                )
            } else if (itemId == R.id.ess_supervisor_check_history) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_check_history_layout,
                    null,
                    R.id.ess_supervisor_check_history_group_text
                )
            } else if (itemId == R.id.ess_manager_w2_1099_history) {
                // The w2 and 1099 history ids use shortened layout and text names. Keep them
                // paired with the matching destination when renaming.
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_w2_1099_layout,
                    null,
                    R.id.ess_manager_w2_1099_group_text
                )
            } else if (itemId == R.id.ess_supervisor_w2_1099_history) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_w2_1099_layout,
                    null,
                    R.id.ess_supervisor_w2_1099_group_text
                )
            } else if (itemId == R.id.ess_manager_direct_deposits) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_direct_deposit_layout,
                    null,
                    R.id.ess_manager_direct_deposit_group_text
                )
            } else if (itemId == R.id.ess_supervisor_direct_deposits) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_direct_deposit_layout,
                    null,
                    R.id.ess_supervisor_direct_deposit_group_text
                )
            } else if (itemId == R.id.ess_manager_awards) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_awards_layout,
                    null,
                    R.id.ess_manager_awards_group_text
                )
            } else if (itemId == R.id.ess_supervisor_awards) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_awards_layout,
                    null,
                    R.id.ess_supervisor_awards_group_text
                )
            } else if (itemId == R.id.ess_manager_certifications) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_certifications_layout,
                    null,
                    R.id.ess_manager_certifications_group_text
                )
            } else if (itemId == R.id.ess_supervisor_certifications) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_certifications_layout,
                    null,
                    R.id.ess_supervisor_certifications_group_text
                )
            } else if (itemId == R.id.ess_manager_company_assets) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_company_assets_layout,
                    null,
                    R.id.ess_manager_company_assets_group_text
                )
            } else if (itemId == R.id.ess_supervisor_company_assets) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_company_assets_layout,
                    null,
                    R.id.ess_supervisor_company_assets_group_text
                )
            } else if (itemId == R.id.ess_manager_education) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_education_layout,
                    null,
                    R.id.ess_manager_education_group_text
                )
            } else if (itemId == R.id.ess_supervisor_education) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_education_layout,
                    null,
                    R.id.ess_supervisor_education_group_text
                )
            } else if (itemId == R.id.ess_manager_employee_contacts) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_employee_contacts_layout,
                    null,
                    R.id.ess_manager_employee_contacts_group_text
                )
            } else if (itemId == R.id.ess_supervisor_employee_contacts) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_employee_contacts_layout,
                    null,
                    R.id.ess_supervisor_employee_contacts_group_text
                )
            } else if (itemId == R.id.ess_manager_employee_documents) {
                // The document rows use a shortened doc suffix in their layout and text ids while
                // the destination ids spell out documents.
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_employee_doc_layout,
                    null,
                    R.id.ess_manager_employee_doc_group_text
                )
            } else if (itemId == R.id.ess_supervisor_employee_documents) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_employee_doc_layout,
                    null,
                    R.id.ess_supervisor_employee_doc_group_text
                )
            } else if (itemId == R.id.ess_manager_prior_employment) {
                // Prior employment rows are named with a shortened prior suffix. The destination
                // id still carries the full name.
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_prior_layout,
                    null,
                    R.id.ess_manager_prior_group_text
                )
            } else if (itemId == R.id.ess_supervisor_prior_employment) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_prior_layout,
                    null,
                    R.id.ess_supervisor_prior_group_text
                )
            } else if (itemId == R.id.ess_manager_skills) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_skills_layout,
                    null,
                    R.id.ess_manager_skills_group_text
                )
            } else if (itemId == R.id.ess_supervisor_skills) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_skills_layout,
                    null,
                    R.id.ess_supervisor_skills_group_text
                )
            } else if (itemId == R.id.ess_manager_training) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_training_layout,
                    null,
                    R.id.ess_manager_training_group_text
                )
            } else if (itemId == R.id.ess_supervisor_training) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_training_layout,
                    null,
                    R.id.ess_supervisor_training_group_text
                )
            } else if (itemId == R.id.ess_manager_pending_transactions) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_manager_pending_transactions_layout,
                    null,
                    R.id.ess_manager_pending_transactions_group_text
                )
            } else if (itemId == R.id.ess_supervisor_pending_transactions) {
                setMenuSelected(
                    binding.essGroup.root,
                    R.id.ess_supervisor_pending_transactions_layout,
                    null,
                    R.id.ess_supervisor_pending_transactions_group_text
                )
            }
        }
    }
}
