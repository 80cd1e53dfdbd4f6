package com.norvinia.time_and_attendance.activity

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import app.session.UserSession
import app.support.AppUtils
import tasks.CompletionEvent
import viewmodel.NavigationViewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, DrawerListener,
    ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener, PersonalInfoListener {

    private var viewModel: NavigationViewModel? = null
    private var toolbarTitle: TextView? = null
    private var employeeSyncTimer: Timer? = null
    private var rationaleDialog: AlertDialog? = null
    private var settingsDialog: AlertDialog? = null
    private var updateDialog: AlertDialog? = null
    private var updateChecked: Boolean = false

/*
* Shows alert dialog from Javascript call.
*/

    private fun showJsAlertDialog(s: String) {
        // There is only an OK button, and both callbacks cancel the JS alert, so every way of
        // closing the dialog ends the script's call.
        AppUtils.showAlertDialog(
            this@NavigationActivity,
            getString(R.string.app_name),
            s,
            getString(R.string.ok), "",
            null,
            null,
            { showJsAlertDialogAction0(this) },
            { showJsAlertDialogAction1(this) })
    }

/*
* Shows chooser dialog from Javascript call.
*/

    private fun showJsChooser() {
        if (ContextCompat.checkSelfPermission(this@NavigationActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            openFilePickerDialog()
        } else {
            openFilePickerDialog()
        }
    }

/*
* Shows confirm dialog from Javascript call.
*/

    private fun showJsConfirmDialog(s: String) {
        // Only OK sets the confirm status to true. Cancel and dismiss both go to
        // cancelJsConfirmDialog.
        AppUtils.showAlertDialog(
            this@NavigationActivity,
            getString(R.string.app_name),
            s,
            getString(R.string.ok),
            getString(R.string.cancel),
            { showJsConfirmDialogAction0(this) },
            { showJsConfirmDialogAction1(this) },
            null,
            { showJsConfirmDialogAction2(this) })
    }

/*
* Shows rationale dialog
*/

    private fun showRationaleDialog(
        s: String,
        s2: String,
        array: Array<String>,
        n: Int,
        extraText: String = ""
    ) {
        // Any earlier rationale is dismissed and released, so at most one is held and a repeat
        // request replaces it.
        if (rationaleDialog != null) {
            rationaleDialog!!.dismiss()
            rationaleDialog = null
        }
        if (rationaleDialog == null) {
            // && binds tighter than ||, so this passes when there is no settings dialog or the one
            // held is not showing. The rationale never opens over a visible settings dialog.
            if (settingsDialog != null && !settingsDialog!!.isShowing || settingsDialog == null) {
                // Mode 0 is private mode, and commit writes synchronously. Each rationale shown
                // clears "ask_first_time" and adds one to "show_settings_count": a missing count
                // becomes 1, and 2 becomes 3.
                MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .edit().putBoolean("ask_first_time", false).commit()
                val s3 = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .getInt("show_settings_count", 0) + 1
                MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .edit().putInt("show_settings_count", s3).commit()

                val activity: NavigationActivity = this
                // The callbacks request the given permissions with request code n, open the
                // settings dialog, or log out when location is not fully granted.
                rationaleDialog = AppUtils.showAlertDialog(
                    activity,
                    s,
                    s2,
                    getString(R.string.accept),
                    getString(R.string.deny),
                    { showRationaleDialogAction0(activity, array, n) },
                    { showRationaleDialogAction1(this) },
                    null,
                    { showRationaleDialogAction2(this) },
                    true,
                    extraText)
            }
        }
    }

    private fun showRationaleDialogAction0(activity: NavigationActivity, array: Array<String>, n: Int) {
        activity.requestPermissions(array, n)
    }

    private fun showRationaleDialogAction1(activity: NavigationActivity) {
        activity.showSettingsDialog()
    }

    private fun showRationaleDialogAction2(activity: NavigationActivity) {
        // checkSelfPermission returns 0 only when granted, so a missing fine or background
        // location permission is enough to log out.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0 || ContextCompat.checkSelfPermission(activity,
                "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
            activity.logoutUserWithContinuousTracking()
        }
    }

/*
* Shows the selected fragment.
*/

    private fun showSelectedFragment(
        n: Int,
        currentItem: Int?,
        n2: Int,
        b: Boolean,
        fcmPayload: String? = null,
        force: Boolean
    ) {
        // && binds tighter than ||, so navigation happens for no current item, a different item, a
        // non-empty payload, force, or a current item of feedback. Feedback is reloaded even when
        // it is selected again.
        if (currentItem == null ||
            n != currentItem ||
            fcmPayload != null && fcmPayload.isNotEmpty() ||
            force ||
            currentItem == R.id.feedback) {
            // An empty payload alone never triggers navigation, but if another condition does, the
            // empty string is still bundled under "fcm_parameters".
            if (fcmPayload != null) {
                val bundle = bundleOf(Pair("fcm_parameters", fcmPayload))
                androidx.collection.c_2.e(this, R.id.content_host).e(n, bundle, null)
            } else {
                androidx.collection.c_2.e(this, R.id.content_host).e(n, null, null)
            }
            if (toolbarTitle != null) {
                toolbarTitle!!.text = getString(R.string.webview_title, getString(n2).toString())
            }
        }
    }

/*
* Shows app's server url.
*/

    private fun showServerUrl() {
        // toBoolean is true only for "true", ignoring case. Any other value hides both URL views.
        if (getString(R.string.SERVER_SELECT).toBoolean()) {
            val preferences = PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0)
            val stringPreference =
                PreferenceLookup.getString(MyApplication.Companion, R.string.SERVER_URL, preferences, "server_url")
            val stringPreference2 = PreferenceLookup.getString(
                MyApplication.Companion, R.string.AI_URL, preferences, "aiserver_url")
            binding.serverUrl.visibility = View.VISIBLE
            binding.aiserverUrl.visibility = View.VISIBLE
            binding.serverUrl.text = stringPreference
            binding.aiserverUrl.text = stringPreference2
        } else {
            binding.serverUrl.visibility = View.GONE
            binding.aiserverUrl.visibility = View.GONE
        }
    }

