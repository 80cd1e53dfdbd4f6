package com.norvinia.time_and_attendance.activity

import android.view.View
import androidx.appcompat.app.d_2
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import za.i_2

/**
 * The activity implements every listener interface itself, so all of those callbacks arrive on
 * this one instance.
 */
class NavigationActivity : BaseActivity(), NavigationView.b_2, DrawerListener,
	ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {
	private var updateDialog: d_2? = null
	private var rationaleDialog: d_2? = null
	private var settingsDialog: d_2? = null

	/**
	 * Each reference is cleared after dismissing, so a second call does nothing and the activity
	 * no longer holds any of the three dialogs.
	 */
	private fun dismissAllDialogs() {
		updateDialog?.dismiss()
		updateDialog = null
		rationaleDialog?.dismiss()
		rationaleDialog = null
		settingsDialog?.dismiss()
		settingsDialog = null
	}

	// --- Helper: look up a fragment by id inside the content host ---
	private fun findFragment(fragmentId: Int): Fragment? {
		// Destination fragments sit in the content host's child fragment manager, so looking the
		// id up in supportFragmentManager would not find them. Returns null when the host is
		// absent or no child has that id.
		val navHost = supportFragmentManager.findFragmentById(R.id.content_host)
		return navHost?.childFragmentManager?.findFragmentById(fragmentId)
	}

	/**
	 * Entry points that receive the activity explicitly and forward to it or to top-level actions.
	 * They keep no state of their own.
	 */
	companion object {
		/**
		 * Opens the same id as menuEssPaychecks and menuEssPaychecksAlt.
		 */
		fun openPaychecks(activity: NavigationActivity) {
			activity.handleCustomMenuClick(R.id.ess_paychecks, null, true)
		}

		fun onExitDialogClick(dialog: d_2, v: View) {
			showExitDialogAction(dialog, v)
		}

		fun runDrawerSetup(activity: NavigationActivity) {
			setupDrawerAction(activity)
		}

		fun logOutMenuItem(activity: NavigationActivity) {
			activity.logOut()
		}

		fun onRegisterEventsError(activity: NavigationActivity, error: Throwable) {
			registerEventsErrorAction(activity, error)
		}

		fun openSupervisorEmployeeContacts(activity: NavigationActivity) {
			// Opens the same id as menuSupervisorEmployeeContacts.
			activity.handleCustomMenuClick(R.id.ess_supervisor_employee_contacts, null, true)
		}

		fun openCameraForCapture(activity: NavigationActivity) {
			openCameraForImageCaptureAction(activity)
		}

		fun handleNativeHcmBack(activity: NavigationActivity) {
			handleNativeHcmBackAction(activity)
		}

		fun openEssW2Forms(activity: NavigationActivity) {
			// Opens the same id as menuEssW2Forms and menuEssW2FormsAlt.
			activity.handleCustomMenuClick(R.id.ess_w2_forms, null, true)
		}

		fun openManagerCertifications(activity: NavigationActivity) {
			activity.handleCustomMenuClick(R.id.ess_manager_certifications, null, true)
		}

		fun onReviewManagerReady(activity: NavigationActivity, task: i_2) {
			setupReviewManagerAction(activity, task)
		}

		fun toggleEssMyEssGroup(activity: NavigationActivity) {
			// Toggles the same group as menuEssMyEssGroup, with the same three ids in the same
			// order.
			activity.handleExpandableListClicked(
				activity.binding.drawerMenu.root, R.id.ess_my_ess_group_layout,
				R.id.ess_my_ess_container_layout, R.id.ess_my_ess_header_arrow
			)
		}
	}
	/**
	 * These handlers act on the activity passed in, not on this. Log out is also reachable through
	 * menuLogOutAlt and the companion's logOutMenuItem.
	 */
	private fun menuLogOut(activity: NavigationActivity) {
		activity.logOut()
	}

	private fun menuEssHr(activity: NavigationActivity) {
		// ESS destinations pass null and true explicitly. The native fragment handlers further
		// down pass only the id.
		activity.handleCustomMenuClick(R.id.ess_hr, null, true)
	}

	private fun menuEssHome(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_home, null, true)
	}

	private fun menuEssMyEssGroup(activity: NavigationActivity) {
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_my_ess_group_layout,
			R.id.ess_my_ess_container_layout, R.id.ess_my_ess_header_arrow
		)
	}

	private fun menuEssHomeAlt(activity: NavigationActivity) {
		// Each Alt handler opens the same id as its plain counterpart, so changing a destination
		// means changing both.
		activity.handleCustomMenuClick(R.id.ess_home, null, true)
	}

	private fun menuEssDirectDepositsAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_direct_deposits, null, true)
	}

	private fun menuEssMessagesAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_messages, null, true)
	}

	private fun menuEssMyProfileAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_my_profile, null, true)
	}

	private fun menuEssPaychecksAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_paychecks, null, true)
	}

	private fun menuEssW2Forms(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_w2_forms, null, true)
	}

	private fun menuEssW2FormsAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_w2_forms, null, true)
	}

	private fun menuEssHrAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_hr, null, true)
	}

	private fun menuEssPendingTransactionsAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_pending_transactions, null, true)
	}

	private fun menuEssProfileSectionAlt(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_profile_section, null, true)
	}

	private fun menuEssDirectDeposits(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_direct_deposits, null, true)
	}

	private fun menuEssMessages(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_messages, null, true)
	}

	private fun menuEssMyProfile(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_my_profile, null, true)
	}

	private fun menuEssPaychecks(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_paychecks, null, true)
	}

	private fun menuEssPendingTransactions(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_pending_transactions, null, true)
	}

	private fun menuEssProfileSection(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_profile_section, null, true)
	}

	// --- Manager menu handlers ---

	private fun menuManagerEmployeeProfile(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_employee_profile, null, true)
	}

	private fun menuManagerCheckHistory(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_check_history, null, true)
	}

	private fun menuManagerW2History(activity: NavigationActivity) {
		// This id covers both W-2 and 1099 history, and menuSupervisorW2History uses the matching
		// supervisor id.
		activity.handleCustomMenuClick(R.id.ess_manager_w2_1099_history, null, true)
	}

	private fun menuManagerDirectDeposits(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_direct_deposits, null, true)
	}

	private fun menuManagerAwards(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_awards, null, true)
	}

	private fun menuManagerCertifications(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_certifications, null, true)
	}

	private fun menuManagerCompanyAssets(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_company_assets, null, true)
	}

	private fun menuManagerEducation(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_education, null, true)
	}

	private fun menuManagerEmployeeContacts(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_employee_contacts, null, true)
	}

	private fun menuManagerEmployeeDocuments(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_employee_documents, null, true)
	}

	private fun menuManagerPriorEmployment(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_prior_employment, null, true)
	}

	private fun menuManagerSkills(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_skills, null, true)
	}

	private fun menuManagerTraining(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_training, null, true)
	}

	private fun menuManagerPendingTransactions(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_pending_transactions, null, true)
	}

	// --- Supervisor menu handlers ---

	private fun menuSupervisorEmployeeProfile(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_employee_profile, null, true)
	}

	private fun menuSupervisorCheckHistory(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_check_history, null, true)
	}

	private fun menuSupervisorW2History(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_w2_1099_history, null, true)
	}

	private fun menuSupervisorDirectDeposits(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_direct_deposits, null, true)
	}

	private fun menuSupervisorAwards(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_awards, null, true)
	}

	private fun menuSupervisorCertifications(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_certifications, null, true)
	}

	private fun menuSupervisorCompanyAssets(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_company_assets, null, true)
	}

	private fun menuSupervisorEducation(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_education, null, true)
	}

	private fun menuSupervisorEmployeeContacts(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_employee_contacts, null, true)
	}

	private fun menuSupervisorEmployeeDocuments(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_employee_documents, null, true)
	}

	private fun menuSupervisorPriorEmployment(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_prior_employment, null, true)
	}

	private fun menuSupervisorSkills(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_skills, null, true)
	}

	private fun menuSupervisorTraining(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_training, null, true)
	}

	private fun menuSupervisorPendingTransactions(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_pending_transactions, null, true)
	}

	// --- Group toggle handlers ---

	private fun menuManagerViewGroup(activity: NavigationActivity) {
		// The ids are looked up under the drawer menu root. They must be passed in this order:
		// group layout, the container it expands, then its arrow. Swapping them toggles the wrong
		// view.
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_manager_view_group_layout,
			R.id.ess_manager_view_container_layout, R.id.ess_manager_view_group_arrow
		)
	}

	private fun menuManagerHr(activity: NavigationActivity) {
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_manager_hr_layout,
			R.id.ess_manager_hr_container_layout, R.id.ess_manager_hr_header_arrow
		)
	}

	private fun menuSupervisorViewGroup(activity: NavigationActivity) {
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_supervisor_view_group_layout,
			R.id.ess_supervisor_view_container_layout, R.id.ess_supervisor_view_group_arrow
		)
	}

	private fun menuSupervisorHr(activity: NavigationActivity) {
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_supervisor_hr_layout,
			R.id.ess_supervisor_hr_container_layout, R.id.ess_supervisor_hr_header_arrow
		)
	}

	// --- HCM not configured handler ---

	private fun menuNotConfigured(activity: NavigationActivity) {
		// The title is the app name and the body is the not-configured text. No navigation
		// happens, so the current destination stays on screen.
		val title = activity.getString(R.string.app_name)
		val message = activity.resources.getString(R.string.hcm_not_configured_text)
		activity.showMessage(title, message)
	}

	// --- Native fragment handlers ---

	private fun menuBenefits(activity: NavigationActivity) {
		// Only the id is passed, so the remaining arguments take handleCustomMenuClick's defaults
		// rather than the null and true used for ESS entries.
		activity.handleCustomMenuClick(R.id.benefits)
	}

	private fun menuEnrollmentHistory(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.enrollmentHistory)
	}

	private fun menuDocumentsForms(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.documentsForms)
	}

	private fun menuPersonalInfo(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.personalInfoFragment)
	}

	private fun menuSelectCompany(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.selectCompanyFragment)
	}

	private fun menuPunchInfo(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.punchInfoFragment)
	}

	private fun menuLocationInfo(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.locationInfoFragment)
	}

	// --- Additional handlers ---

	private fun menuChatroom(activity: NavigationActivity) {
		// The chat room also opens through handleCustomMenuClick with defaults, like the native
		// fragment entries above.
		activity.handleCustomMenuClick(R.id.chatroom)
	}

	private fun menuLogOutAlt(activity: NavigationActivity) {
		activity.logOut()
	}

	private fun menuSettings(activity: NavigationActivity) {
		// Settings opens the Compose-based settings destination by id, using the same one-argument
		// form.
		activity.handleCustomMenuClick(R.id.settingsFragmentCompose)
	}

}
