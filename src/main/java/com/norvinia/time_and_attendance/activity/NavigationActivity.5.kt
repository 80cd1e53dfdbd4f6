package com.norvinia.time_and_attendance.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment
import com.norvinia.time_and_attendance.fragment.feedback.ThankYouFragment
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
import com.norvinia.time_and_attendance.fragment.web.HelpFragment
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhSyncManager
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.google.android.material.navigation.NavigationView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import app.punch.PunchManager
import app.session.UserSession
import app.support.AppUtils
import events.ClockOutEvent
import listener.ActivityCallbacks
import listener.ChatCountListener
import listener.DrawerListener
import listener.LifecycleCallbacks
import listener.ModuleNavigationListener
import listener.PersonalInfoListener
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
        DrawerListener, ActivityCallbacks, LifecycleCallbacks,
        ChatCountListener, ModuleNavigationListener, PersonalInfoListener {

    private var essBackStack: ArrayDeque<Int> = ArrayDeque()
    private var rationaleDialog: AlertDialog? = null
    private var essFragmentMap: Map<Int, Triple<String, String, Int>>? = null

    private fun handleExpandableListClicked(
        parentLayout: View,
        arrow: Int,
        child: Int,
        arrowIcon: Int,
    ) {
        val expanded = parentLayout.findViewById<View>(child)
        val parent = parentLayout.findViewById<View>(arrow)
        parent.measure(0, 0)
        val expand = parent.findViewById<ImageView>(arrowIcon)
        // Toggles the child section; the arrow is at 0 degrees while expanded and 180 while
        // collapsed.
        if (expanded.visibility == View.VISIBLE) {
            expanded.visibility = View.GONE
        } else {
            expanded.visibility = View.VISIBLE
        }
        if (expanded.visibility == View.VISIBLE) {
            expand.setRotation(0f)
        } else {
            expand.setRotation(180f)
        }
        expanded.forceLayout()
    }

    private fun handleNativeHCMBack() {
        val navHost =
            supportFragmentManager.findFragmentById(R.id.content_host)
        // The nav host at content_host must be present here, because the cast does not accept
        // null.
        val backStackCount = navHost?.childFragmentManager?.backStackEntryCount as Int
        // Users who cannot punch keep one more base entry, so back only pops while the stack is
        // deeper than 1 for them and deeper than 0 otherwise.
        val baseStackCount = if (UserSession.ableToDoPunch) 0 else 1
        val destination = Navigation.findNavController(
            this@NavigationActivity,
            R.id.content_host
        ).currentDestination
        val destinationId = destination?.id

        val frag = getPrimaryFragment()

        // A back stack holding a single entry is emptied here.
        if (essBackStack.size == 1)
            essBackStack.clear()
        // While deeper than the base, the action bar is hidden on every destination except
        // feedback.
        if (backStackCount > baseStackCount) {
            if (destinationId != R.id.feedback) supportActionBar?.hide()
            else supportActionBar?.show()
        }

        val isFeedback = frag is FeedbackSelectionFragment
        // An open inner feedback or pronouns screen counts as one more back stack entry.
        val feedbackStackDepth =
            if ((!isFeedback || (frag as FeedbackSelectionFragment).selectFeedbackShowingStatus) &&
                (frag !is PersonalInfoFragment || !frag.isPronounsScreenShowing()) &&
                frag !is FeedbackFragment
            ) 0 else 1

        // Example: with punching allowed, an empty stack and an inner feedback screen open, 0 + 1
        // > 0, so back navigates instead of asking to exit.
        if (backStackCount + feedbackStackDepth > baseStackCount) {
            val webViewHandledBack = handleWebViewBack()
            if (!webViewHandledBack) {
                if (isFeedback) {
                    val selectFeedbackFrag = frag as FeedbackSelectionFragment
                    val fragAll = selectFeedbackFrag.childFragmentManager.fragments
                    // When the innermost screen under the feedback form is ThankYouFragment, back
                    // clears the feedback child stack and pops the activity stack, leaving the
                    // whole feedback flow instead of returning to the filled form.
                    val fragFeedbackCurrentBack = fragAll.lastOrNull()
                    if (fragFeedbackCurrentBack is FeedbackFragment) {
                        val fragAll2 = selectFeedbackFrag.childFragmentManager.fragments
                        val fragThankU = fragAll2.lastOrNull()?.childFragmentManager?.fragments?.lastOrNull()
                        if (fragThankU is ThankYouFragment) {
                            selectFeedbackFrag.clearChildBackStack()
                            supportFragmentManager.popBackStackImmediate()
                        } else {
                            super.onBackPressed()
                        }
                    } else {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
                val handler = Handler(Looper.getMainLooper())
                // The primary fragment is read one second later, after the back navigation has
                // run, so the selected menu item matches the screen now shown.
                handler.postDelayed({ handleNativeHCMBackLambda0(this) }, 1000)
            }
        } else {
            // At the base of the stack a primary fragment must exist; the non-null assertion does
            // not accept its absence.
            val primaryFragment: Fragment = getPrimaryFragment()!!
            if (isFragmentWebView(primaryFragment)) {
                val webViewHandledBack = handleWebViewBack()
                if (!webViewHandledBack) {
                    // Neither the web view nor a spinner dialog handled back, so ask to exit.
                    val dialogHandledBack = isDialogSpinnerShowing()
                    if (!dialogHandledBack) {
                        showExitDialog()
                    }
                }
            } else {
                // Not a web view, so ask to exit directly.
                showExitDialog()
            }
        }
    }

    /**
     * Returns true only when a web fragment consumed the back press itself.
     */
    private fun handleWebViewBack(): Boolean {
        val primaryFragment: Fragment = getPrimaryFragment()!!
        if (isFragmentWebView(primaryFragment)) {
            return (primaryFragment as WebContentFragment).handleBackPress()
        }
        return false
    }

    /**
     * handleWebViewBack casts every fragment accepted here to WebContentFragment, so each type in
     * this list must extend WebContentFragment.
     */
    private fun isFragmentWebView(frag: Fragment): Boolean {
        return frag is ScheduleFragment ||
                frag is TimeoffFragment ||
                frag is TimesheetFragment ||
                frag is DashboardFragment ||
                frag is BenefitsFragment ||
                frag is TeamScheduleFragment ||
                frag is TeamTimesheetFragment ||
                frag is TeamTimeoffFragment ||
                frag is ChatRoomFragment ||
                frag is CrisisManagementFragment ||
                frag is DocumentsFormsFragment ||
                frag is HelpFragment ||
                frag is WebContentFragment
    }

    private fun isRationaleDialogShowing(): Boolean {
        // Copied to a local so the null check smart-casts; the mutable property could not be
        // smart-cast.
        val rationaleDialog = this.rationaleDialog
        return rationaleDialog != null && rationaleDialog.isShowing
    }


    private fun handleNotifications() {
        val bundle = intent.extras
        val ctx = MyApplication.getInstance()
        val pref = ctx.getSharedPreferences("LoginInfo", 0)
        val notifJson = pref.getString("intext_extras", "")!!
        // Any intent extras at all take priority, and "fcm_data" is then read from them; the
        // stored JSON is used only when the intent has no extras.
        if (bundle != null || notifJson.isNotEmpty()) {
            val json = if (bundle != null) bundle.getString("fcm_data") else notifJson
            val dataMap =
                    GsonBuilder().create().fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type)
            var clickAction = dataMap["click_action"]
            val notificationType = AppUtils.getNotificationType(
                clickAction
            )
            // 0 means no feature; each branch sets an id only when the session grants the matching
            // permission, so an unpermitted notification opens nothing specific.
            var featureIdForNotification = 0
            when (notificationType) {
                GhNotificationType.PUNCH_IN_REMINDER, GhNotificationType.APPROACHING_BREAK, GhNotificationType.PUNCHED_OUT_REMINDER -> if (UserSession.ableToDoPunch) {
                    featureIdForNotification = R.id.clockinout
                }

                GhNotificationType.DROP_SHIFT_WAITING_APPROVAL, GhNotificationType.SWAP_SHIFT_WAITING_APPROVAL, GhNotificationType.TIMEOFF_WAITING_APPROVAL, GhNotificationType.TIMESHEET_DUE_FOR_APPROVAL, GhNotificationType.APPROACHING_OVERTIME, GhNotificationType.APPROACHED_OVERTIME, GhNotificationType.NOT_YET_CLOCKED, GhNotificationType.CLAIM_SHIFT_REQUEST_WAITING_FOR_APPROVAL, GhNotificationType.DROP_SHIFT_WITHDRAWN_APPROVER, GhNotificationType.SWAP_SHIFT_WITHDRAWN_APPROVER, GhNotificationType.TIMEOFF_MODIFIED_BY_EMPLOYEE, GhNotificationType.CLAIM_OPEN_SHIFT_WITHDRAWN, GhNotificationType.MISSED_BREAK, GhNotificationType.FLAGGED_ANSWER, GhNotificationType.TIMESHEET_WAITING_APPROVAL -> if (UserSession.ableToViewDashboard)
                    featureIdForNotification = R.id.dashboard

                GhNotificationType.TIMESHEET_OVERDUE, GhNotificationType.TIMESHEET_APPROVED, GhNotificationType.TIMESHEET_REJECTED, GhNotificationType.TIMESHEET_DUE -> if (UserSession.ableToViewSheet) featureIdForNotification =
                    R.id.timesheet

                GhNotificationType.TIMEOFF_APPROVED, GhNotificationType.TIMEOFF_REJECTED, GhNotificationType.TIMEOFF_MODIFIED_BY_APPROVER, GhNotificationType.TIMEOFF_BALANCE_EXPIRY_REMINDER -> if (UserSession.ableToViewTimeoff) featureIdForNotification =
                    R.id.timeoff

                GhNotificationType.PICKUP_SHIFT_APPROVED, GhNotificationType.PICKUP_SHIFT_REJECTED, GhNotificationType.SHIFT_PUBLISHED, GhNotificationType.SHIFT_DROP_WAITING_ACCEPTANCE, GhNotificationType.SHIFT_SWAP_WAITING_ACCEPTANCE, GhNotificationType.DROP_SHIFT_APPROVED, GhNotificationType.DROP_SHIFT_REJECTED, GhNotificationType.SWAP_SHIFT_APPROVED, GhNotificationType.SWAP_SHIFT_REJECTED, GhNotificationType.ACCEPTANCE_DROP_SHIFT_APPROVED, GhNotificationType.ACCEPTANCE_DROP_SHIFT_REJECTED, GhNotificationType.ACCEPTANCE_SWAP_SHIFT_APPROVED, GhNotificationType.ACCEPTANCE_SWAP_SHIFT_REJECTED, GhNotificationType.DROP_SHIFT_WITHDRAWN_ACCEPTANCE, GhNotificationType.SWAP_SHIFT_WITHDRAWN_ACCEPTANCE, GhNotificationType.SHIFT_SCHEDULE_PUBLISHED, GhNotificationType.WEEKLY_SCHEDULE_REMINDER -> if (UserSession.ableToViewSchedule) featureIdForNotification =
                    R.id.schedule

                GhNotificationType.CHAT_ROOM_MESSAGE -> if (UserSession.ableToViewChat) featureIdForNotification =
                    R.id.chatroom
                else -> {
                }
            }

            // If the user can't punch, open the navigation start destination instead.
            if (featureIdForNotification == R.id.clockinout && !UserSession.ableToDoPunch) {
                val navigationStartOption =
                    getNavigationStartOption()
                featureIdForNotification = navigationStartOption?.second!!
            }

            // Reset the stored notification extras.
            val c = MyApplication.getInstance()
            val p = c.getSharedPreferences("LoginInfo", 0)
            val e = p.edit()
            e.putString("intext_extras", "")
            e.commit()

            // The "click_action" value only picks the feature; the "data" value is what gets
            // passed on to the menu handler.
            clickAction = dataMap["data"]
            handleCustomMenuClick(featureIdForNotification, clickAction)
        }
    }

    private fun handleCustomMenuClickLambda1(
            activity: NavigationActivity,
            i1: Int,
            z: Boolean,
            z1: Boolean,
    ) {
        // essFragmentMap must be set and hold an entry for i1; name, tag and resource id all come
        // from that one entry, shown under the manager profile menu item.
        val name = activity.essFragmentMap!![i1]?.first!!
        val tag = activity.essFragmentMap!![i1]?.second!!
        val resId = activity.essFragmentMap!![i1]?.third!!
        activity.showESSFragment(
            i1,
            R.id.ess_manager_employee_profile,
            name,
            tag,
            resId,
            z,
            z1
        )
    }


    private fun handleCustomMenuClickLambda2(
            activity: NavigationActivity,
            i1: Int,
            z: Boolean,
            z1: Boolean,
    ) {
        // Same lookup as for the manager profile, but shown under the supervisor profile menu
        // item.
        val name = activity.essFragmentMap!![i1]?.first!!
        val tag = activity.essFragmentMap!![i1]?.second!!
        val resId = activity.essFragmentMap!![i1]?.third!!
        activity.showESSFragment(
            i1,
            R.id.ess_supervisor_employee_profile,
            name,
            tag,
            resId,
            z,
            z1
        )
    }


    private fun handleNativeHCMBackLambda0(activity: NavigationActivity) {
        activity.setSelectedMenuItemByFragment(activity.getPrimaryFragment())
    }


    private fun logoutUserLambda0(activity: NavigationActivity, response: RestResponse): Unit {
        val category = activity.getString(R.string.category_ui)
        val action = activity.getString(R.string.unregistertoken)
        val name = activity.getString(R.string.ghmodelusersession)
        // Logs a successful token unregister with a value of 0.
        AppUtils.logAnalyticsEvent(0.toLong(), category, action, name)
        return Unit
    }


    private fun logoutUserLambda1(onSuccess: (RestResponse) -> Unit, response: RestResponse) {
        onSuccess(response)
    }


    private fun logoutUserLambda2(activity: NavigationActivity, e1: Throwable?): Unit {
        val category = activity.getString(R.string.category_ui)
        // A null error or message still adds text, since Kotlin string concatenation turns null
        // into "null".
        val action = activity.getString(R.string.cannotregistertoken) + " " + e1?.message
        val name = activity.getString(R.string.ghmodelusersession)
        AppUtils.logAnalyticsEvent(0.toLong(), category, action, name)
        return Unit
    }


    private fun logoutUserLambda3(onError: (Throwable?) -> Unit, e1: Throwable?) {
        onError(e1)
    }

    /**
     * Clocks the employee out when continuous tracking is on and they are clocked in.
     */
    private fun logoutUserWithContinuousTracking() {
        val employee = GhModelEmployee
        if (employee.isContinuousTracking && employee.isClockedIn) {
            // These PunchManager fields are set before ClockOutEvent is published, so they are in
            // place when the clock-out is handled.
            PunchManager.employeeGhId = "clock_out"
            PunchManager.useLastTrackedLocation = true
            // Falls back to an empty map when no custom field values exist for "clock_out".
            PunchManager.customFieldValues = (employee.currentCustomFieldValuesMap["clock_out"]
                    as Map<String, CustomFieldValue>?) ?: emptyMap()

            val eventBus = MyApplication.getInstance().ghEventBus
            eventBus.publish(ClockOutEvent())

            showMessage(getString(R.string.app_name),
                    getString(R.string.location_permission_off_clocked_out))
        }
    }


    private fun logoutUser() {

        val logoutIntent = Intent(this, LoginNativeActivity::class.java)
        // Clearing the task means back from the login screen cannot return to this activity.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        stopWebViewLoading()
        stopSyncTimer()

        LocationManagerInitializer.touchLocationManager(MyApplication.Companion)
        PunchLocationManager.service?.stopTracking()
        UserSession.clearSession()
        GhSyncManager.unSync()
        MyApplication.getInstance().ghNotificationManager.cancelAllNotifications()

        val deviceToken = AppUtils.getDeviceId()
        val onSuccess: (RestResponse) -> Unit = { response -> logoutUserLambda0(this, response) }
        val onError: (Throwable?) -> Unit = { e1 -> logoutUserLambda2(this, e1) }
        // The unregister call is not awaited: the login screen starts and this activity finishes
        // right away, and with no observeOn the callbacks run on an io thread.
        MyApplication.getInstance().ghDataService
                .unregisterNotificationToken(deviceToken)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { response -> logoutUserLambda1(onSuccess, response) },
                        { e1 -> logoutUserLambda3(onError, e1) }
                )

        startActivity(logoutIntent)
        finish()
    }

    /**
     * JvmStatic wrappers let callers reach these private lambda bodies as static methods taking
     * the activity.
     */
    companion object {
        @JvmStatic
        fun configureMenuItemsAction2(activity: NavigationActivity,): Unit { return configureMenuItemsLambda2(activity) }
        @JvmStatic
        fun configureMenuItemsAction9(activity: NavigationActivity,): Unit { return configureMenuItemsLambda9(activity) }
        @JvmStatic
        fun showUpdateDialogAction3(activity: NavigationActivity,): Unit { return showUpdateDialogLambda03(activity) }
        @JvmStatic
        fun configureMenuItemsAction38(activity: NavigationActivity,): Unit { return configureMenuItemsLambda38(activity) }
        @JvmStatic
        fun configureMenuItemsAction47(activity: NavigationActivity,): Unit { return configureMenuItemsLambda47(activity) }
        @JvmStatic
        fun checkEssUserRolesAction2(activity: NavigationActivity, e1: Throwable?): Unit { return checkEssUserRolesLambda2(activity, e1) }
        @JvmStatic
        fun showUpdateDialogAction(z: Boolean, activity: NavigationActivity): Unit { return showUpdateDialogLambda0(z, activity) }
        @JvmStatic
        fun configureMenuItemsAction57(activity: NavigationActivity,): Unit { return configureMenuItemsLambda57(activity) }
    }
}
