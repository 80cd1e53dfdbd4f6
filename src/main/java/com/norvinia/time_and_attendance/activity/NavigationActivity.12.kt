package com.norvinia.time_and_attendance.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ess.ESSHomeFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSManagerFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSSupervisorFragment
import com.norvinia.time_and_attendance.listeners.ActivityCallbacks
import com.norvinia.time_and_attendance.listeners.ChatCountListener
import com.norvinia.time_and_attendance.listeners.DrawerListener
import com.norvinia.time_and_attendance.listeners.EssParameterListener
import com.norvinia.time_and_attendance.listeners.LifecycleCallbacks
import com.norvinia.time_and_attendance.listeners.ModuleNavigationListener
import com.norvinia.time_and_attendance.listeners.PersonalInfoListener
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.heartland.mobiletime.R
import com.heartland.mobiletime.R.id as ViewIds
import app.session.UserSession
import app.support.AppFragmentNavigator
import app.support.AppUtils
import java.util.ArrayDeque

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, DrawerListener,
    ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private var toolbarTitle: TextView? = null

    // region ESS

    var lastFragmentId: Int = 0
    private var essBackStack = ArrayDeque<Int>()

    // region In App Review

    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    // region Consts

    private val REQUEST_CAMERA_IMAGE_PERMISSION = 0x11
    private val REQUEST_CAMERA_VIDEO_PERMISSION = 0x12
    private val REQUEST_CHAT_CAMERA_IMAGE_PERMISSION = 0x13

    // region Setup Support Methods

    private fun show2024PPDialog() {
        // Pop-up Dialog Logic for 2024 Privacy Notice
        if (UserSession.showPrivacyNotice) {
            // With an employer-only notice, only employers or users switched to employer see it.
            // Otherwise every user sees it.
            if (UserSession.isEmployerPrivacyNotice) {
                if (UserSession.isEmployer || UserSession.employerSwitched) {
                    AppUtils.showPrivacyPolicyDialog({
                        handleCustomMenuClick(ViewIds.privacyFragment)
                    }, this)
                }
            } else {
                AppUtils.showPrivacyPolicyDialog({ handleCustomMenuClick(ViewIds.privacyFragment) }, this)
            }
        }
    }

    // region Menu Handling

    private fun showESSFragment(fragmentID: Int, menuID: Int, essUserID: String, companyID: String, title: Int, essBackPush: Boolean, forceESSBackPush: Boolean) {
        showDialogSpinner("", false, R.color.white)
        // This stores the menu ID, not the fragment ID.
        this.lastFragmentId = menuID

        if (getPrimaryFragment() is EssParameterListener) {
            // peek() returns null on an empty stack, so the first ESS page is always pushed when
            // essBackPush is true. An ID equal to the current top is never pushed twice in a row.
            val essFragID = essBackStack.peek()
            if (essFragID != fragmentID && essBackPush) {
                essBackStack.push(fragmentID) // Push the fragmentID to the stack
            }

            // Only the ESS home branch honours forceESSBackPush, so it can reload even when ESS
            // home is already shown. The two profile branches reload only when the page differs,
            // and always pass true.
            if (menuID == ViewIds.ess_home) {
                // Load fresh one and push this fragment on backstack
                if ((getPrimaryFragment() as EssParameterListener).getESSPageFragmentID() != ViewIds.ess_home || forceESSBackPush) {
                    if (essBackStack.size > 0) {
                        // pop() throws on an empty ArrayDeque, hence the size guard. If the push
                        // above just ran, this pop removes that same entry.
                        essBackStack.pop()
                    }
                    navigateToFragment(fragmentID, menuID, essUserID, companyID, title, forceESSBackPush, UserSession.isEssSupervisorCurrent,
                        UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
                }
                (getPrimaryFragment() as EssParameterListener).onSetESSParameters(
                    essUserID, companyID, title, UserSession.isEssSupervisorCurrent, UserSession.isEssManagerCurrent,
                    UserSession.hasEssPermissionCurrent)
            } else if (menuID == ViewIds.ess_supervisor_employee_profile) {
                // Load fresh one and push this fragment on backstack
                if ((getPrimaryFragment() as EssParameterListener).getESSPageFragmentID() != ViewIds.ess_supervisor_employee_profile) {
                    if (essBackStack.size > 0) {
                        essBackStack.pop()
                    }
                    navigateToFragment(fragmentID, menuID, essUserID, companyID, title, true, UserSession.isEssSupervisorCurrent,
                        UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
                }
                (getPrimaryFragment() as EssParameterListener).onSetESSParameters(
                    essUserID, companyID, title, UserSession.isEssSupervisorCurrent, UserSession.isEssManagerCurrent,
                    UserSession.hasEssPermissionCurrent)
            } else if (menuID == ViewIds.ess_manager_employee_profile) {
                // Load fresh one and push this fragment on backstack
                if ((getPrimaryFragment() as EssParameterListener).getESSPageFragmentID() != ViewIds.ess_manager_employee_profile) {
                    if (essBackStack.size > 0) {
                        essBackStack.pop()
                    }
                    navigateToFragment(fragmentID, menuID, essUserID, companyID, title, true, UserSession.isEssSupervisorCurrent,
                        UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
                }
                (getPrimaryFragment() as EssParameterListener).onSetESSParameters(
                    essUserID, companyID, title, UserSession.isEssSupervisorCurrent, UserSession.isEssManagerCurrent,
                    UserSession.hasEssPermissionCurrent)
            }
        } else {
            // The current fragment is not ESS-aware, so this always navigates and leaves
            // essBackStack unchanged.
            navigateToFragment(fragmentID, menuID, essUserID, companyID, title, true, UserSession.isEssSupervisorCurrent,
                UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
        }
        toolbarTitle?.text = getString(R.string.webview_title, getString(title))

        checkESSUserRoles()
    }

    // Load custom navigation
    private fun setupNavigationController() {
        // Without a NavHostFragment in content_host, setup stops silently: no action bar wiring,
        // start destination or drawer menu binding.
        val navHostFragment = (supportFragmentManager.findFragmentById(ViewIds.content_host) as NavHostFragment?) ?: return
        // Retrieve the NavController
        val navController = navHostFragment.navController

        // Register the custom navigator for the ESS home fragments
        val navigatorProvider = navController.navigatorProvider

        // These are fragment classes (KClass), not destination IDs. AppFragmentNavigator receives
        // them as a set.
        val EssHomeFragmentIDs = setOf(
            ESSHomeFragment::class,
            ESSSupervisorFragment::class,
            ESSManagerFragment::class)

        // The custom navigator must be registered before the first navigate() below, or the ESS
        // home classes would not use it.
        navigatorProvider.addNavigator(AppFragmentNavigator(EssHomeFragmentIDs, this,
            navHostFragment.childFragmentManager))

        // Top-level destinations
        val topLevelDestinationIds = setOf(
            ViewIds.dashboard,
            ViewIds.clockinout,
            ViewIds.punchInfoFragment,
            ViewIds.selectCompanyFragment,
            ViewIds.schedule,
            ViewIds.timesheet,
            ViewIds.timeoff,

            ViewIds.team_schedule,
            ViewIds.team_timesheet,
            ViewIds.team_timeoff,

            ViewIds.benefits,
            ViewIds.documentsForms,
            ViewIds.enrollmentHistory,

            ViewIds.personalInfoFragment,
            ViewIds.chatroom,
            ViewIds.crisisManagement,
            ViewIds.profilePhotoFragment,
            ViewIds.noNetworkFragment,
            ViewIds.locationInfoFragment,

            ViewIds.ess_home,
            ViewIds.ess_direct_deposits,
            ViewIds.ess_messages,
            ViewIds.ess_my_profile,
            ViewIds.ess_paychecks,
            ViewIds.ess_w2_forms,
            ViewIds.ess_profile_section,
            ViewIds.ess_hr,
            ViewIds.ess_pending_transactions,
            ViewIds.ess_manager_employee_profile, ViewIds.ess_supervisor_employee_profile,
            ViewIds.ess_manager_check_history, ViewIds.ess_supervisor_check_history,
            ViewIds.ess_manager_w2_1099_history, ViewIds.ess_supervisor_w2_1099_history,
            ViewIds.ess_manager_direct_deposits, ViewIds.ess_supervisor_direct_deposits,
            ViewIds.ess_manager_awards, ViewIds.ess_supervisor_awards,
            ViewIds.ess_manager_certifications, ViewIds.ess_supervisor_certifications,
            ViewIds.ess_manager_company_assets, ViewIds.ess_supervisor_company_assets,
            ViewIds.ess_manager_education, ViewIds.ess_supervisor_education,
            ViewIds.ess_manager_employee_contacts, ViewIds.ess_supervisor_employee_contacts,
            ViewIds.ess_manager_employee_documents, ViewIds.ess_supervisor_employee_documents,
            ViewIds.ess_manager_prior_employment, ViewIds.ess_supervisor_prior_employment,
            ViewIds.ess_manager_skills, ViewIds.ess_supervisor_skills,
            ViewIds.ess_manager_training, ViewIds.ess_supervisor_training,
            ViewIds.ess_manager_pending_transactions, ViewIds.ess_supervisor_pending_transactions,

            ViewIds.settingsFragment, ViewIds.settingsFragmentCompose
        )

        // Setup the AppBarConfiguration with the top-level destinations
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds, binding.drawerLayout)

        // appBarConfiguration is assigned above. It must be set before the destination listener
        // reads it.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        val startDestination = getNavigationStartOption()
        // Both !! throw NullPointerException if getNavigationStartOption() returns null or a pair
        // with a null part. second is the destination, first the navigation options.
        Navigation.findNavController(this, ViewIds.content_host).navigate(
            startDestination?.second!!, null, startDestination?.first!!)

        NavigationUI.setupWithNavController(binding.navigationView, navController)

        // Zero inset keeps the title flush against the navigation icon.
        binding.toolbar.setContentInsetStartWithNavigation(0)

        // Listen for destination changes and update the navigation icon accordingly
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val isTopLevelDestination = appBarConfiguration.topLevelDestinations.contains(destination.id)

            // Top-level destinations show the drawer icon, and every other destination shows the
            // back arrow.
            binding.toolbar.setNavigationIcon(
                if (isTopLevelDestination) R.drawable.nav_menu_icon
                else R.drawable.left_arrow)
        }
    }

    // Request the in-app review flow and keep the ReviewInfo on success
    private fun setupReviewManager() {
        // With a null reviewManager nothing runs. On success only reviewInfo is stored; a failure
        // is only logged.
        reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                return@addOnCompleteListener
            }
            val exception = task.exception
            val category = MyApplication.applicationContext().getString(R.string.category_data)
            // exception may be null, in which case the logged text ends in "null".
            AppUtils.logEvent(0L, category,
                "${MyApplication.applicationContext().getString(R.string.updateemployeedata)} ${exception?.message}",
                MyApplication.applicationContext().getString(R.string.ghdataservice))
        }
    }

    // region User Actions: showExitDialog(), showImageSourceSelectionDialog(), etc.

    private fun showExitDialog() {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this).create()
        val dialogView = layoutInflater.inflate(R.layout.dialog_log_out, null)
        val cancelButton = dialogView.findViewById<Button>(ViewIds.cancel_button)
        val logoutButton = dialogView.findViewById<Button>(ViewIds.logout_button)

        dialog.setView(dialogView)
        dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

        logoutButton.setOnClickListener {
            // The drawer is closed before the dialog is dismissed and logout starts.
            binding.drawerLayout.closeDrawer(Gravity.LEFT)
            dialog.dismiss()
            logoutUser()
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // Touching outside does not dismiss. Back still cancels the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showImageSourceSelectionDialog(fromChat: Boolean) {
        // Dialog options
        val imageOptions = if (fromChat) { // Chat only allow user to select from gallery or take photo
            // Chat omits the take_video option, so REQUEST_CAMERA_VIDEO_PERMISSION is never used
            // from chat.
            arrayOf<CharSequence>(getString(R.string.take_photo), getString(R.string.choose_file), getString(R.string.cancel))
        } else {
            arrayOf<CharSequence>(getString(R.string.take_photo), getString(R.string.take_video), getString(R.string.choose_file), getString(R.string.cancel))
        }

        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.select_option))
            setItems(imageOptions) { dialog, which ->
                when (imageOptions[which]) {
                    getString(R.string.take_photo) -> {
                        dialog.dismiss()
                        // Open camera
                        if (ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            openCameraForImageCapture()
                        } else {
                            // The request code records whether chat asked, so the permission
                            // result can route back to the right flow.
                            requestPermissions(AppUtils.getRequiredPermissions(), if (fromChat) REQUEST_CHAT_CAMERA_IMAGE_PERMISSION else REQUEST_CAMERA_IMAGE_PERMISSION)
                        }
                    }
                    getString(R.string.take_video) -> {
                        dialog.dismiss()
                        // Open camera
                        if (ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            openCameraForVideoCapture()
                        } else {
                            // Unlike the photo path, video reports a cancelled result before
                            // asking for permissions.
                            sendResults(Activity.RESULT_CANCELED, null)
                            requestPermissions(AppUtils.getRequiredPermissions(), REQUEST_CAMERA_VIDEO_PERMISSION)
                        }
                    }
                    getString(R.string.choose_file) -> {
                        dialog.dismiss()
                        // Open file chooser
                        showJsChooser()
                    }

                    getString(R.string.cancel) -> {
                        dialog.dismiss()
                        sendResults(Activity.RESULT_CANCELED, null)
                    }
                }
            }
            // Back or other dialog cancellation reports RESULT_CANCELED, the same as the Cancel
            // option. choose_file sends no result here.
            setOnCancelListener {
                sendResults(Activity.RESULT_CANCELED, null)
            }
            show()
        }
    }

    // endregion
}