/*
* Shows settings dialog for users.
*/

    private fun showSettingsDialog() {
        dismissAllDialogs()
        // Its callback logs out with continuous tracking.
        settingsDialog = AppUtils.showLocationPermissionDialog(
            this, { showSettingsDialogAction0(this) })
    }

    private fun showSettingsDialogAction0(activity: NavigationActivity) {
        activity.logoutUserWithContinuousTracking()
    }

    private fun showUpdateDialog(z: Boolean) {
        if (!isFinishing) {
            dismissAllDialogs()
            // The dialog is posted to the main looper 1000 ms later, after the other dialogs are
            // closed.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                { showUpdateDialogAction0(z, this) }, 1000)
        }
    }

/*
* Updates message count badge icon.
*/

    private fun updateMessageBadge(integer: Int) {
        val view = binding.appBar.root.findViewById<TextView>(R.id.message_count)
        // Zero or a negative count hides the badge.
        if (integer > 0) {
            view.visibility = View.VISIBLE
            // Check if messages count is over max_unread_messages of 99.
            if (integer > 99) {
                view.text = getString(R.string.max_unread_messages)
            } else {
                view.text = integer.toString() + ""
            }
        } else {
            view.visibility = View.GONE
        }
    }

/*
* Updates the unread message count and refreshes the badge UI.
*/

    private fun updateMessageCount(n: Int? = 0) {
        // n is a delta added to the stored count, not a new total: 3 unread plus n = 2 stores 5,
        // and a negative n lowers it. The default 0 only saves and redraws the badge, and an
        // explicit null throws here.
        UserSession.unreadMessageCount =
                UserSession.unreadMessageCount + n!!
        val i = UserSession.unreadMessageCount
        UserSession.saveToPreferences()
        updateMessageBadge(i)
    }

