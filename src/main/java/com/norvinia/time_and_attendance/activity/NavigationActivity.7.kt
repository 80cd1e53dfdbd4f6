package com.norvinia.time_and_attendance.activity

import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui2.NavigationMenuAdapter
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.fragment.ta.ChatRoomFragment
import com.google.android.material.navigation.NavigationView
import com.heartland.mobiletime.R
import events.AccessDeniedEvent
import events.AppUpdateEvent
import events.ContentRefreshEvent
import events.CustomMenuEvent
import events.DataRefreshEvent
import events.EmployeeUpdatedEvent
import events.EssRolesEvent
import events.HcmRedirectEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent
import events.LocationUpdateEvent
import events.LogoutEvent
import events.MessageBadgeEvent
import events.NetworkAvailableEvent
import events.NewMessageEvent
import events.OfflineEvent
import events.PasswordChangedEvent
import events.ProfileUpdatedEvent
import events.PunchNotificationEvent
import events.RefreshRequestEvent
import events.RestartEvent
import events.SessionLogoutEvent
import events.TimerTickEvent
import events.TrackingEvent
import events.ViewRefreshEvent
import model.MenuItem
import app.session.UserSession
import timer.TimeTracker
import app.support.AppUtils
import viewmodel.NavigationViewModel

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    listener.DrawerListener, listener.ActivityCallbacks,
    listener.LifecycleCallbacks, listener.ChatCountListener, listener.ModuleNavigationListener,
    listener.PersonalInfoListener {

    /**
     * Children keyed by their header item. Header order comes from menuHeaderList.
     */
    private val menuList: HashMap<MenuItem, ArrayList<MenuItem>> = HashMap()
    private val menuHeaderList: ArrayList<MenuItem> = ArrayList()
    private var mMenuAdapter: NavigationMenuAdapter? = null

    private var toolbarTitle: TextView? = null
    private var currentCustomFieldId: String = ""
    private var isNetworkUp = false
    private var viewModel: NavigationViewModel? = null
    private var checkingPermissions = false
    /**
     * These request codes let permission results tell foreground requests from background-location
     * requests.
     */
    private val REQUEST_LOCATION_PERMISSION = 1
    private val REQUEST_BACKGROUND_LOCATION_PERMISSION = 2
    private var lastFragmentId = 0

    /**
     * Starts a one-shot location update and applies the employee's tracking distance.
     */
    private fun requestOneShotLocation() {
        MyApplication.getInstance().ghLocationManager.service?.startOneshotUpdates()
        updateTrackingTimer()
    }

    private fun updateTrackingTimer() {
        val locationManager = MyApplication.getInstance().ghLocationManager.service
        if (locationManager != null) {
            val distance = GhModelEmployee.tracking_disatnace!!.toFloat()
            // Tracking is rebuilt only when the distance changes, so repeated calls do not restart
            // it. The order stop, configure, start applies the new distance to a fresh request.
            if (locationManager.smallestDisplacement != distance) {
                locationManager.smallestDisplacement = distance
                locationManager.stopTracking()
                locationManager.configureRequests(distance)
                locationManager.startTracking()
            }
        }
    }

    private fun requestPermissions() {
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so any other value
        // means the permission is missing.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            // The rationale is shown only while "show_settings_count" in the "LoginInfo"
            // preferences is below 2. After that, a missing fine-location permission logs out
            // continuous-tracking users and otherwise returns without asking.
            if (com.norvinia.time_and_attendance.application.MyApplication.getInstance()
                    .getSharedPreferences("LoginInfo", 0)
                    .getInt("show_settings_count", 0) < 2
            ) {
                // Set before the dialog appears so the EmployeeUpdatedEvent handler, which checks
                // this flag, does not start a second permission request while this one is pending.
                this.checkingPermissions = true
                showRationaleDialog(
                    getString(R.string.app_name),
                    getString(R.string.location_permission_rationale),
                    arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    ),
                    this.REQUEST_LOCATION_PERMISSION
                )
                return
            }
            if (GhModelEmployee.isContinuousTracking()) {
                logoutUserWithContinuousTracking()
                return
            }
            return
        }
        // Background location is checked only once fine location is granted, and only for
        // continuous tracking. Without continuous tracking, fine location alone is enough.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0 && GhModelEmployee.isContinuousTracking()) {
            if (com.norvinia.time_and_attendance.application.MyApplication.getInstance()
                    .getSharedPreferences("LoginInfo", 0)
                    .getInt("show_settings_count", 0) < 2
            ) {
                this.checkingPermissions = true
                showRationaleDialog(
                    getString(R.string.app_name),
                    getString(R.string.background_location_permission_rationale),
                    arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION"),
                    this.REQUEST_BACKGROUND_LOCATION_PERMISSION,
                    getString(R.string.background_location_permission_rationale_2)
                )
                return
            }
            return
        }
    }

    /**
     * Clears the selection on every child of every header so that at most one item is marked after
     * the next selection. Headers with no entry in menuList are skipped.
     */
    private fun resetExpandableListSelectedMenu() {
        val groupCount = this.menuHeaderList.size
        for (groupIndex in 0 until groupCount) {
            val key = this.menuHeaderList[groupIndex]
            val list = this.menuList[key]
            if (list != null) {
                val childCount = list.size
                for (childIndex in 0 until childCount) {
                    list[childIndex].isSelected = false
                }
            }
        }
        // The adapter may not exist yet; the flags are cleared either way and appear on the next
        // bind.
        if (this.mMenuAdapter != null) {
            this.mMenuAdapter!!.notifyDataSetChanged()
        }
    }

    companion object {

        private fun navigateToPunchInfo(navigationActivity: NavigationActivity, bool: Boolean?) {
            val bundle = Bundle().apply {
                putBoolean("autoSyncPunches", true)
            }
            // The bundle always asks the punch info screen to sync punches automatically.
            androidx.collection.c_2.e(navigationActivity, R.id.content_host).e(R.id.punchInfoFragment, bundle, null)
            navigationActivity.toolbarTitle?.text =
                navigationActivity.getString(R.string.punch_info)
            navigationActivity.lastFragmentId = R.id.punchInfoFragment
            navigationActivity.setSelectedMenuItem(R.id.punchInfoFragment)
        }

        private fun handleNavigationChanged(navigationActivity: NavigationActivity, i: Int?) {
            // The current destination may be null, and a null id never matches clock in/out.
            val destination = androidx.collection.c_2.e(navigationActivity, R.id.content_host).d()
            val currentNavigationId = destination?.id

            // An argument of 0 shows the dashboard, 1 shows clock in/out, and null or any other
            // value does nothing.
            if (i == null || i.toInt() != 0) {
                if (i == null || i.toInt() != 1) {
                    return
                }
                // When clock in/out is already the current destination, nothing happens: no
                // employee data fetch and no repeated navigation.
                if (currentNavigationId == null || R.id.clockinout != currentNavigationId.toInt()) {
                    MyApplication.getInstance().ghDataService.updateEmployeeData()
                    // The location refresh runs only when the view model has been set.
                    if (navigationActivity.viewModel != null) {
                        MyApplication.getInstance().ghLocationManager.refreshLocation()
                    }
                    androidx.collection.c_2.e(navigationActivity, R.id.content_host)
                        .e(R.id.clockinout, null, null)
                    navigationActivity.toolbarTitle?.text =
                        navigationActivity.getString(R.string.clockInOut)
                    navigationActivity.lastFragmentId = R.id.clockinout
                    navigationActivity.setSelectedMenuItem(R.id.clockinout)
                    return
                }
                return
            }
            navigationActivity.showSelectedFragment(
                R.id.dashboard,
                currentNavigationId,
                R.string.dashboard,
                UserSession.dashboardFlag,
                null,
                false
            )
            navigationActivity.setSelectedMenuItem(R.id.dashboard)

        }

        private fun invokeEventCallback(callback: (Any?) -> Unit, any: Any?) {
            callback.invoke(any)
        }

        private fun onInvalidAuthTokenConfirmed(
            navigationActivity: NavigationActivity,
            dialogInterface: DialogInterface?
        ) {
            // The dialog is cancelled before logging out so it is not left attached to the
            // finishing activity.
            dialogInterface?.cancel()
            navigationActivity.logOut(true)
        }

        private fun onPasswordChangedConfirmed(
            navigationActivity: NavigationActivity,
            dialogInterface: DialogInterface?
        ) {
            dialogInterface?.cancel()
            navigationActivity.logOut(true)
        }

        private fun onRegisterEventsError(
            navigationActivity: NavigationActivity,
            th: Throwable
        ): Unit {
            val category_ui = navigationActivity.getString(R.string.category_ui)
            val event_label = navigationActivity.getString(R.string.ghevents) + " " + navigationActivity.getString(
                R.string.type_error
            )
            AppUtils.logAnalyticsEvent(
                0L,
                category_ui,
                event_label,
                navigationActivity.getString(R.string.navigationactivity)
            )
            return Unit
        }

        /**
         * Every event is logged to analytics before it is handled, with the event's string form in
         * the label.
         */
        private fun handleRegisteredEvent(navigationActivity: NavigationActivity, any: Any?) {
            val category_ui = navigationActivity.getString(R.string.category_ui)
            val event_label = navigationActivity.getString(R.string.ghevents) + " " + any
            AppUtils.logAnalyticsEvent(
                0L,
                category_ui,
                event_label,
                navigationActivity.getString(R.string.navigationactivity)
            )

            when (any) {
                is TrackingEvent -> {
                    // Stop the running tracking timer
                    val trackingTimer = MyApplication.getInstance().ghTimeManager.trackingTimer
                    // Clears the tracking timer so it no longer fires. When no timer exists, only
                    // the fragment view is refreshed.
                    if (trackingTimer != null) {
                        trackingTimer.cancel()
                        TimeTracker.trackingTimer?.purge()
                        TimeTracker.trackingTimer = null
                    }
                    navigationActivity.refreshCurrentFragmentView()
                }
                is AccessDeniedEvent -> {
                    navigationActivity.showMessage(navigationActivity.getString(R.string.app_name),
                        navigationActivity.getString(R.string.invalid_auth_token)
                    ) { dialogInterface ->
                        onInvalidAuthTokenConfirmed(navigationActivity, dialogInterface)
                    }
                }
                is PasswordChangedEvent -> {
                    navigationActivity.showMessage(navigationActivity.getString(R.string.app_name),
                        navigationActivity.getString(R.string.invalid_password_changed)
                    ) { dialogInterface ->
                        onPasswordChangedConfirmed(navigationActivity, dialogInterface)
                    }
                }
                is OfflineEvent -> {
                    val primaryFragment = navigationActivity.getPrimaryFragment()
                    if (primaryFragment is ClockInOutFragment) {
                        primaryFragment.updateProfileImage()
                    }
                    navigationActivity.updateProfileImage()
                }
                is ProfileUpdatedEvent -> {
                    navigationActivity.updateProfileImage()
                }
                is PunchNotificationEvent -> {
                    val primaryFragment2 = navigationActivity.getPrimaryFragment()
                    if (primaryFragment2 is ClockInOutFragment) {
                        primaryFragment2.showPunchNotification()
                        primaryFragment2.resetBannerStates()
                    }
                }
                is EmployeeUpdatedEvent -> {
                    val primaryFragment3 = navigationActivity.getPrimaryFragment()
                    if (primaryFragment3 is ClockInOutFragment) {
                        val clockInOutFragment: ClockInOutFragment =
                            (primaryFragment3 as ClockInOutFragment?)!!
                        clockInOutFragment.determineViewToShow()
                        clockInOutFragment.checkScheduleRestriction()
                    } else if (primaryFragment3 is ChatRoomFragment) {
                        MyApplication.getInstance().ghNotificationManager.cancelAllNotifications()
                    }

                    // A one-shot update starts only when the granted permissions match the
                    // tracking mode. Continuous tracking needs both fine and background location;
                    // otherwise fine location alone is enough.
                    if (GhModelEmployee.doCaptureLocation()) {
                        if ((ContextCompat.checkSelfPermission(
                                MyApplication.getInstance().applicationContext,
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) == 0 && ContextCompat.checkSelfPermission(
                                navigationActivity,
                                "android.permission.ACCESS_BACKGROUND_LOCATION"
                            ) == 0 && GhModelEmployee.isContinuousTracking()) || (ContextCompat.checkSelfPermission(
                                MyApplication.getInstance().applicationContext,
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) == 0 && !GhModelEmployee.isContinuousTracking())
                        ) {
                            MyApplication.getInstance().ghLocationManager.service?.startOneshotUpdates()
                        } else if (!navigationActivity.checkingPermissions && navigationActivity.getPrimaryFragment() is ClockInOutFragment && !navigationActivity.isMessageDialogShowing() && !navigationActivity.isRationaleDialogShowing()) {
                            navigationActivity.requestPermissions()
                        }
                    }
                    navigationActivity.updateProfileImage()
                    navigationActivity.show2024PPDialog()
                }
                is TimerTickEvent -> {
                    // A timer tick ends the session by calling logOut(true), the same call used
                    // for rejected auth tokens and password changes.
                    navigationActivity.logOut(true)
                }
                is LogoutEvent -> {
                    navigationActivity.logOut()
                }
                is NewMessageEvent -> {
                    navigationActivity.updateMessageCount(1)
                }
                is MessageBadgeEvent -> {
                    navigationActivity.updateMessageBadge(UserSession.unreadMessageCount)
                }
                is ContentRefreshEvent -> {
                    // Marking the network as down makes the next NetworkAvailableEvent run the
                    // full refresh block again, not just the TA sync.
                    navigationActivity.isNetworkUp = false
                    MyApplication.getInstance().ghPunchManager.loadSettings()
                    navigationActivity.refreshCurrentFragmentView()
                }

                is NetworkAvailableEvent -> {
                    if (UserSession.isTa) {
                        navigationActivity.syncEmployeeStats(true)
                        MyApplication.getInstance().ghPunchManager.loadSettings()
                        MyApplication.getInstance().ghPunchManager.syncPunches()
                    }
                    // isNetworkUp turns this into an edge trigger. The MFA token refresh, view
                    // refresh and update check run only when the network goes from down to up, so
                    // repeated availability events skip them. The TA sync above runs on every
                    // event.
                    if (!navigationActivity.isNetworkUp) {
                        navigationActivity.refreshMFAToken()
                        navigationActivity.refreshCurrentFragmentView()
                        navigationActivity.checkAppUpdatePackage()
                    }
                    navigationActivity.isNetworkUp = true
                }

                is RefreshRequestEvent -> {
                    navigationActivity.refreshCurrentFragmentView(true)
                }

                is DataRefreshEvent -> {
                    navigationActivity.refreshCurrentFragmentView(true)
                }

                is LocationUpdateEvent -> {
                    val lastKnownLocation: Location? =
                        MyApplication.getInstance().ghLocationManager.locationClient.getLastLocation()
                    // The last known location is saved only when the view model has been set.
                    if (navigationActivity.viewModel != null) {
                        val location = lastKnownLocation!!
                        MyApplication.getInstance().ghLocationManager.saveLocation(location)
                    }
                }

                is ViewRefreshEvent -> {
                    navigationActivity.viewModel?.refreshEvent?.j(true)
                    val primaryFragment5 = navigationActivity.getPrimaryFragment()
                    if (primaryFragment5 is ClockInOutFragment) {
                        primaryFragment5.refreshCurrentView()
                    }
                }

                is AppUpdateEvent -> {
                    navigationActivity.checkAppUpdatePackage()
                }

                is JsConfirmEvent -> {
                    // A null payload is shown as an empty message, not skipped.
                    navigationActivity.showJsConfirmDialog(any.data as String? ?: "")
                }

                is JsAlertEvent -> {
                    navigationActivity.showJsAlertDialog(any.data as String? ?: "")
                }

                is JsFileChooserEvent -> {
                    // Here both extra and data are cast to non-null String. The three listed field
                    // ids pass true to the source selection dialog; any other id passes false.
                    navigationActivity.currentCustomFieldId = any.extra as String
                    if ((any.data as String).compareTo("show_source") == 0) {
                        navigationActivity.showImageSourceSelectionDialog(navigationActivity.currentCustomFieldId.compareTo("MobileGhChatMenu") == 0
                                ||navigationActivity.currentCustomFieldId.compareTo("BfEmployeeDocuments") == 0
                                ||navigationActivity.currentCustomFieldId.compareTo("BfEmployeeDashboard") == 0)
                    } else {
                        navigationActivity.showJsChooser()
                    }
                }

                is HcmRedirectEvent -> {
                    navigationActivity.redirectToHCMScreenAndUpdateMenu()
                }

                is CustomMenuEvent -> {
                    // Only the exact string "true" triggers a restart. restartRequested is saved
                    // to preferences before the activity restarts.
                    val restartFlag = any.data as String?
                    if (restartFlag != null && restartFlag.compareTo("true") == 0) {
                        UserSession.restartRequested = true
                        UserSession.saveToPreferences()
                        navigationActivity.restartActivity()
                    } else {
                        navigationActivity.updateProfileImage()
                        // In the non-restart branch, extra must be an Int menu id and data may be
                        // null. Any value other than "true" is passed as false.
                        val menuId = any.extra as Int
                        val clickFlag = any.data as String?
                        navigationActivity.handleCustomMenuClick(
                            menuId, null, false, clickFlag != null && clickFlag.compareTo("true") == 0
                        )
                    }
                }

                is RestartEvent -> {
                    navigationActivity.restartActivity()
                }

                is SessionLogoutEvent -> {
                    // Session logout applies only to TA users; other sessions ignore this event.
                    if (UserSession.isTa) {
                        navigationActivity.logoutUser()
                    }
                }

                is EssRolesEvent -> {
                    // Role checks run only for ESS users.
                    if (UserSession.isEss) {
                        navigationActivity.checkESSUserRoles()
                    }

                }
            }
        }
    }
}