/*
 * Method to set Profile image 
 */

    private fun updateProfileImage() {
        val ghModelEmployee: GhModelEmployee = GhModelEmployee
        // TA users with at least one tab-bar option use the employee record. A profile bitmap wins
        // over initials, and the early returns skip the ESS branch below.
        if (UserSession.isTa &&
            ghModelEmployee.tabBarOptions != null &&
            ghModelEmployee.tabBarOptions!!.size > 0) {
            if (UserSession.getProfileBitmap() != null) {
                binding.navHeader.profileImage.setImageBitmap(UserSession.getProfileBitmap())
                binding.navHeader.profileInitials.text = ""
                updateProfileName()
                return
            }
            binding.navHeader.profileImage.setImageBitmap(null)
            binding.navHeader.profileImage.setImageResource(R.color.profile_image)
            // The initials are uppercased with Locale.ROOT so the result does not depend on the
            // device locale.
            binding.navHeader.profileInitials.text = ghModelEmployee.initials.uppercase(Locale.ROOT)
            updateProfileName()
            return
        }
        if (UserSession.hasEssPermission) {
            binding.navHeader.profileImage.setImageBitmap(null)
            binding.navHeader.profileImage.setImageResource(R.color.profile_image)
            val initialsView = binding.navHeader.profileInitials
            var s = ""
            if (UserSession.isTa &&
            GhModelEmployee.tabBarOptions != null &&
            GhModelEmployee.tabBarOptions!!.size > 0) {
                s = s + (if (GhModelEmployee.fname != null && GhModelEmployee.fname!!.length > 0) GhModelEmployee.fname!![0] else "") + "" + if (GhModelEmployee.lname != null && GhModelEmployee.lname!!.length > 0) GhModelEmployee.lname!![0] else ""
            } else {
                // The initials take the first character of each name, and a null or empty part
                // adds nothing: "ann" and "lee" give "AL", and a missing last name gives "A".
                s = (s + (if (UserSession.essFirstName != null && UserSession.essFirstName!!.length > 0) UserSession.essFirstName!![0] else "")) + "" + if (UserSession.essLastName != null && UserSession.essLastName!!.length > 0) UserSession.essLastName!![0] else ""
            }
            initialsView.text = s.uppercase(Locale.ROOT)
        }
        updateProfileName()
    }

    private fun updateProfileName() {
        val ghModelEmployee: GhModelEmployee = GhModelEmployee
        val tabBarOptions = ghModelEmployee.tabBarOptions
        if (UserSession.isTa && tabBarOptions != null && tabBarOptions.size > 0) {
            if (!UserSession.preferredFirstName.isNullOrEmpty()) {
                // Trimming removes the space left when the last name is null.
                binding.navHeader.profileName.setText(AppUtils.capitalize(((if (UserSession.preferredFirstName != null) UserSession.preferredFirstName else "") + " " + (if (ghModelEmployee.lname != null) ghModelEmployee.lname else "")).trim()))
            } else {
                binding.navHeader.profileName.setText(AppUtils.capitalize(ghModelEmployee.name.trim()))
            }
            binding.navHeader.companyName.text = UserSession.companyName
        } else if (UserSession.hasEssPermission) {
            // The ESS name is trimmed, so with both parts null the name shown is empty.
            binding.navHeader.profileName.setText(AppUtils.capitalize(((if (UserSession.essFirstName != null) UserSession.essFirstName else "") + " " + if (UserSession.essLastName != null) UserSession.essLastName else "").trim()))
            binding.navHeader.companyName.text = UserSession.essCompanyName
        }
    }

    private fun startSyncTimer() {
        if (employeeSyncTimer == null) {
            // java.util.Timer runs its task on its own background thread, so syncEmployeeStats
            // runs off the main thread. The null check keeps a single timer.
            employeeSyncTimer = Timer()
            employeeSyncTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    syncEmployeeStats(true)
                }
            }, 10000, 300000) // Start after 10 seconds, then sync every 5 minutes
        }
    }

    private fun stopSyncTimer() {
        if (employeeSyncTimer != null) {
            employeeSyncTimer!!.cancel()
            // A cancelled Timer cannot be scheduled again, so the reference is cleared and
            // startSyncTimer builds a fresh one.
            employeeSyncTimer = null
        }
    }

    private fun stopWebViewLoading() {
        val primaryFragment = getPrimaryFragment() ?: return
        if (primaryFragment is WebContentFragment) {
            primaryFragment.stopLoading()
        }
    }

    private fun syncEmployeeStats(showProgress: Boolean) {
        // Without progress, the sync is skipped while a web view is the primary fragment, and a
        // primary fragment must exist or !! throws. With progress, it always syncs.
        if (!showProgress) {
            if (!isFragmentWebView(getPrimaryFragment()!!)) {
                MyApplication.instance.ghSyncManager.syncEmployeeStatus(showProgress)
            }
        } else {
            MyApplication.instance.ghSyncManager.syncEmployeeStatus(showProgress)
        }
        // Location is refreshed only once a view model has been set.
        if (viewModel != null) {
            MyApplication.instance.ghLocationManager.refreshLocation()
        }
    }

    /**
     * These forward with the activity passed explicitly, so callers hold no reference beyond the
     * argument.
     */
    companion object {
        fun invokeMenuAction3(activity: NavigationActivity): Unit = configureMenuItemsAction3(activity)
        fun invokeShow2024PpDialog(activity: NavigationActivity, message: String): Unit = show2024PPDialogAction(activity, message)
        fun invokeMenuAction54(activity: NavigationActivity): Unit = configureMenuItemsAction54(activity)
        fun invokeMenuAction34(activity: NavigationActivity): Unit = configureMenuItemsAction34(activity)
        fun invokeMenuAction26(activity: NavigationActivity): Unit = configureMenuItemsAction26(activity)
        fun invokeUpdateDialogAction1(activity: NavigationActivity): Unit = showUpdateDialogOpenStoreAlt(activity)
        fun invokeLogoutResponse(activity: NavigationActivity, response: RestResponse): Unit = logoutUserResponseAction(activity, response)
        fun invokeMenuAction4(activity: NavigationActivity): Unit = configureMenuItemsAction4(activity)
        fun invokeMenuAction56(activity: NavigationActivity): Unit = configureMenuItemsAction56(activity)
        fun invokeMenuAction62(activity: NavigationActivity): Unit = configureMenuItemsAction62(activity)
        fun invokeMenuAction1(activity: NavigationActivity): Unit = configureMenuItemsAction1(activity)
        fun invokeLogoutError(activity: NavigationActivity, error: Throwable): Unit = logoutUserErrorAction(activity, error)
        fun invokeDrawerInsetsHandler(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = setUpEdgeToEdgeDrawerHandlingAction(view, insets)
        fun invokeMenuAction24(activity: NavigationActivity): Unit = configureMenuItemsAction24(activity)
        fun invokeMenuAction48(activity: NavigationActivity): Unit = configureMenuItemsAction48(activity)
        fun invokeMenuAction49(activity: NavigationActivity): Unit = configureMenuItemsAction49(activity)
        fun invokeRateAppResult(activity: NavigationActivity, event: CompletionEvent) = rateAppAction(activity, event)
        fun invokeMenuAction19(activity: NavigationActivity): Unit = configureMenuItemsAction19(activity)

        /**
         * The dialog is dismissed first, then results are sent with 0 and null.
         */
        private fun showImageSourceSelectionDialogDismiss(activity: NavigationActivity, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            activity.sendResults(0, null)
        }

        private fun showJsAlertDialogAction0(activity: NavigationActivity): Unit {
            activity.cancelJsAlertDialog()
            return Unit
        }

        private fun showJsAlertDialogAction1(activity: NavigationActivity): Unit {
            activity.cancelJsAlertDialog()
            return Unit
        }

        private fun showJsConfirmDialogAction0(activity: NavigationActivity): Unit {
            val primaryFragment = activity.getPrimaryFragment()
            // The status is set only when the primary fragment is a web view, and a missing
            // primary fragment throws at !!.
            if (activity.isFragmentWebView(primaryFragment!!)) {
                (primaryFragment as WebContentFragment).setJsConfirmStatus(true)
            }
            return Unit
        }

        private fun showJsConfirmDialogAction1(activity: NavigationActivity): Unit {
            activity.cancelJsConfirmDialog()
            return Unit
        }

        private fun showJsConfirmDialogAction2(activity: NavigationActivity): Unit {
            activity.cancelJsConfirmDialog()
            return Unit
        }

        /**
         * z selects the required-update dialog, whose only action opens the store. Otherwise the
         * optional dialog either opens the store or goes on to check location permissions.
         */
        private fun showUpdateDialogAction0(z: Boolean, activity: NavigationActivity) {
            if (z) {
                activity.updateDialog = AppUtils.buildAlertDialog(
                    activity,
                    activity.getString(R.string.update_required),
                    activity.getString(R.string.app_update_message),
                    "", "",
                    null,
                    null,
                    { showUpdateDialogOpenStore(activity) },
                    null,
                    false, "",
                    activity.getColor(R.color.color_blue),
                    activity.getColor(R.color.color_blue),
                    false,
                    activity.getString(R.string.update_now_text))
            } else {
                activity.updateDialog = AppUtils.showAlertDialog(
                    activity,
                    activity.getString(R.string.app_update_title),
                    activity.getString(R.string.new_version_available),
                    activity.getString(R.string.update_now_text),
                    activity.getString(R.string.not_now_text), { showUpdateDialogOpenStoreAlt(activity) },
                    { showUpdateDialogCheckLocation(activity) },
                    null,
                    { showUpdateDialogCheckLocationAlt(activity) },
                    true, "",
                    activity.getColor(R.color.color_blue),
                    activity.getColor(R.color.color_blue))
            }
            // Cleared once the dialog is built, so a later check can show it again.
            activity.updateChecked = false
        }

        private fun showUpdateDialogOpenStore(activity: NavigationActivity): Unit {
            AppUtils.openPlayStore(activity)
            return Unit
        }

        private fun showUpdateDialogOpenStoreAlt(activity: NavigationActivity): Unit {
            AppUtils.openPlayStore(activity)
            return Unit
        }

        private fun showUpdateDialogCheckLocation(activity: NavigationActivity): Unit {
            activity.checkLocationPermissions()
            return Unit
        }

        private fun showUpdateDialogCheckLocationAlt(activity: NavigationActivity): Unit {
            activity.checkLocationPermissions()
            return Unit
        }
    }
}
