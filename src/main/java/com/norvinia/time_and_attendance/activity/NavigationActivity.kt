/*
 * Runs the app's main screen after login. It builds the drawer from UserSession permission flags
 * and sends every menu click, notification tap and bus event through handleCustomMenuClick. That
 * method navigates either to a graph destination or, after a 500 ms post, to an ESS page through
 * showESSFragment, which keeps essBackStack beside the graph's own stack. onCreate must build the
 * binding and both id maps before setupNavigationController, because the start destination and the
 * ESS lookups read them with !!. Camera and file results return through onActivityResult and
 * sendResults to the page shown, and location permissions cycle through requestPermissions,
 * showRationaleDialog and onRequestPermissionsResult.
 */
package com.norvinia.time_and_attendance.activity

import views.lookup
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import app.menu.MenuItem2
import app.punch.PunchManager
import app.session.UserSession
import app.support.AppFragmentNavigator
import app.support.AppUtils
import app.support.AppUtils.capitalize
import app.support.BadgeDrawable
import app.support.MimeTypes
import app.ui2.NavigationMenuAdapter
import app.ui3.ClickDebounce
import app.ui3.setOnDebouncedClickListener
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import com.heartland.mobiletime.R.id as ViewIds
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.CustomFieldValue
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment
import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSHomeFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSManagerFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSSupervisorFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment
import com.norvinia.time_and_attendance.fragment.feedback.ThankYouFragment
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
import com.norvinia.time_and_attendance.fragment.web.HelpFragment
import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment
import com.norvinia.time_and_attendance.fragment.web.TermsFragment
import com.norvinia.time_and_attendance.location.GhLocationUpdatesService
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhSyncManager
import com.norvinia.time_and_attendance.network.RestESSUserRolesResponse
import com.norvinia.time_and_attendance.network.RestResponse
import com.norvinia.time_and_attendance.notification.GhNotificationManager
import com.norvinia.time_and_attendance.notification.GhNotificationType
import com.norvinia.time_and_attendance.settings.SettingsFragmentCompose
import databinding.ActivityNavigationBinding
import databinding.CircleHeaderBinding
import databinding.ExpandableMenuBinding
import databinding.LinearBinding
import databinding.SingleLayoutBinding
import de.hdodenhof.circleimageview.CircleImageView
import events.AccessDeniedEvent
import events.AppUpdateEvent
import events.ClockOutEvent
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
import events.EventBus
import events.EventBus as RxEventBus
import app.support.AppUtils as AnalyticsLogger
import app.support.AppUtils as LogUtils
import events.SessionLogoutEvent
import events.TimerTickEvent
import events.TrackingEvent
import events.ViewRefreshEvent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.ESSPageContract
import listeners.JsResultListener
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import listeners.ShowTeamScheduleListener
import listeners.CustomFieldActivityResultHandler
import listeners.WebPageListener
import location.LocationReceiver
import org.json.JSONObject
import support.MenuGroupEntry
import timer.JwtExpiryTimer
import timer.TimeTracker
import viewmodel.NavigationViewModel

// The names the activity's pieces gave the listener contracts.
private typealias EssParameterListener = ESSPageContract
/**
 * Both names below are JsResultListener, so onActivityResult's camera branch and sendResults cast
 * the web-view page to the same interface under either name; a page that is not a JsResultListener
 * makes the cast throw.
 */
private typealias JsCameraListener = JsResultListener
private typealias JsActivityResultHandler = JsResultListener

// The drawer groups under the names setSelectedMenuItem uses for them.
private val ActivityNavigationBinding.benefitsGroup get() = navbenefitMenuLayout
/**
 * accountGroup is the common menu (personal info, chat, punch info, location info, switch account)
 * and settingsGroup is the standard menu (settings and more, logout); setSelectedMenuItem searches
 * these roots for the ids it highlights.
 */
private val ActivityNavigationBinding.accountGroup get() = navCommonMenu
private val ActivityNavigationBinding.settingsGroup get() = navStandardMenu
/**
 * essGroup and the three ESS names below all resolve to the same navEssMenu binding, so
 * handleExpandableListClicked and setSelectedMenuItem search the same ESS section root whichever
 * name they use.
 */
private val ActivityNavigationBinding.essGroup get() = navEssMenu

private val ActivityNavigationBinding.drawerMenu get() = navEssMenu
private val ActivityNavigationBinding.essMenu get() = navEssMenu
/**
 * managerMenu and employeeMenu are the two ExpandableMenuBinding sections; setupDrawer shows at
 * most one of them, by the dashboard permission, and fills the visible one's expandable list.
 */
private val ActivityNavigationBinding.managerMenu get() = navAdminMenu
private val ActivityNavigationBinding.employeeMenu get() = navEmployeeMenu
private val ActivityNavigationBinding.contentLayout get() = mainLayout
/**
 * resetSelectedMenuItem reads these three: actionMenuLeft is the benefits section,
 * actionMenuLeftCommon the common section and actionMenuSignOut the standard menu holding logout
 * and settings.
 */
private val ActivityNavigationBinding.actionMenuLeft get() = navbenefitMenuLayout
private val ActivityNavigationBinding.actionMenuLeftCommon get() = navCommonMenu
private val ActivityNavigationBinding.actionMenuSignOut get() = navStandardMenu
private val ActivityNavigationBinding.essMenuLayout get() = navEssMenu
/**
 * baseConstraintLayout is the binding root, so setMenuUnSelected searches the whole section with
 * findViewById and silently skips ids it does not find.
 */
private val SingleLayoutBinding.baseConstraintLayout get() = root

// Helpers of AppUtils and ClickDebounce under the names the activity's pieces used.
private fun AppUtils.tokenLeeway() = getExpiryLeeway()
/**
 * setMenuUnSelected reads this into a local that it never uses; reading it has no effect on the
 * menu colours.
 */
private val AppUtils.defaultLogTag get() = debugLog
/**
 * The delay is in milliseconds; configureMenuItems uses 1000 ms for page entries and 400 ms for
 * group headers, so a group can be toggled again sooner than a page can be reopened.
 */
private fun ClickDebounce.setDebouncedClickListener(view: View, delay: Long, onClick: (View) -> Unit) =
    setOnDebouncedClickListener(view, delay, onClick)

// Small stand-ins for the calls the activity's pieces wrote in a shorter form.
private fun GhNotificationManager.setSilentNotification(silent: Boolean) { silentNotification = silent }
/**
 * A null essUsername becomes an empty string; the manager and supervisor branches of
 * handleCustomMenuClick pass this value as showESSFragment's companyID argument.
 */
private fun UserSession.getUserName(): String = essUsername ?: ""
/**
 * handleNativeHCMBack reads this flag: true means the selection list of the feedback screen is
 * showing, which counts as no extra back-stack depth.
 */
private val FeedbackSelectionFragment.selectFeedbackShowingStatus get() = getSelectFeedbackShowingStatus()
/**
 * showBadge maps onto BadgeDrawable.visible; setupActionBarToggle clears it and then calls
 * invalidateSelf so the cleared state is redrawn.
 */
private var BadgeDrawable.showBadge: Boolean
    get() = visible
    set(value) { visible = value }
/**
 * This three-argument function takes the constructor's name inside this file, so
 * setupActionBarToggle gets a toggle with the open and close description strings filled in without
 * repeating them.
 */
private fun ActionBarDrawerToggle(activity: Activity, drawerLayout: DrawerLayout, toolbar: Toolbar) =
    androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close)

private fun GhModelEmployee.getTabBarOptions() = tabBarOptions
/**
 * Property forms of the employee model's methods, so logoutUserWithContinuousTracking and
 * onRequestPermissionsResult can test tracking mode and clock state without calls.
 */
private val GhModelEmployee.isContinuousTracking get() = isContinuousTracking()
private val GhModelEmployee.isClockedIn get() = isClockedIn()
private val GhModelEmployee.name get() = getName()
/**
 * Delegates to the capitalize extension imported from AppUtils; updateProfileName passes the
 * trimmed full name through it.
 */
private fun AppUtils.capitalize(text: String?): String = text.capitalize()
private val GhModelEmployee.initials get() = getInitials()
/**
 * Keeps the named-argument form used by the FCM and ESS role handlers; the first argument is
 * passed through unchanged as the analytics question id.
 */
private fun AppUtils.logAnalyticsEvent(questionId: Long, category: String, data: String, classId: String) =
    logAnalyticsEvent(questionId, category, data, classId)
/**
 * publish is post under another name; logoutUserWithContinuousTracking uses it to send
 * ClockOutEvent on the application's event bus.
 */
private fun EventBus.publish(event: Any) = post(event)
private fun MyApplication.Companion.applicationContext(): Context = instance.applicationContext
private fun AppUtils.logEvent(questionId: Long, category: String, action: String, label: String) =
    logAnalyticsEvent(questionId, category, action, label)
/**
 * rateApp checks this before launching the Play review flow; when it is false the user sees the
 * no-connection message and the dialog still closes.
 */
private fun MyApplication.Companion.isReachable() = ConnectivityChecks.isReachable(MyApplication)
/**
 * registerEvents subscribes to this subject, so every event posted on the bus reaches
 * handleRegisteredEvent after a 100 ms main-thread post.
 */
private val EventBus.events get() = subject
/**
 * third of an ESS map entry is the page title's string resource; getPrimaryFragmentTitleId returns
 * it through this name.
 */
private val <A, B, C> Triple<A, B, C>.pageId get() = third
private val ActivityNavigationBinding.navigationView get() = navView
private val ActivityNavigationBinding.versionText get() = versionTextview

// AppUtils' message and alert dialogs with listeners that get the dialog and the button, as the
// permission results use them (AppUtils' own listeners take no arguments).
private fun AppUtils.showMessageDialog(c: Context, message: String, listener: (DialogInterface, Int) -> Unit) {
    // Title is the app name, the positive button is OK and the negative button is the settings
    // text; the negative action always opens this app's system details page, and only the positive
    // action is supplied by the caller.
    showAlertDialog(c, c.getString(R.string.app_name), message, c.getString(R.string.ok), c.getString(R.string.settings_text),
        listener, { _: DialogInterface, _: Int ->
            c.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + c.packageName)))
        }, null, null, false, "")
}
/**
 * Adapts (dialog, button) listeners to AppUtils' own dialog, whose listeners take no arguments;
 * cancel and dismiss listeners pass straight through.
 */
private fun AppUtils.showAlertDialog(c: Context, title: String, message: String, yes: String, no: String,
    dialogListener: (DialogInterface, Int) -> Unit, negListener: (DialogInterface, Int) -> Unit,
    cancelListener: (() -> Unit)?, dismissListener: (() -> Unit)?, showcancelBtn: Boolean, message2: String): AlertDialog {
    // lateinit lets the button lambdas refer to the dialog that the call below returns; they run
    // only when a button is pressed, after the assignment, so reading dialog then does not throw.
    lateinit var dialog: AlertDialog
    // The positive lambda reports BUTTON_POSITIVE and the negative one BUTTON_NEGATIVE, so a
    // listener written for the platform's DialogInterface.OnClickListener can tell the buttons
    // apart.
    dialog = showAlertDialog(c, title, message, yes, no, { dialogListener(dialog, DialogInterface.BUTTON_POSITIVE) },
        { negListener(dialog, DialogInterface.BUTTON_NEGATIVE) }, cancelListener, dismissListener, showcancelBtn, message2)
    return dialog
}

// The session permissions under the names the start page and the fragment map use for them.
private val UserSession.hasClockInOut get() = ableToDoPunch
/**
 * Several names read the same flag: hasSchedule and schedule, hasTimesheet and timesheets,
 * hasTimeOff and timeoff, hasBenefits and benefits; the four dashboard names all read
 * ableToViewDashboard.
 */
private val UserSession.hasSchedule get() = ableToViewSchedule
private val UserSession.schedule get() = ableToViewSchedule
private val UserSession.hasTimesheet get() = ableToViewSheet
private val UserSession.timesheets get() = ableToViewSheet
private val UserSession.hasTimeOff get() = ableToViewTimeoff
private val UserSession.timeoff get() = ableToViewTimeoff
private val UserSession.hasBenefits get() = ableToViewBenefit
private val UserSession.benefits get() = ableToViewBenefit
private val UserSession.hasDashboard get() = ableToViewDashboard
private val UserSession.dashboard get() = ableToViewDashboard
private val UserSession.isAbleToViewDashboard get() = ableToViewDashboard
private val UserSession.dashboardFlag get() = ableToViewDashboard
/**
 * The team names read the manage flags, not the view flags, so a user may view schedules yet not
 * reach Team Schedule.
 */
private val UserSession.hasTeamSchedule get() = ableToManageSchedule
private val UserSession.teamSchedule get() = ableToManageSchedule
private val UserSession.hasTeamTimesheet get() = ableToManageSheet
private val UserSession.teamTimesheets get() = ableToManageSheet
private val UserSession.hasTeamTimeOff get() = ableToManageTimeoff
private val UserSession.teamTimeoff get() = ableToManageTimeoff
private val UserSession.hasCrisisManagement get() = ableToManageCrisis
private val UserSession.crisisManagement get() = ableToManageCrisis
/**
 * hasChatroom (start-page choice) and messages (fragmentMap entry) both read ableToViewChat.
 */
private val UserSession.hasChatroom get() = ableToViewChat
private val UserSession.messages get() = ableToViewChat

/**
 * The main screen: hosts the navigation graph in R.id.content_host, the drawer with its side
 * menus, and its own back stack of ESS page ids beside the graph's. The activity implements every
 * listener interface itself, so all of those callbacks (drawer, web page, team schedule, chat
 * count, module navigation and personal info) arrive on this one instance; it also handles
 * NavigationView item selection. It inflates its layout by hand and assembles
 * ActivityNavigationBinding from individually looked-up views.
 */
class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    DrawerListener, WebPageListener, ShowTeamScheduleListener, ChatCountListener, ModuleNavigationListener,
    PersonalInfoListener {

    /**
     * Assigned once in onCreate from individually looked-up views; isBindingInitialized lets event
     * handlers such as redirectToHCMScreenAndUpdateMenu run safely before it exists by doing
     * nothing.
     */
    lateinit var binding: ActivityNavigationBinding

    /**
     * Set in openCameraForImageCapture to the FileProvider URI of the temp photo and read in
     * onActivityResult; if a photo result arrives before any capture in this instance the lateinit
     * read throws inside the outer try and the page gets RESULT_CANCELED.
     */
    lateinit var imageUri: Uri

    /**
     * viewModel and locationUpdatesReceiver are first assigned in onCreate; until then they are
     * null.
     */
    private var viewModel: NavigationViewModel? = null
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, both with !!,
     * which holds because onCreate always runs before either.
     */
    private var locationUpdatesReceiver: LocationReceiver? = null

    /**
     * Points at binding.toolbarTitle from onCreate on; every writer uses ?. or a null check, so
     * titles set before onCreate finishes are skipped.
     */
    private var toolbarTitle: TextView? = null

    /**
     * Destination id to (title string resource, permission flag). The flags are copied from
     * UserSession when setupHCMFragmentMap runs, so later permission changes do not show here
     * until the map is rebuilt.
     */
    private var fragmentMap: Map<Int, Pair<Int, Boolean>>? = null

    /**
     * Menu id to (web path, analytics page name, title string resource), built by
     * setupESSFragmentMap; handleCustomMenuClick and getNavigationStartOption read it with !!, so
     * it must be built before either runs.
     */
    private var essFragmentMap: Map<Int, Triple<String, String, Int>>? = null

    /**
     * The head is the ESS page now shown (ordered stack for ESS menu or top page). push, pop and
     * peek all work on the head.
     */
    private var essBackStack: ArrayDeque<Int> = ArrayDeque()

    /**
     * -1 means no page opened yet; setupDrawer only restores the expandable-list highlight when
     * this holds a real id. showESSFragment stores the menu destination here, not the ESS page id.
     */
    var lastFragmentId: Int = -1

    /* Navigation */

    private lateinit var appBarConfiguration: AppBarConfiguration

    // Multilevel Expandable listview
    private val menuList: HashMap<MenuItem2, ArrayList<MenuItem2>> = HashMap<MenuItem2, ArrayList<MenuItem2>>()
    /**
     * setupDrawer hands these same list objects to NavigationMenuAdapter; configureMenuItems
     * clears and refills them in place rather than replacing them, and selection changes flip
     * MenuItem2.isSelected before notifyDataSetChanged.
     */
    private val menuHeaderList: ArrayList<MenuItem2> = ArrayList<MenuItem2>()
    private var mMenuAdapter: NavigationMenuAdapter? = null

    /**
     * Drawn as the toggle's drawer-arrow drawable by setupActionBarToggle.
     */
    private var menuBadge: BadgeDrawable? = null
    private var actionToggle: ActionBarDrawerToggle? = null

    /**
     * Keeps the last non-zero top inset, so a pass in which the system bars report a top of 0
     * still pads the content by the previous status-bar height.
     */
    private var lastTopInsetsValue = 0
    /**
     * True for 500 ms after the camera is launched; while set, the content inset listener leaves
     * the padding as it was.
     */
    private var ignoreInsets = false

    /**
     * The id sent with the last JsFileChooserEvent. sendResults passes it to non-web-view pages,
     * and the event handler compares it with the three chat and benefits ids to decide whether
     * video capture is offered.
     */
    private var currentCustomFieldId: String = ""
    /**
     * ContentRefreshEvent clears it and NetworkAvailableEvent sets it; only the first
     * NetworkAvailableEvent after a clear refreshes the MFA token, the page and the update check.
     */
    private var isNetworkUp = false
    /**
     * True while a location rationale or system request is pending, cleared in
     * onRequestPermissionsResult; EmployeeUpdatedEvent does not start a new request while it is
     * set.
     */
    private var checkingPermissions = false
    /**
     * Blocks checkAppUpdatePackage from fetching again until showUpdateDialogAction0 or
     * resetUpdateFlagCheckPermissions clears it.
     */
    private var updateChecked = false

    /**
     * The three dialogs below are the ones dismissAllDialogs closes; each is set to null after
     * dismissal so the showing checks read false.
     */
    private var updateDialog: AlertDialog? = null
    private var rationaleDialog: AlertDialog? = null
    private var settingsDialog: AlertDialog? = null

    /**
     * Non-null only while the five-minute employee sync runs; startSyncTimer and stopSyncTimer use
     * the null test to keep at most one timer.
     */
    private var employeeSyncTimer: Timer? = null

    /**
     * The bus subscription made in registerEvents, disposed in onDestroy so the finished activity
     * stops receiving events.
     */
    private var eventDisposable: Disposable? = null

    /* Review Management */
    private var reviewManager: ReviewManager? = null
    /**
     * Filled when the Play review request succeeds; rateApp launches the review flow only when it
     * is non-null.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * startActivityForResult codes; onActivityResult compares requestCode with these three to pick
     * the photo, file or video branch.
     */
    private val JS_TAKE_PHOTO_REQUEST_CODE = 101101
    private val JS_PICKFILE_REQUEST_CODE = 101102
    private val JS_TAKE_VIDEO_REQUEST_CODE = 101103

    /**
     * Location request codes; onRequestPermissionsResult sends 1 to the foreground branch and 2 to
     * the background branch.
     */
    private val REQUEST_LOCATION_PERMISSION = 1
    private val REQUEST_BACKGROUND_LOCATION_PERMISSION = 2

    /**
     * Camera and storage request codes, each matched by its own branch in
     * onRequestPermissionsResult; the chat code is used only when the source dialog was opened
     * from chat.
     */
    private val REQUEST_CAMERA_IMAGE_PERMISSION = 0x11
    private val REQUEST_CAMERA_VIDEO_PERMISSION = 0x12
    private val REQUEST_CHAT_CAMERA_IMAGE_PERMISSION = 0x13
    private val REQUEST_READ_STORAGE_PERMISSION = 0x14



    /**
     * Runs on the RxJava error path of the ESS roles request, so both outcomes are posted to the
     * UI thread before touching the page or the spinner.
     */
    private fun onEssUserRolesFailure(
        activity: NavigationActivity,
        error: Throwable,
    ) {
        val message = "-----> 401 waiting for refresh ${error.message}"
        println(message)
        LogUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_ui),
            data = "${MyApplication.instance.getString(R.string.updateeesroles)} ${error.message}",
            classId = MyApplication.instance.getString(R.string.ghdataservice)
        )
        val errorMessage = error.message
        // Only a message containing "401" with no stored HPS token takes the unauthorized path; a
        // 401 while a token is stored, or any other error, only hides the spinner. Example: "HTTP
        // 401" with a blank hpsToken gives the page three false permissions.
        if (errorMessage != null && errorMessage.contains("401")) {
            // A 401 without a stored token reports no permissions.
            if (
                UserSession.hpsToken.isNullOrBlank()
            ) {
                activity.runOnUiThread {
                    onEssUserRolesUnauthorized(activity)
                }
                // Returning here skips onEssUserRolesDone; the unauthorized handler hides the
                // spinner itself.
                return
            }
        }
        activity.runOnUiThread {
            onEssUserRolesDone(activity)
        }
    }

    private fun onEssUserRolesUnauthorized(activity: NavigationActivity) {
        println("-----> 401 without token")
        with(activity) {
            // The page is told it has none of the three ESS permissions only if it accepts ESS
            // parameters; any other page just loses the spinner.
            if (primaryFragment is EssParameterListener) {

                (primaryFragment as EssParameterListener).onUpdatePermissions(false, false, false)
            }
            hideDialogSpinner()
        }
    }

    fun onEssUserRolesDone(activity: NavigationActivity) {
        with(activity) {
            hideDialogSpinner()
        }
    }

    /**
     * Starts the two-second deadline for the roles request on the main looper; the shared
     * BooleanRef tells the delayed run whether a response came in time.
     */
    private fun onEssUserRolesDelayed(rolesPending: Ref.BooleanRef, activity: NavigationActivity) {
        Handler(Looper.getMainLooper()).postDelayed({
            onEssUserRolesDelayedRun(rolesPending, activity)
        }, 2_000L)
    }

    private fun onEssUserRolesDelayedRun(rolesPending: Ref.BooleanRef, activity: NavigationActivity) {
        with(activity) {
            // rolesPending is cleared only by a successful response, so after a failure, or when
            // no request was sent, the ESS page still gets all-false permissions at the two-second
            // mark. The spinner is hidden either way.
            if (rolesPending.element && (primaryFragment is EssParameterListener)) {

                (primaryFragment as EssParameterListener).onUpdatePermissions(false, false, false)
            }
            hideDialogSpinner()
        }
    }

    private fun checkFCMInstanceId() {
        // The FCM token is cached in the LoginInfo preferences; an empty stored value means none
        // was saved yet.
        val preferences = MyApplication.instance.getSharedPreferences("LoginInfo", MODE_PRIVATE)
        val fcmInstanceId = preferences.getString("fcm_instance_id", "")!!

        // The token is fetched only when nothing is cached, so each install registers once until
        // the cached value is removed.
        if (fcmInstanceId.isEmpty()) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    onFcmTaskComplete(this, preferences, task)
                }
        }
    }

    /**
     * Called on the Firebase task completion; a failed task is only logged and leaves the cache
     * empty, so the next checkFCMInstanceId call tries again.
     */
    private fun onFcmTaskComplete(
        activity: NavigationActivity,
        preferences: SharedPreferences,
        task: Task<String>,
    ) {
        if (task.isSuccessful) {
            val token = task.result

            // Save token
            val editor = preferences.edit()
            // The token is saved with a synchronous commit before the server call, so a failed
            // registration still leaves it cached and later launches do not retry.
            editor.putString("fcm_instance_id", token)
            editor.commit()

            // Registration runs on the io scheduler; both outcomes only log analytics events.
            MyApplication.instance.ghDataService.registerNotificationToken(token)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            onFcmRegisterSuccess(activity, it)
                        },
                        {
                            onFcmRegisterError(activity, it)
                        }
                )

        } else {
            LogUtils.logAnalyticsEvent(
                0L,
                category = getString(R.string.category_data),
                data = getString(R.string.getfcminstanceid) + " " + task.exception,
                classId = getString(R.string.navigationactivity)
            )
        }
    }

    private fun onFcmRegisterSuccess(activity: NavigationActivity, response: RestResponse) {
        LogUtils.logAnalyticsEvent(
            0L,
            category = activity.getString(R.string.category_ui),
            data = "${activity.getString(R.string.checkfcminstanceid)} ${activity.getString(R.string.registertoken)}",
            classId = activity.getString(R.string.navigationactivity)
        )
    }

    private fun onFcmRegisterError(activity: NavigationActivity, error: Throwable?) {
        AppUtils.logAnalyticsEvent(
            0L,
            category = activity.getString(R.string.category_ui),
            data = "${activity.getString(R.string.checkfcminstanceid)} " +
                "${activity.getString(R.string.cannotregistertoken)} ${error?.message}",
            classId = activity.getString(R.string.navigationactivity)
        )
    }

    private fun checkLocationPermissions() {
        // Nothing happens unless the employee model says location is captured.
        if (GhModelEmployee.doCaptureLocation()) {
            // The system request is made only on the clock-in/out page and only when neither the
            // message dialog nor the rationale dialog is already open, so a second dialog is not
            // stacked.
            if (primaryFragment is ClockInOutFragment && !isMessageDialogShowing() && !isRationaleDialogShowing())
                requestPermissions()
            // Checked right after the request call, so tracking starts only if fine location was
            // already granted; a grant from the request itself is handled in
            // onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(
                    MyApplication.getInstance().applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // The location manager is touched before its service is read, and startTracking is
                // skipped when the service is null.
                LocationManagerInitializer.touchLocationManager(MyApplication)
                PunchLocationManager.service?.startTracking()
            }

        }

    }



	private fun dismissAllDialogs() {
		// Each dialog is nulled after dismissal, so isRationaleDialogShowing and
		// showRationaleDialog's settings-dialog check see none afterwards.
		updateDialog?.dismiss()
		updateDialog = null
		rationaleDialog?.dismiss()
		rationaleDialog = null
		settingsDialog?.dismiss()
		settingsDialog = null
	}

	// --- Helper: look up a fragment by id inside the content host ---
	private fun findFragment(fragmentId: Int): Fragment? {
		// Looks inside the NavHostFragment's child manager, where graph pages live; returns null
		// when the host or the id is absent.
		val navHost = supportFragmentManager.findFragmentById(R.id.content_host)
		return navHost?.childFragmentManager?.findFragmentById(fragmentId)
	}

	private fun menuLogOut(activity: NavigationActivity) {
		// Shows the logout confirmation dialog (logOut with no argument), not an immediate logout.
		activity.logOut()
	}

	private fun menuEssHr(activity: NavigationActivity) {
		// Every ESS handler passes switchEssType true, so showESSFragment pushes the page id onto
		// essBackStack when it differs from the head.
		activity.handleCustomMenuClick(R.id.ess_hr, null, true)
	}

	private fun menuEssHome(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_home, null, true)
	}

	private fun menuEssMyEssGroup(activity: NavigationActivity) {
		// Toggles the My ESS container and flips its arrow; the search root is the ESS section.
		activity.handleExpandableListClicked(
			activity.binding.drawerMenu.root, R.id.ess_my_ess_group_layout,
			R.id.ess_my_ess_container_layout, R.id.ess_my_ess_header_arrow
		)
	}

	private fun menuEssHomeAlt(activity: NavigationActivity) {
		// The Alt handlers serve the My ESS group and open the same ids as the flat employee
		// group, so both drawer layouts lead to the same ESS pages.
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

	fun menuEssHrAlt(activity: NavigationActivity) {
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
		// Manager pages take the manager branch of handleCustomMenuClick, which opens them under
		// the ess_home menu id with the manager page name after a 500 ms post.
		activity.handleCustomMenuClick(R.id.ess_manager_employee_profile, null, true)
	}

	private fun menuManagerCheckHistory(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_manager_check_history, null, true)
	}

	private fun menuManagerW2History(activity: NavigationActivity) {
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
		// Supervisor pages mirror the manager handlers, with supervisor ids routed to the
		// supervisor branch of handleCustomMenuClick.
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

	fun menuSupervisorEducation(activity: NavigationActivity) {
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

	fun menuSupervisorTraining(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_training, null, true)
	}

	private fun menuSupervisorPendingTransactions(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.ess_supervisor_pending_transactions, null, true)
	}

	// --- Group toggle handlers ---

	private fun menuManagerViewGroup(activity: NavigationActivity) {
		// Group header handlers only toggle a container's visibility and arrow; they open no page
		// and leave the selection unchanged.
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
		// Shown when the no-HCM entry is tapped: a message dialog with the app name and the
		// not-configured text, no navigation.
		val title = activity.getString(R.string.app_name)
		val message = activity.resources.getString(R.string.hcm_not_configured_text)
		activity.showMessage(title, message)
	}

	// --- Native fragment handlers ---

	private fun menuBenefits(activity: NavigationActivity) {
		// Native handlers use the defaults: no page payload and no ESS stack flags.
		activity.handleCustomMenuClick(R.id.benefits)
	}

	private fun menuEnrollmentHistory(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.enrollmentHistory)
	}

	private fun menuDocumentsForms(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.documentsForms)
	}

	private fun menuPersonalInfo(activity: NavigationActivity) {
		// The personal info page is reached through handleCustomMenuClick's plain navigation
		// branch, with no title update.
		activity.handleCustomMenuClick(R.id.personalInfoFragment)
	}

	private fun menuSelectCompany(activity: NavigationActivity) {
		// The select-company branch navigates with titleBar false in its bundle.
		activity.handleCustomMenuClick(R.id.selectCompanyFragment)
	}

	private fun menuPunchInfo(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.punchInfoFragment)
	}

	private fun menuLocationInfo(activity: NavigationActivity) {
		activity.handleCustomMenuClick(R.id.locationInfoFragment)
	}

	// --- Additional handlers ---

	fun menuChatroom(activity: NavigationActivity) {
		// Opening chat also makes notifications silent, because handleCustomMenuClick sets the
		// silent flag only for the chatroom id.
		activity.handleCustomMenuClick(R.id.chatroom)
	}

	private fun menuLogOutAlt(activity: NavigationActivity) {
		// Same confirmation flow as menuLogOut; this one is wired to the standard menu's logout
		// entry.
		activity.logOut()
	}

	private fun menuSettings(activity: NavigationActivity) {
		// Settings uses the compose settings destination, which setSelectedMenuItem highlights as
		// the settings-and-more entry.
		activity.handleCustomMenuClick(R.id.settingsFragmentCompose)
	}





    private fun getNavigationStartOption(): Pair<NavOptions, Int> {
        // ess_home is the default start; TA users with modules replace it below and every other
        // case falls back to the waiting page.
        var startDestinationId = R.id.ess_home
        // Default options pop back to and including the dashboard; -1 animation ids mean no
        // animation. The ESS branch replaces these, while the waiting-page cases keep them.
        var navOptions = NavOptions.Builder().apply {
            setLaunchSingleTop(false)
            setPopUpTo(R.id.dashboard, true)
            setEnterAnim(-1)
            setExitAnim(-1)
            setPopEnterAnim(-1)
            setPopExitAnim(-1)
        }.build()
        // A null or empty tab bar list means the TA module list cannot be used.
        val tabBarOptions = GhModelEmployee.getTabBarOptions()
        // TA users with at least one tab bar option and no pending ESS parameters start on the
        // first module they may use, in this fixed order: clock, schedule, timesheet, time off,
        // benefits, dashboard, team schedule, team timesheet, team time off, crisis, chat,
        // feedback. Example: a user allowed only timesheet and dashboard starts on timesheet.
        if (UserSession.isTa && tabBarOptions != null && tabBarOptions.size > 0 && !UserSession.hasPendingEssParameters) {
            // start on the first enabled TA module
            if (UserSession.hasClockInOut) {
                // Each start destination pops up to and including itself, so navigating to it does
                // not leave an older copy beneath it.
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.clockinout, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.clockinout
            } else if (UserSession.hasSchedule) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.schedule, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.schedule
            } else if (UserSession.hasTimesheet) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.timesheet, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.timesheet
            } else if (UserSession.hasTimeOff) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.timeoff, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.timeoff
            } else if (UserSession.hasBenefits) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.benefits, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.benefits
            } else if (UserSession.hasDashboard) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.dashboard, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.dashboard
            } else if (UserSession.hasTeamSchedule) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.team_schedule, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.team_schedule
            } else if (UserSession.hasTeamTimesheet) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.team_timesheet, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.team_timesheet
            } else if (UserSession.hasTeamTimeOff) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.team_timeoff, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.team_timeoff
            } else if (UserSession.hasCrisisManagement) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.crisisManagement, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.crisisManagement
            } else if (UserSession.hasChatroom) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.chatroom, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.chatroom
            } else if (UserSession.hasFeedback) {
                navOptions = NavOptions.Builder().apply {
                    setLaunchSingleTop(false)
                    setPopUpTo(R.id.feedback, true)
                    setEnterAnim(-1)
                    setExitAnim(-1)
                    setPopEnterAnim(-1)
                    setPopExitAnim(-1)
                }.build()
                startDestinationId = R.id.feedback
            } else {
                // A TA user with tab bar options but none of the module permissions lands on the
                // waiting page with the default options.
                startDestinationId = R.id.waitingFragment
            }
        } else if (UserSession.isEss) {
            // hand pending ESS parameters to the current page
            if (UserSession.hasPendingEssParameters && getPrimaryFragment() is EssParameterListener) {
                // Pending parameters go to the page shown now, using the ess_home map entry as its
                // path, page name and title; the map must already be built or the !! throws.
                val essListener = getPrimaryFragment() as EssParameterListener
                essListener.onSetESSParameters(
                    essFragmentMap!![R.id.ess_home]?.first!!,
                    essFragmentMap!![R.id.ess_home]?.second!!,
                    essFragmentMap!![R.id.ess_home]?.third!!,
                    UserSession.pendingEssArgument,
                    UserSession.pendingEssOption,
                    UserSession.pendingEssFlag
                )
            }
            // The pending flag and values are cleared whether or not a page accepted them, so they
            // are delivered at most once.
            UserSession.hasPendingEssParameters = false
            UserSession.clearPendingEssParameters()
            // The start destination stays ess_home, which this options set pops up to inclusively.
            navOptions = NavOptions.Builder().apply {
                setLaunchSingleTop(false)
                setPopUpTo(R.id.ess_home, true)
                setEnterAnim(-1)
                setExitAnim(-1)
                setPopEnterAnim(-1)
                setPopExitAnim(-1)
            }.build()
            // Each call on this path pushes another ess_home onto the ESS stack;
            // setupNavigationController, gotoFirstPage, redirectToHCMScreenAndUpdateMenu and the
            // notification fallback all call it.
            essBackStack.push(R.id.ess_home)
        } else {
            // Users who are neither TA with modules nor ESS start on the waiting page.
            startDestinationId = R.id.waitingFragment
        }
        // The drawer highlight and lastFragmentId follow the chosen start before any navigation
        // happens.
        setSelectedMenuItem(startDestinationId)
        lastFragmentId = startDestinationId
        return Pair(navOptions, startDestinationId)
    }

    @JvmName("findPrimaryFragment") // primaryFragment's getter has the JVM name getPrimaryFragment
    private fun getPrimaryFragment(): Fragment? {
        // The primary navigation fragment of content_host's child manager is the page shown; this
        // returns null before the host or its first page exists.
        val hostFragment = supportFragmentManager.findFragmentById(R.id.content_host)
        return hostFragment?.childFragmentManager?.primaryNavigationFragment
    }

    /**
     * Central router for drawer clicks, notifications and bus events. id picks the branch;
     * pageName carries a notification payload to graph pages; switchEssType lets showESSFragment
     * push onto essBackStack; switchEssTypeGoHome clears that stack and forces a fresh ESS home
     * load.
     */
    private fun handleCustomMenuClick(
        id: Int,
        pageName: String? = null,
        switchEssType: Boolean = false,
        switchEssTypeGoHome: Boolean = false
    ) {

        // get the id of the current destination
        val currentNavController = Navigation.findNavController(this, R.id.content_host)
        // The current destination is read before navigating, so each branch can skip re-opening
        // the page already shown.
        val currentDestination: NavDestination? = currentNavController.currentDestination
        val currentDestinationId: Int? = currentDestination?.id

        // close drawer
        binding.drawerLayout.closeDrawers()

        // changes the checked item unless it's the help center
        if (id != R.id.help_center) {
            // The help center has no drawer entry of its own to highlight here.
            setSelectedMenuItem(id)
        }

        // Notifications are made audible on every click; only the chatroom branch silences them
        // again.
        MyApplication.getInstance().ghNotificationManager.setSilentNotification(false)

        // only TA users refresh employee data
        if (UserSession.isTa)
            // Only TA users refresh employee data on each menu click.
            MyApplication.getInstance().ghDataService.updateEmployeeData()

        // Set before any navigation, so the highlight restored by setupDrawer follows the last
        // requested page even if its navigation is posted.
        lastFragmentId = id

        // location data logic
        if (id == R.id.clockinout) {
            // Clock-in/out is opened only when it is not the current destination; location updates
            // start first and the permission check runs after navigation so it sees the new page.
            if (currentDestinationId == null || R.id.clockinout != currentDestinationId) {
                if (viewModel != null)
                    MyApplication.getInstance().ghLocationManager.startLocationUpdates()
                Navigation.findNavController(this, R.id.content_host).navigate(id, null, null)
                toolbarTitle?.text = getString(R.string.clockInOut)
                checkLocationPermissions()
            }
            //Main Menu section
        } else if (id == R.id.dashboard ||
            id == R.id.schedule ||
            id == R.id.timesheet ||
            id == R.id.timeoff ||
            id == R.id.team_schedule ||
            id == R.id.team_timesheet ||
            id == R.id.team_timeoff ||
            id == R.id.benefits ||
            id == R.id.documentsForms ||
            id == R.id.enrollmentHistory ||
            //Management section
            id == R.id.crisisManagement ||
            id == R.id.feedback ||
            id == R.id.chatroom

        ) {
            // Every id in this branch is a fragmentMap key, so the !! holds; the pair's first
            // element becomes the toolbar title.
            val fragEntry = fragmentMap!![id]
            // A non-empty pageName makes showSelectedFragment navigate even to the page already
            // shown, so a notification payload always reaches it.
            showSelectedFragment(
                id,
                currentDestinationId,
                fragEntry!!.first,
                fragmentMap!![id]!!.second,
                pageName,
                false
            )
            if (id == R.id.chatroom)
                MyApplication.getInstance().ghNotificationManager.setSilentNotification(true)
        } else if (id == R.id.ess_home ||
            // ESS main items on menu
            id == R.id.ess_direct_deposits ||
            id == R.id.ess_messages ||
            id == R.id.ess_my_profile ||
            id == R.id.ess_paychecks ||
            id == R.id.ess_w2_forms ||
            id == R.id.ess_hr ||
            id == R.id.ess_pending_transactions ||
            id == R.id.ess_profile_section
        ) {
            // ESS pages open after a 500 ms main-thread post; the stack clear and the map lookup
            // happen inside the post, not at click time.
            Handler(Looper.getMainLooper()).postDelayed({
                if (switchEssTypeGoHome) {
                    // clear the back stack
                    essBackStack.clear()
                }
                // Example: ess_paychecks gives ("paychecks", "Mobile_ESS_Paychecks_Page",
                // R.string.ess_paychecks), shown under the ess_home destination.
                val essEntry = essFragmentMap!![id]
                showESSFragment(
                    id,
                    R.id.ess_home,
                    essEntry!!.first,
                    essEntry!!.second,
                    essEntry!!.third,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (
        // ESS MGR items on menu
            id == R.id.ess_manager_employee_profile ||
            id == R.id.ess_manager_check_history ||
            id == R.id.ess_manager_w2_1099_history ||
            id == R.id.ess_manager_direct_deposits ||
            id == R.id.ess_manager_awards ||
            id == R.id.ess_manager_certifications ||
            id == R.id.ess_manager_company_assets ||
            id == R.id.ess_manager_education ||
            id == R.id.ess_manager_employee_contacts ||
            id == R.id.ess_manager_employee_documents ||
            id == R.id.ess_manager_prior_employment ||
            id == R.id.ess_manager_skills ||
            id == R.id.ess_manager_training ||
            id == R.id.ess_manager_pending_transactions
        ) {
            // delay before showing the page
            Handler(Looper.getMainLooper()).postDelayed({
                // Manager pages are all shown under the ess_home destination with the manager page
                // name and the user name; the clicked id only tells the page which section to
                // load.
                showESSFragment(
                    id,
                    R.id.ess_home,
                    MyApplication.MANAGER_PAGE_NAME,
                    UserSession.getUserName(),
                    1,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (
        // ESS SUP items on menu
            id == R.id.ess_supervisor_employee_profile ||
            id == R.id.ess_supervisor_check_history ||
            id == R.id.ess_supervisor_w2_1099_history ||
            id == R.id.ess_supervisor_direct_deposits ||
            id == R.id.ess_supervisor_awards ||
            id == R.id.ess_supervisor_certifications ||
            id == R.id.ess_supervisor_company_assets ||
            id == R.id.ess_supervisor_education ||
            id == R.id.ess_supervisor_employee_contacts ||
            id == R.id.ess_supervisor_employee_documents ||
            id == R.id.ess_supervisor_prior_employment ||
            id == R.id.ess_supervisor_skills ||
            id == R.id.ess_supervisor_training ||
            id == R.id.ess_supervisor_pending_transactions

        ) {
            // delay before showing the page
            Handler(Looper.getMainLooper()).postDelayed({
                // Supervisor pages use the same call as the manager branch with the supervisor
                // page name.
                showESSFragment(
                    id,
                    R.id.ess_home,
                    MyApplication.SUPERVISOR_PAGE_NAME,
                    UserSession.getUserName(),
                    0,
                    switchEssType,
                    switchEssTypeGoHome
                )
            }, 500)
        } else if (id == R.id.selectCompanyFragment) {
            val bundle = Bundle()
            // The select-company page receives titleBar false in its arguments.
            bundle.putBoolean("titleBar", false)
            Navigation.findNavController(this, R.id.content_host).navigate(id, bundle, null)
        } else if (id == R.id.personalInfoFragment ||
            id == R.id.punchInfoFragment ||
            id == R.id.locationInfoFragment ||
            id == R.id.termsFragment ||
            id == R.id.settingsFragment ||
            id == R.id.settingsFragmentCompose ||
            id == R.id.privacyFragment
        ) {
            // These destinations are opened with no arguments and no title change, even when
            // already shown.
            Navigation.findNavController(this, R.id.content_host).navigate(id, null, null)
        } else if (id == R.id.help_center) {
            // The help center opens in the external browser, not inside the app.
            AppUtils.openUrlInBrowser(this, "https://support.example/hc/en-us")
        }

        // restore the menu icon on the toolbar
        binding.toolbar.setNavigationIcon(R.drawable.nav_menu_icon)

        // log any menu click in the navigation activity
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.goto_text) + " " + title,
            getString(R.string.navigationactivity)
        )
    }




    /**
     * Despite the parameter names, arrow is the group layout id, child is the container id and
     * arrowIcon is the arrow image searched inside the group layout, which is how every caller
     * passes them.
     */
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
        // Visibility flips between VISIBLE and GONE; an INVISIBLE container counts as closed and
        // becomes VISIBLE.
        if (expanded.visibility == View.VISIBLE) {
            expanded.visibility = View.GONE
        } else {
            expanded.visibility = View.VISIBLE
        }
        // The arrow is at 0 degrees while the container is open and at 180 while it is closed.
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
        // The cast of a null count throws, so content_host must already hold its NavHostFragment
        // whenever back is handled.
        val backStackCount = navHost?.childFragmentManager?.backStackEntryCount as Int
        // Users who can punch have no base entry; others keep one back-stack entry that counts as
        // the root. Example: a non-punch user with one entry sits at the root, so back asks to log
        // out.
        val baseStackCount = if (UserSession.ableToDoPunch) 0 else 1
        val destination = Navigation.findNavController(
            this@NavigationActivity,
            R.id.content_host
        ).currentDestination
        val destinationId = destination?.id

        val frag = getPrimaryFragment()

        // On this path the ESS stack holds at most one entry; a lone entry is dropped so no stale
        // ESS page stays at its head.
        if (essBackStack.size == 1)
            essBackStack.clear()
        // Above the root the action bar is hidden, except on the feedback destination where it
        // stays visible.
        if (backStackCount > baseStackCount) {
            if (destinationId != R.id.feedback) supportActionBar?.hide()
            else supportActionBar?.show()
        }

        // feedbackStackDepth is 1 while an inner feedback screen, the pronouns screen or a
        // FeedbackFragment is open, and 0 otherwise, so those screens can be backed out of even at
        // the root.
        val isFeedback = frag is FeedbackSelectionFragment
        // An open inner feedback or pronouns screen counts as one more back stack entry.
        val feedbackStackDepth =
            if ((!isFeedback || (frag as FeedbackSelectionFragment).selectFeedbackShowingStatus) &&
                (frag !is PersonalInfoFragment || !frag.isPronounsScreenShowing()) &&
                frag !is FeedbackFragment
            ) 0 else 1

        // Example: a punch user on the clock page with no entries gives 0 + 0 > 0 false and
        // reaches the exit dialog; with one entry, 1 > 0 pops a page.
        if (backStackCount + feedbackStackDepth > baseStackCount) {
            // A web page that consumes back, such as by going back in its own history, stops all
            // further handling.
            val webViewHandledBack = handleWebViewBack()
            if (!webViewHandledBack) {
                if (isFeedback) {
                    val selectFeedbackFrag = frag as FeedbackSelectionFragment
                    val fragAll = selectFeedbackFrag.childFragmentManager.fragments
                    val fragFeedbackCurrentBack = fragAll.lastOrNull()
                    if (fragFeedbackCurrentBack is FeedbackFragment) {
                        val fragAll2 = selectFeedbackFrag.childFragmentManager.fragments
                        val fragThankU = fragAll2.lastOrNull()?.childFragmentManager?.fragments?.lastOrNull()
                        // From the thank-you screen both the feedback child stack and the
                        // activity's own back stack are popped at once, skipping the form behind
                        // it.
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
                // One second after the pop, the drawer highlight is recomputed from whichever page
                // is now primary.
                handler.postDelayed({ handleNativeHCMBackLambda0(this) }, 1000)
            }
        } else {
            // At the root there is always a primary fragment, so the !! holds while the graph has
            // a page.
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

    private fun handleWebViewBack(): Boolean {
        val primaryFragment: Fragment = getPrimaryFragment()!!
        if (isFragmentWebView(primaryFragment)) {
            // The cast assumes every type accepted by isFragmentWebView is a WebContentFragment.
            return (primaryFragment as WebContentFragment).handleBackPress()
        }
        return false
    }

    /**
     * Receiver form used by sendResults; the JVM name keeps it apart from the one-argument
     * method's signature.
     */
    @JvmName("isWebViewFragment")
    private fun Fragment.isFragmentWebView() = isFragmentWebView(this)

    private fun isFragmentWebView(frag: Fragment): Boolean {
        // The page types that host web content; the back, key, sync and JS dialog paths treat them
        // alike.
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
        val rationaleDialog = this.rationaleDialog
        // Reads the field once into a local, so the null check and isShowing test use the same
        // instance.
        return rationaleDialog != null && rationaleDialog.isShowing
    }


    private fun handleNotifications() {
        // Payload source: the intent's "fcm_data" extra when the intent has extras, otherwise the
        // copy stored under "intext_extras"; with neither, nothing happens.
        val bundle = intent.extras
        val ctx = MyApplication.getInstance()
        val pref = ctx.getSharedPreferences("LoginInfo", 0)
        val notifJson = pref.getString("intext_extras", "")!!
        if (bundle != null || notifJson.isNotEmpty()) {
            val json = if (bundle != null) bundle.getString("fcm_data") else notifJson
            // The payload is a flat JSON object of string values; click_action picks the
            // notification type and data is the page payload.
            val dataMap =
                    GsonBuilder().create().fromJson<Map<String, String>>(json, object : TypeToken<Map<String, String>>() {}.type)
            var clickAction = dataMap["click_action"]
            val notificationType = AppUtils.getNotificationType(
                clickAction
            )
            // 0 means no matching page. handleCustomMenuClick with 0 only closes the drawer, logs
            // and sets lastFragmentId, because no branch matches and setSelectedMenuItem ignores
            // 0.
            var featureIdForNotification = 0
            when (notificationType) {
                // Each group maps to a page only when the user may open it. Example:
                // TIMEOFF_APPROVED with time-off access gives R.id.timeoff; without access it
                // stays 0.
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
                // Falls back to the normal start page when a punch reminder targets a user who
                // cannot punch; this also pushes ess_home for ESS users.
                val navigationStartOption =
                    getNavigationStartOption()
                featureIdForNotification = navigationStartOption?.second!!
            }

            // Reset the stored notification extras.
            val c = MyApplication.getInstance()
            // The stored payload is cleared with a synchronous commit before navigation, so the
            // same notification is not replayed on the next launch.
            val p = c.getSharedPreferences("LoginInfo", 0)
            val e = p.edit()
            e.putString("intext_extras", "")
            e.commit()

            clickAction = dataMap["data"]
            // The data field is passed as pageName, so graph pages receive it as fcm_parameters
            // and navigate even if already shown.
            handleCustomMenuClick(featureIdForNotification, clickAction)
        }
    }

    private fun handleCustomMenuClickLambda1(
            activity: NavigationActivity,
            i1: Int,
            z: Boolean,
            z1: Boolean,
    ) {
        // The three values come from the ESS map entry for i1; an id missing from the map makes
        // the !! throw.
        val name = activity.essFragmentMap!![i1]?.first!!
        val tag = activity.essFragmentMap!![i1]?.second!!
        val resId = activity.essFragmentMap!![i1]?.third!!
        // Shows the page under the manager employee-profile menu id rather than ess_home.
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
        val name = activity.essFragmentMap!![i1]?.first!!
        val tag = activity.essFragmentMap!![i1]?.second!!
        val resId = activity.essFragmentMap!![i1]?.third!!
        // Same as the manager variant above, under the supervisor employee-profile menu id.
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
        // Highlights the drawer entry matching the page now shown, after the back navigation has
        // settled.
        activity.setSelectedMenuItemByFragment(activity.getPrimaryFragment())
    }


    private fun logoutUserLambda0(activity: NavigationActivity, response: RestResponse): Unit {
        val category = activity.getString(R.string.category_ui)
        val action = activity.getString(R.string.unregistertoken)
        val name = activity.getString(R.string.ghmodelusersession)
        // Logs the successful token unregister during logout; the response body is not read.
        AppUtils.logAnalyticsEvent(0.toLong(), category, action, name)
        return Unit
    }


    private fun logoutUserLambda1(onSuccess: (RestResponse) -> Unit, response: RestResponse) {
        onSuccess(response)
    }


    private fun logoutUserLambda2(activity: NavigationActivity, e1: Throwable?): Unit {
        val category = activity.getString(R.string.category_ui)
        val action = activity.getString(R.string.cannotregistertoken) + " " + e1?.message
        val name = activity.getString(R.string.ghmodelusersession)
        // Logs the failed unregister with the error's message; logout has already gone ahead.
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
        // Applies only to continuously tracked employees who are clocked in; everyone else is left
        // as they are.
        val employee = GhModelEmployee
        if (employee.isContinuousTracking && employee.isClockedIn) {
            // The punch manager is told to clock out with the last tracked location and the
            // clock_out custom field values, or an empty map when there are none, before the event
            // is published.
            PunchManager.employeeGhId = "clock_out"
            PunchManager.useLastTrackedLocation = true
            PunchManager.customFieldValues = (employee.currentCustomFieldValuesMap["clock_out"]
                    as Map<String, CustomFieldValue>?) ?: emptyMap()

            val eventBus = MyApplication.getInstance().ghEventBus
            eventBus.publish(ClockOutEvent())

            // The user is told they were clocked out because location permission is off.
            showMessage(getString(R.string.app_name),
                    getString(R.string.location_permission_off_clocked_out))
        }
    }


    private fun logoutUser() {

        val logoutIntent = Intent(this, LoginNativeActivity::class.java)
        // NEW_TASK with CLEAR_TASK replaces the whole task with the login screen, so back cannot
        // return to this screen.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Loading and syncing stop before the session is cleared.
        stopWebViewLoading()
        stopSyncTimer()

        LocationManagerInitializer.touchLocationManager(MyApplication.Companion)
        PunchLocationManager.service?.stopTracking()
        // The session is cleared before the token unregister is sent; the device id from AppUtils
        // is what gets unregistered.
        UserSession.clearSession()
        GhSyncManager.unSync()
        MyApplication.getInstance().ghNotificationManager.cancelAllNotifications()

        val deviceToken = AppUtils.getDeviceId()
        val onSuccess: (RestResponse) -> Unit = { response -> logoutUserLambda0(this, response) }
        val onError: (Throwable?) -> Unit = { e1 -> logoutUserLambda2(this, e1) }
        // The unregister runs on the io scheduler and only logs its outcome; the login screen
        // starts without waiting for it.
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






    private fun navigateToCallback(activity: NavigationActivity, menuId: Int) {
        // Used where only a menu id is at hand; it runs the full handleCustomMenuClick path.
        activity.handleCustomMenuClick(menuId)
    }



    private fun navigateToFragment(
        menuId: Int,
        navId: Int,
        url: String?,
        containerName: String?,
        titleId: Int,
        reload: Boolean,
        hasSupervisorRole: Boolean,
        hasManagerRole: Boolean,
        hasEssPermissions: Boolean
    ) {
        // Arguments for the ESS page: url, container name, reload flag, title resource and the
        // three current role flags.
        val bundle = Bundle()

        // menuId, the ESS page id, is pushed on every call; showESSFragment pops the head first
        // where that would leave a duplicate.
        this.essBackStack.push(menuId)

        bundle.putString("ess_url", url)
        bundle.putString("ess_container_name", containerName)
        bundle.putBoolean("ess_reload", reload)

        bundle.putInt("ess_title_id", titleId)
        bundle.putBoolean("ess_has_supervisor_role", hasSupervisorRole)
        bundle.putBoolean("ess_has_manager_role", hasManagerRole)
        bundle.putBoolean("ess_has_ess_permissions", hasEssPermissions)

        val controller = Navigation.findNavController(this, R.id.content_host)
        // navId is the menu destination (ess_home or a profile destination), so one ESS fragment
        // serves many pages told apart by the bundle.
        controller.navigate(navId, bundle, null)
    }

    /* Chat */

    private fun onChatMessageCountCallback(s: String, b: Boolean, activity: NavigationActivity) {
        // Only non-empty all-digit strings count. Example: "3" with b true subtracts 3; "-2" fails
        // isDigitsOnly and is ignored.
        if (s.isNotEmpty() && TextUtils.isDigitsOnly(s)) {
            if (b)
                activity.updateMessageCount(-s.toInt())
            else
                activity.updateMessageCount(s.toInt())
        }
    }

    /* Drawer Listener */


    /* Module Navigation */

    /**
     * Opens the chat room with the given message count.
     */

    /* Personal Info */


    private fun onRequestPermissionsResultCallback0(view: View) {

    }

    private fun onRequestPermissionsResultCallback1(view: View) {

    }

    private fun onRequestPermissionsResultCallback2(view: View) {

    }

    private fun onRequestPermissionsResultCallback3() {

    }

    private fun onRequestPermissionsResultCallback4(activity: NavigationActivity) {
        // Opens this app's system details page so the user can change permissions there.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + MyApplication.instance.packageName)
        )

        activity.startActivity(intent)
    }

    /* Team Schedule */


    /* Support Navigate Up */

    private fun onSupportNavigateUpCallback(activity: NavigationActivity) {
        // Does by hand what NavigationUI's up handling does: it opens the drawer for top-level
        // destinations and navigates up for the rest.
        val navController = Navigation.findNavController(activity, R.id.content_host)
        val appBarConfiguration = activity.appBarConfiguration

        val openableLayout = appBarConfiguration.drawerLayout
        val currentDestination = navController.currentDestination
        val topLevelDestinations = appBarConfiguration.topLevelDestinations

        // Opens the drawer when the current destination or one of its parents is a top-level destination
        if (openableLayout != null && currentDestination != null) {
            var current: NavDestination? = currentDestination
            do {
                // Walks from the current destination through its parent graphs; any top-level id
                // on the way opens the drawer. Example: ess_paychecks is top-level, so up opens
                // the drawer.
                if (topLevelDestinations.contains(current!!.id)) {
                    openableLayout.openDrawer(GravityCompat.START)
                    return
                }
                current = current.parent
            } while (current != null)
        }

        // When nothing is left to pop, the configuration's fallback listener, if any, is called.
        if (!navController.navigateUp()) {
            val listener = appBarConfiguration.fallbackOnNavigateUpListener
            listener?.onNavigateUp()
        }
    }

    /* Web Page */


    private fun openCameraForImageCapture() {
        // Capture photo from camera.
        ignoreInsets = true

        // Clears the inset guard; posted 500 ms after launching the camera so inset changes around
        // the launch are not applied.
        fun resetIgnoreInsets(activity: NavigationActivity) {
            activity.ignoreInsets = false
        }

        val activity = this

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The photo goes to a temp file in the app cache, shared through the FileProvider
        // authority; onActivityResult reads it back through imageUri.
        val imageFile = File.createTempFile("photo_", ".jpg", cacheDir)

        imageUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_name), imageFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        startActivityForResult(intent, JS_TAKE_PHOTO_REQUEST_CODE)

        Handler(Looper.getMainLooper()).postDelayed({
            resetIgnoreInsets(activity)
        }, 500)
    }

    private fun openCameraForVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // EXTRA_VIDEO_QUALITY 0 asks the camera for low quality; the video is returned as the
        // result's data URI.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        startActivityForResult(intent, JS_TAKE_VIDEO_REQUEST_CODE)
    }

    private fun openFilePickerDialog() {
        // Any openable file type may be picked; the result intent is passed on unchanged by
        // onActivityResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"

        startActivityForResult(intent, JS_PICKFILE_REQUEST_CODE)
    }



    private fun rateAppCallback0(activity: NavigationActivity, it: Task<Void>) {
        // After a completed review flow the counter is reset and app_reviewed is stored, each with
        // its own synchronous commit.
        UserSession.appForegroundRateCount = 0 // reset
        val rateCount = UserSession.appForegroundRateCount
        val countEditor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        countEditor.putInt("app_foreground_rate_count", rateCount)
        countEditor.commit()

        val reviewedEditor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
        reviewedEditor.putBoolean("app_reviewed", true)
        reviewedEditor.commit()
    }

    private fun rateApp() {
        val alertDialog = AlertDialog.Builder(this).create()
        val inflater = this.layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_rate_app, null)
        // base_content_background is the layout's cancel_button and no_save_changes its
        // logout_button; the names are kept as found.
        val base_content_background = view.findViewById<Button>(R.id.cancel_button)
        val no_save_changes = view.findViewById<Button>(R.id.logout_button)
        alertDialog.setView(view)
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)
        val activity = this
        no_save_changes.setOnClickListener {
            // Review runs only when online and a ReviewInfo is at hand; the dialog closes in every
            // case.
            if (MyApplication.isReachable()) {
                val reviewInfo = activity.reviewInfo
                if (reviewInfo != null) {
                    activity.reviewManager?.launchReviewFlow(activity, reviewInfo)?.addOnCompleteListener {
                        rateAppCallback0(activity, it)
                    }
                }
            } else {
                val appName = activity.getString(R.string.app_name)
                val message = activity.getString(R.string.no_internet_connection)
                activity.showMessage(appName, message)
            }
            alertDialog.dismiss()
        }
        base_content_background.setOnClickListener {
            // Declining only resets the foreground counter; app_reviewed stays unset, so later
            // prompts can still appear.
            UserSession.appForegroundRateCount = 0 // reset
            val rateCount = UserSession.appForegroundRateCount
            val editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
            editor.putInt("app_foreground_rate_count", rateCount)
            editor.commit()
            alertDialog.dismiss()
        }
        // Only the two buttons close this dialog.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Navigates to the start destination (when [onlyFromESS] is set, only while an ESS page is shown)
     * and rebuilds the menu.
     */
    private fun redirectToHCMScreenAndUpdateMenu(onlyFromESS: Boolean = false) {
        // Bus events can arrive before the binding exists; then nothing happens.
        if (isBindingInitialized()) {
            Navigation.findNavController(this, R.id.content_host)
            // Navigates to the start page unless onlyFromESS is set and the page shown is not an
            // ESS destination; the menu is rebuilt either way.
            if (onlyFromESS && isCurrentFragmentESS() || !onlyFromESS) {
                val navigationStartOption = getNavigationStartOption()
                val controller = Navigation.findNavController(this, R.id.content_host)
                controller.navigate(navigationStartOption?.second!!, null, navigationStartOption?.first!!)
                // The drawer NavigationView is rebound after the navigation so its checked state
                // follows the new controller.
                binding.navView.setupWithNavController(Navigation.findNavController(this, R.id.content_host))
            }
            // Rebuilds the drawer sections and listeners from the current session flags.
            configureMenuItems()
        }
    }

    private fun refreshCurrentFragmentView(skipReload: Boolean = false) {
        val primaryFragment = getPrimaryFragment()
        if (primaryFragment != null) {
            // The clock page refreshes itself in place and nothing else runs, whatever skipReload
            // says.
            if (primaryFragment is ClockInOutFragment) {
                primaryFragment.refreshCurrentView()
                return
            }
            // ESS pages re-check their roles unless skipReload is set; since this is an if/else
            // chain, ESS pages never take the web-view reload below.
            if (primaryFragment is ESSPageContract) {
                if (!skipReload) {
                    checkESSUserRoles()
                    return
                }
            } else if (isFragmentWebView(primaryFragment) && !skipReload) {
                (primaryFragment as WebContentFragment).reload()
            }
        }
    }

    /**
     * Logs out once the MFA token has expired; otherwise refreshes the background ESS token shortly.
     */
    private fun refreshMFAToken() {
        // Only MFA logins are checked; an undecodable token raises DecodeException, which is
        // caught and ignored, leaving the session alone.
        if (UserSession.isMfaLogin) {
            try {
                val jwt = JWT(UserSession.mfaToken ?: "")
                // isExpired applies AppUtils' leeway in seconds, so a token counts as expired only
                // once the leeway has also passed.
                if (jwt.isExpired(AppUtils.tokenLeeway())) {
                    if (UserSession.isMfaLogin) {
                        val keepAlive = UserSession.mfaKeepAlive
                        // With keep-alive off, or on but no longer valid, the user is logged out
                        // without the confirmation dialog.
                        if (!keepAlive || keepAlive && !UserSession.isMfaKeepAliveValid()) {
                            logOut(true)
                            return
                        }
                    }
                } else {
                    val calendar = Calendar.getInstance()
                    // Example: a token expiring in two hours gives a limit one day after that, now
                    // is earlier, so a refresh is posted 15 seconds later.
                    calendar.time = jwt.expiresAt
                    calendar.add(Calendar.DATE, 1)
                    if (System.currentTimeMillis() < calendar.time.time) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            refreshMFATokenCallback(this)
                        }, 15000L)
                    }
                }
            } catch (e: DecodeException) {
            }
        }
    }

    private fun refreshMFATokenCallback(activity: NavigationActivity) {
        // The refresh goes to the background ESS fragment held in the activity's own fragment
        // manager, and only if it exists.
        if (activity.supportFragmentManager.findFragmentById(R.id.backgroundESSFragment) != null) {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.backgroundESSFragment)
            (fragment as ESSFragment).refreshToken()
        }
    }

    private fun registerEvents() {
        // The bus is an object; events come from EventBus.subject.
        val onError: (Throwable) -> Unit = { registerEventsCallback1(this, it) }
        // Each bus event is reposted 100 ms later on the main looper, so handleRegisteredEvent
        // runs on the UI thread whatever thread posted it.
        eventDisposable = RxEventBus.events.subscribe({ registerEventsCallback0(this, it) }, onError)

        // The LiveData observers are tied to this activity's lifecycle and stop when it is
        // destroyed.
        viewModel?.noInternetLiveData?.observe(this) {
            registerEventsCallback3(this, it)
        }

        viewModel?.multipleSupervisorLiveData?.observe(this) {
            registerEventsCallback4(this, it)
        }

        // clock in/out's dashboard button (0) and the dashboard's clock in/out shortcut (1)
        viewModel?.selectedTab?.observe(this) { handleNavigationChanged(this, it) }
        // Both selectedTab and shortcutAction go to handleNavigationChanged: 0 opens the dashboard
        // and 1 opens clock-in/out.
        viewModel?.shortcutAction?.observe(this) { handleNavigationChanged(this, it) }
    }

    private fun registerEventsCallback0(activity: NavigationActivity, it: Any) {
        // The delay also puts the handling after the current main-thread work, such as a running
        // navigation.
        Handler(Looper.getMainLooper()).postDelayed({
            registerEventsCallback00(activity, it)
        }, 100)
    }




    /**
     * Starts a one-shot location update and applies the employee's tracking distance.
     */
    private fun requestOneShotLocation() {
        // Starts a single location fix, then makes sure the tracking distance matches the employee
        // setting.
        MyApplication.getInstance().ghLocationManager.service?.startOneshotUpdates()
        updateTrackingTimer()
    }

    private fun updateTrackingTimer() {
        val locationManager = MyApplication.getInstance().ghLocationManager.service
        // Nothing changes when the service is not bound yet.
        if (locationManager != null) {
            // tracking_disatnace must be set, or the !! throws.
            val distance = GhModelEmployee.tracking_disatnace!!.toFloat()
            // Tracking restarts only when the smallest displacement changed: it is stopped,
            // reconfigured with the new distance and started again, in that order.
            if (locationManager.smallestDisplacement != distance) {
                locationManager.smallestDisplacement = distance
                locationManager.stopTracking(false)
                locationManager.configureRequests(distance)
                locationManager.startTracking()
            }
        }
    }

    private fun requestPermissions() {
        // 0 is PERMISSION_GRANTED, so a non-zero result means fine location is missing.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            // The rationale is offered while show_settings_count is below 2; showRationaleDialog
            // increments it. Example: count 0 shows it and stores 1, count 1 shows it and stores
            // 2, count 2 shows nothing.
            if (com.norvinia.time_and_attendance.application.MyApplication.getInstance()
                    .getSharedPreferences("LoginInfo", 0)
                    .getInt("show_settings_count", 0) < 2
            ) {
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
            // Once the rationale budget is used up, a continuously tracked employee is clocked out
            // instead.
            if (GhModelEmployee.isContinuousTracking()) {
                logoutUserWithContinuousTracking()
                return
            }
            return
        }
        // With fine location granted, only continuous tracking also needs background location,
        // under the same two-showing budget.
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

    private fun resetExpandableListSelectedMenu() {
        val groupCount = this.menuHeaderList.size
        for (groupIndex in 0 until groupCount) {
            // Every child of every header loses its selection; headers themselves are not marked.
            val key = this.menuHeaderList[groupIndex]
            val list = this.menuList[key]
            if (list != null) {
                val childCount = list.size
                for (childIndex in 0 until childCount) {
                    list[childIndex].isSelected = false
                }
            }
        }
        if (this.mMenuAdapter != null) {
            // Redraws the expandable list so the cleared selection shows.
            this.mMenuAdapter!!.notifyDataSetChanged()
        }
    }





    private fun resetSelectedMenuItem() {
        // Unselects every static entry in the benefits, common and standard sections, text back to
        // deepBlack and icons to black, before setSelectedMenuItem highlights one.
        val actionMenuLeft = binding.actionMenuLeft.baseConstraintLayout
        actionMenuLeft.setMenuUnSelected(R.id.benefits_layout, R.id.benefits_group_icon, R.id.benefits_group_text_title, R.color.deepBlack)
        actionMenuLeft.setMenuUnSelected(
            R.id.enrollment_history_layout,
            R.id.enrollment_history_group_icon,
            R.id.enrollment_history_group_text_title,
            R.color.deepBlack
        )
        actionMenuLeft.setMenuUnSelected(R.id.documents_layout, R.id.doc_imageView, R.id.doc_textview, R.color.deepBlack)
        val personalInfoMenu = binding.actionMenuLeftCommon.baseConstraintLayout
        personalInfoMenu.setMenuUnSelected(
            R.id.personal_info_layout,
            R.id.personal_info_group_icon,
            R.id.personal_info_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.chat_room_layout,
            R.id.message_icon,
            R.id.chat_room_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.punch_info_group_layout,
            R.id.punch_info_group_icon,
            R.id.punch_info_group_text,
            R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.location_info_group_layout,
            R.id.location_info_group_icon,
            R.id.location_info_group_text, R.color.deepBlack
        )
        personalInfoMenu.setMenuUnSelected(
            R.id.switch_account_layout,
            R.id.switch_account_group_icon,
            R.id.switch_account_group_text,
            R.color.deepBlack
        )

        val signOutMenu = binding.actionMenuSignOut.baseConstraintLayout
        val menuItems = listOf(
            MenuGroupEntry(
                R.id.logout_group_layout,
                R.id.signOut_group_icon,
                R.id.signOut_group_text
            ),
            MenuGroupEntry(
                R.id.settings_and_more_group,
                R.id.settings_and_more_icon,
                R.id.settings_and_more_text
            )
        )
        menuItems.forEach {
            signOutMenu.setMenuUnSelected(it.layoutId, it.iconId, it.textId, R.color.deepBlack)
        }

        // ESS entries are reset only for users with ESS permission; their icon id is null, so ESS
        // icons are left untouched.
        if (UserSession.hasEssPermission) {
            val essLayout = binding.essMenuLayout.baseConstraintLayout

            val essEmployeeMenuItems = listOf(
                Pair(R.id.ess_employee_home_layout, R.id.ess_employee_home_group_text),
                Pair(
                    R.id.ess_employee_direct_deposite_layout,
                    R.id.ess_employee_direct_group_text
                ),
                Pair(
                    R.id.ess_employee_message_layout,
                    R.id.ess_employee_message_group_text
                ),
                Pair(
                    R.id.ess_employee_my_profile_layout,
                    R.id.ess_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_employee_paychecks_layout,
                    R.id.ess_employee_paychecks_group_text
                ),
                Pair(
                    R.id.ess_employee_w2_layout,
                    R.id.ess_employee_w2_group_text
                ),
                Pair(
                    R.id.ess_employee_profile_section_layout,
                    R.id.ess_employee_profile_section_group_text
                ),
                Pair(
                    R.id.ess_employee_hr_layout,
                    R.id.ess_employee_hr_group_text
                ),
                Pair(
                    R.id.ess_employee_pending_transactions_layout,
                    R.id.ess_employee_pending_transactions_group_text
                )
            )
            // The flat employee entries go back to deepBlack text.
            essLayout.setESSMenu(essEmployeeMenuItems, R.color.deepBlack)

            val menuItemList = listOf(
                Pair(R.id.ess_home_layout, R.id.ess_home_group_text),
                Pair(R.id.ess_direct_deposite_layout, R.id.ess_direct_group_text),
                Pair(R.id.ess_message_layout, R.id.ess_message_group_text),
                Pair(R.id.ess_my_profile_layout, R.id.ess_profile_group_text),
                Pair(R.id.ess_paychecks_layout, R.id.ess_paychecks_group_text),
                Pair(R.id.ess_w2_layout, R.id.ess_w2_group_text),
                Pair(
                    R.id.ess_profile_section_layout,
                    R.id.ess_profile_section_group_text
                ),
                Pair(R.id.ess_hr_layout, R.id.ess_hr_group_text),
                Pair(
                    R.id.ess_pending_transactions_layout,
                    R.id.ess_pending_transactions_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_profile_layout,
                    R.id.ess_manager_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_profile_layout,
                    R.id.ess_supervisor_employee_profile_group_text
                ),
                Pair(
                    R.id.ess_manager_check_history_layout,
                    R.id.ess_manager_check_history_group_text
                ),
                Pair(
                    R.id.ess_supervisor_check_history_layout,
                    R.id.ess_supervisor_check_history_group_text
                ),
                Pair(
                    R.id.ess_manager_w2_1099_layout,
                    R.id.ess_manager_w2_1099_group_text
                ),
                Pair(
                    R.id.ess_supervisor_w2_1099_layout,
                    R.id.ess_supervisor_w2_1099_group_text
                ),
                Pair(
                    R.id.ess_manager_direct_deposit_layout,
                    R.id.ess_manager_direct_deposit_group_text
                ),
                Pair(
                    R.id.ess_supervisor_direct_deposit_layout,
                    R.id.ess_supervisor_direct_deposit_group_text
                ),
                Pair(
                    R.id.ess_manager_awards_layout,
                    R.id.ess_manager_awards_group_text
                ),
                Pair(
                    R.id.ess_supervisor_awards_layout,
                    R.id.ess_supervisor_awards_group_text
                ),
                Pair(
                    R.id.ess_manager_certifications_layout,
                    R.id.ess_manager_certifications_group_text
                ),
                Pair(
                    R.id.ess_supervisor_certifications_layout,
                    R.id.ess_supervisor_certifications_group_text
                ),
                Pair(
                    R.id.ess_manager_company_assets_layout,
                    R.id.ess_manager_company_assets_group_text
                ),
                Pair(
                    R.id.ess_supervisor_company_assets_layout,
                    R.id.ess_supervisor_company_assets_group_text
                ),
                Pair(
                    R.id.ess_manager_education_layout,
                    R.id.ess_manager_education_group_text
                ),
                Pair(
                    R.id.ess_supervisor_education_layout,
                    R.id.ess_supervisor_education_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_contacts_layout,
                    R.id.ess_manager_employee_contacts_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_contacts_layout,
                    R.id.ess_supervisor_employee_contacts_group_text
                ),
                Pair(
                    R.id.ess_manager_employee_doc_layout,
                    R.id.ess_manager_employee_doc_group_text
                ),
                Pair(
                    R.id.ess_supervisor_employee_doc_layout,
                    R.id.ess_supervisor_employee_doc_group_text
                ),
                Pair(
                    R.id.ess_manager_prior_layout,
                    R.id.ess_manager_prior_group_text
                ),
                Pair(
                    R.id.ess_supervisor_prior_layout,
                    R.id.ess_supervisor_prior_group_text
                ),
                Pair(
                    R.id.ess_manager_skills_layout,
                    R.id.ess_manager_skills_group_text
                ),
                Pair(
                    R.id.ess_supervisor_skills_layout,
                    R.id.ess_supervisor_skills_group_text
                ),
                Pair(
                    R.id.ess_manager_training_layout,
                    R.id.ess_manager_training_group_text
                ),
                Pair(
                    R.id.ess_supervisor_training_layout,
                    R.id.ess_supervisor_training_group_text
                ),
                Pair(
                    R.id.ess_manager_pending_transactions_layout,
                    R.id.ess_manager_pending_transactions_group_text
                ),
                Pair(
                    R.id.ess_supervisor_pending_transactions_layout,
                    R.id.ess_supervisor_pending_transactions_group_text
                )
            )
            // My ESS, manager and supervisor entries go back to the secondary text colour, not
            // black.
            essLayout.setESSMenu(menuItemList, R.color.text_color_secondary)
        }
    }

    private fun resetUpdateFlagCheckPermissions() {
        // The callback can arrive off the main thread, so the permission check and the flag reset
        // are posted to the UI thread; clearing the flag lets the next onResume check again.
        runOnUiThread {
            checkLocationPermissions()
            updateChecked = false
        }
    }

    private fun restartActivity() {
        // Zero transitions around finish and the restart suppress the close and open animations,
        // so the screen reloads in place with the same intent.
        overridePendingTransition(0, 0)
        finish()
        overridePendingTransition(0, 0)
        startActivity(getIntent())
        overridePendingTransition(0, 0)
    }

    private fun sendResults(resultCode: Int, data: Intent?) {
        // There must be a page to receive the result, or the !! throws.
        val currentFragment = getPrimaryFragment()!!
        // Web-view pages get the (resultCode, data) pair; every other page must implement
        // CustomFieldActivityResultHandler and also gets the id of the custom field that asked.
        if (currentFragment.isFragmentWebView()) {
            (currentFragment as JsActivityResultHandler).setJsActivityResult(
                Pair(resultCode, data)
            )
        } else {
            val activityResultData = Pair(resultCode, data)
            (currentFragment as CustomFieldActivityResultHandler)
                .setCustomFieldActivityResult(currentCustomFieldId, activityResultData)
        }
    }

    private fun View.setESSMenu(
        menuItems: List<Pair<Int, Int>>,
        @ColorRes color: Int
    ) {
        // Passes a null icon, so only background and text colour change.
        menuItems.forEach { setMenuUnSelected(it.first, null, it.second, color) }
    }


    private fun ExpandableListView.setExpandableListViewHeightBasedOnChildren() {
        val listAdapter = this.expandableListAdapter ?: return
        var totalHeight = 0
        // The height is the sum of every group view, each expanded child plus 5 px, and the
        // dividers between groups, measured with unspecified specs so each view reports its
        // natural size.
        val groupCount = listAdapter.groupCount // get group count from adapter

        for (i in 0 until groupCount) {
            val groupItem = listAdapter.getGroupView(i, true, null, this) // get a view of group
            groupItem.measure(0, 0) // measure the dimensions
            // Example: two 48 px groups, the first expanded with three 40 px children and a 1 px
            // divider: 96 + 3 × 45 + 1 = 232 px.
            totalHeight += groupItem.measuredHeight // add the height of the group to the totalHeight

            if (this.isGroupExpanded(i)) { // if that group is expanded
                val listItemCount = listAdapter.getChildrenCount(i) // get children count of group
                for (j in 0 until listItemCount) {
                    val listItem = listAdapter.getChildView(i, j, false, null, this) // get the list view item
                    listItem.measure(0, 0) // measure the dimensions of the list view item
                    totalHeight += listItem.measuredHeight + 5 // add the height of the list view and a space from bottom
                }
            }
        }
        val params = this.layoutParams
        val height = totalHeight + (this.dividerHeight * (listAdapter.groupCount - 1)) //divider height
        // The list is given its full content height, so it does not scroll inside the drawer's
        // scroll view.
        params.height = height // set the height to the list view

        this.layoutParams = params // set the parms to the list view
    }

    @JvmName("setListViewHeightBasedOnChildren")
    private fun setExpandableListViewHeightBasedOnChildren(listView: ExpandableListView) =
        listView.setExpandableListViewHeightBasedOnChildren()

    private fun View.setMenuSelected(
        @IdRes layoutId: Int,
        @IdRes iconId: Int?,
        @IdRes textId: Int
    ) {
        // A missing layout id is skipped silently; otherwise the row background, the optional icon
        // tint and the text colour switch to the selected colours.
        findViewById<View?>(layoutId)?.run {
            setBackgroundColor(this@NavigationActivity.getColor(R.color.menu_selected_item))
            iconId?.also {
                findViewById<ImageView?>(it)
                    ?.setColorFilter(this@NavigationActivity.getColor(R.color.menu_selected_item_icon))
            }
            findViewById<TextView?>(textId)
                ?.setTextColor(this@NavigationActivity.getColor(R.color.menu_selected_item_title))
        }
    }

    private fun View.setMenuUnSelected(
        @IdRes layoutId: Int,
        @IdRes iconId: Int?,
        @IdRes textId: Int,
        @ColorRes color: Int,
    ) {
        // Clears the background, tints the icon black and sets the text to the given colour;
        // missing views are skipped.
        findViewById<View?>(layoutId)?.run {
            background = null
            iconId?.also {
                findViewById<ImageView?>(it)?.setColorFilter(this@NavigationActivity.getColor(R.color.black))
            }
            findViewById<TextView?>(textId)
                ?.apply {
                    // Reads the shared builder; the value itself is not used
                    val builder = AppUtils.defaultLogTag
                    setTextColor(this@NavigationActivity.getColor(color))
                }
        }
    }

    private fun setSelectedExpandableListChildMenuItem(selectedItem: Int) {
        // Marks each child selected exactly when its id equals selectedItem and counts the
        // matches; headers use id -2, so only children can match.
        menuHeaderList.fold(0) { count, item ->
            count + (menuList[item]?.fold(0) { subCount, subItem ->
                subItem.isSelected = subItem.id == selectedItem
                // With at least one match the adapter redraws; with none every child is cleared.
                // Example: R.id.benefits is not in the list, so the reset path runs.
                if (subItem.isSelected) subCount + 1 else subCount
            } ?: 0)
        }.takeIf { count -> count > 0 }
            ?.also { mMenuAdapter?.notifyDataSetChanged() }
            ?: resetExpandableListSelectedMenu()
    }



    // Highlights the drawer menu entry that belongs to the given destination id.
    private fun setSelectedMenuItem(itemId: Int) {
        // Kept in a local because two branches below pass the same settings icon.
        val settingsAndMoreIcon = R.id.settings_and_more_icon

        // 0, which the notification handler uses for no page, changes nothing.
        if (itemId != 0) {
            // All static entries are cleared and the expandable list is synced before the matching
            // entry is marked, so exactly one static entry ends up highlighted.
            resetSelectedMenuItem()
            setSelectedExpandableListChildMenuItem(itemId)
            val tabBarOptions = GhModelEmployee.tabBarOptions

            if (itemId == R.id.benefits) {
                // The benefits, enrollment history and documents entries live in the benefits
                // section.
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
                setMenuSelected(
                    binding.benefitsGroup.root,
                    R.id.documents_layout,
                    R.id.doc_imageView,
                    R.id.doc_textview
                )
            } else if (itemId == R.id.personalInfoFragment) {
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.personal_info_layout,
                    R.id.personal_info_group_icon,
                    R.id.personal_info_group_text
                )
            } else if (itemId == R.id.chatroom) {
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
                setMenuSelected(
                    binding.accountGroup.root,
                    R.id.switch_account_layout,
                    R.id.switch_account_group_icon,
                    R.id.switch_account_group_text
                )
            } else if (itemId == R.id.settingsFragment) {
                // The settings page, the help center, privacy, terms, feedback and compose
                // settings all highlight the single settings-and-more entry.
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.settings_and_more_group,
                    settingsAndMoreIcon,
                    R.id.settings_and_more_text
                )
            } else if (itemId == R.id.help_center || itemId == R.id.privacyFragment || itemId == R.id.termsFragment || itemId == R.id.feedback || itemId == R.id.settingsFragmentCompose) {
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.settings_and_more_group,
                    settingsAndMoreIcon,
                    R.id.settings_and_more_text
                )
            } else if (itemId == R.id.logout_group_layout) {
                setMenuSelected(
                    binding.settingsGroup.root,
                    R.id.logout_group_layout,
                    R.id.signOut_group_icon,
                    R.id.signOut_group_text
                )
            } else if (itemId == R.id.ess_home) {
                // Employees without supervisor or manager access use the employee entries
                if (UserSession.isEssSupervisor || UserSession.isEssManager) {
                    // Users with ESS supervisor or manager access highlight the My ESS entry.
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_home_layout,
                        null,
                        R.id.ess_home_group_text
                    )
                } else if (!UserSession.isTa || UserSession.isTa && (tabBarOptions == null || tabBarOptions.size == 0)) {
                    // Non-TA users, and TA users without tab bar options, see the flat employee
                    // group, so its entry is highlighted; TA users with options use My ESS. This
                    // matches the visibility chosen in configureMenuItems.
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_employee_home_layout,
                        null,
                        R.id.ess_employee_home_group_text
                    )
                } else {
                    setMenuSelected(
                        binding.essGroup.root,
                        R.id.ess_home_layout,
                        null,
                        R.id.ess_home_group_text
                    )
                }
            } else if (itemId == R.id.ess_direct_deposits) {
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
                // Manager and supervisor pages have one entry each, with no employee variant to
                // choose between.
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

    @JvmName("setMenuSelectedIn")
    private fun setMenuSelected(root: View, @IdRes layoutId: Int, @IdRes iconId: Int?, @IdRes textId: Int) =
        root.setMenuSelected(layoutId, iconId, textId)




    private fun setUpEdgeToEdgeDrawerHandling() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v: View, insets: WindowInsetsCompat ->
            if (!ignoreInsets) {
                val innerPadding =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // A zero top inset keeps the previous status-bar height as the top padding.
                if (innerPadding.top != 0) lastTopInsetsValue = innerPadding.top
                v.setPadding(
                    innerPadding.left,
                    lastTopInsetsValue,
                    innerPadding.right,
                    innerPadding.bottom
                )
            }
            // The insets are returned unconsumed, so child views also receive them.
            insets
        }

        // The drawer gets side and bottom system-bar padding with a top padding of 0.
        ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { v: View, insets: WindowInsetsCompat ->
            setUpEdgeToEdgeDrawerHandlingAction(v, insets)
        }
    }

    private fun setupActionBarToggle() {
        // ActionBarDrawerToggle provides the hamburger button
        actionToggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar)

        // The badge drawable replaces the toggle's default arrow and is drawn as the hamburger
        // icon.
        menuBadge = BadgeDrawable(binding.toolbar.context)
        // Setting the drawable also syncs the toggle state
        actionToggle?.drawerArrowDrawable = menuBadge!!

        // A visible badge is hidden and redrawn at once.
        if (menuBadge != null && menuBadge!!.showBadge) {
            menuBadge!!.showBadge = false
            menuBadge!!.invalidateSelf()
        }
    }

    private fun setSelectedMenuItemByFragment(fragment: Fragment?) {
        // Maps the page shown to its drawer id; any other fragment, or null, highlights
        // clock-in/out.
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
        // Rebuilds headers, children and section listeners before the list adapter is created from
        // them.
        configureMenuItems()

        // Observe profile bitmap changes to update image
        viewModel?.profileBitmap?.observe(this) {
            // The header picture follows the view model's profile bitmap whenever it changes.
            updateProfileImage()
        }

        // Set up click listener for the profile image layout
        val profileLayout = binding.drawerLayout.findViewById<View>(R.id.profile_image_layout)
        // Clicks within one second of each other count once; only TA users who are not employers
        // and have tab bar options can open the profile photo page.
        ClickDebounce.setDebouncedClickListener(profileLayout, 1000L) {
            if (UserSession.isTa && !UserSession.isEmployer) {
                if (GhModelEmployee.getTabBarOptions() != null && GhModelEmployee.getTabBarOptions()?.size!! > 0) {
                    binding.drawerLayout.closeDrawers()
                    // Navigation waits 200 ms after closing the drawer.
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

        // With dashboard access the manager menu shows; without it the employee menu shows. Non-TA
        // users lose both just below.
        binding.managerMenu.menuContainer.visibility =
            if (UserSession.isAbleToViewDashboard) View.VISIBLE else View.GONE
        binding.employeeMenu.menuContainer.visibility =
            if (!UserSession.isAbleToViewDashboard) View.VISIBLE else View.GONE

        // The ESS section follows the ESS permission alone.
        binding.essMenu.root.visibility = if (UserSession.hasEssPermission) View.VISIBLE else View.GONE

        if (!UserSession.isTa) {
            binding.managerMenu.menuContainer.visibility = View.GONE
            binding.employeeMenu.menuContainer.visibility = View.GONE
        }

        // The list in the visible menu is used; when both are hidden the employee list is chosen.
        val listView = if (binding.managerMenu.menuContainer.visibility == View.VISIBLE) {
            binding.managerMenu.expandableMenu
        } else {
            binding.employeeMenu.expandableMenu
        }

        listView.setGroupIndicator(null)  // This hides the default indicator

        // The adapter gets the same header list and child map that configureMenuItems fills.
        mMenuAdapter = NavigationMenuAdapter(this, menuHeaderList, menuList, listView)
        listView.setAdapter(mMenuAdapter)

        // Set the choice mode to single selection
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE)

        // The arrow is set from the state before the toggle: 180 degrees for a group about to
        // collapse, 0 for one about to expand. Returning true stops the list's own expand
        // handling.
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

            // The list height is recomputed after every toggle, since its size depends on which
            // groups are open.
            setExpandableListViewHeightBasedOnChildren(parent)
            true
        }

        // Set child click listener
        listView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)

            val cv = v.findViewById<TextView>(R.id.child_title)
            // Children are matched by their shown title against string resources within their
            // header's title, so a child whose text matches none of them opens nothing.
            val selectedMenuName = cv.text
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

            // Keeps the group open after the click; its result is returned as the handled flag.
            parent.expandGroup(groupPosition, true)
        }

        // Expand all the Groups
        for (i in 0 until mMenuAdapter!!.headers.size) {
            // Every group starts expanded, then the list is sized to fit.
            listView.expandGroup(i, true)
        }

        setExpandableListViewHeightBasedOnChildren(listView)

        // Update profile image immediately
        updateProfileImage()

        // Re-highlights the last opened page in the rebuilt list.
        if (lastFragmentId != -1) {
            setSelectedExpandableListChildMenuItem(lastFragmentId)
        }
    }



    // Maps each ESS menu item id to its path, page name and title string.
    private fun setupESSFragmentMap() {


        // Manager and supervisor entries for the same page share a web path and differ only in
        // page name; ids absent from this map make the !! lookups throw.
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
        // Team entries carry the manage flags; feedback is fixed at false, and the account-related
        // entries are fixed at true.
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




    // region Setup Support Methods

    private fun show2024PPDialog() {
        // Pop-up Dialog Logic for 2024 Privacy Notice
        if (UserSession.showPrivacyNotice) {
            // An employer-only notice is shown to employers and to users who switched to an
            // employer; any other notice is shown to everyone. The dialog's action opens the
            // privacy page.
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
        // The spinner shows at once and is hidden after the roles check in checkESSUserRoles.
        showDialogSpinner("", false, R.color.white)
        // lastFragmentId gets the menu destination, for example ess_home, not the ESS page id.
        this.lastFragmentId = menuID

        // On an ESS page the shown fragment is reused and re-parameterised; from any other page
        // the ESS page is navigated to.
        if (getPrimaryFragment() is EssParameterListener) {
            val essFragID = essBackStack.peek()
            // The page id is pushed only when it differs from the head and the caller asked for
            // it. Example: stack [home], opening paychecks gives [paychecks, home].
            if (essFragID != fragmentID && essBackPush) {
                essBackStack.push(fragmentID) // Push the fragmentID to the stack
            }

            if (menuID == ViewIds.ess_home) {
                // Load fresh one and push this fragment on backstack
                if ((getPrimaryFragment() as EssParameterListener).getESSPageFragmentID() != ViewIds.ess_home || forceESSBackPush) {
                    if (essBackStack.size > 0) {
                        essBackStack.pop()
                    }
                    // The forced flag becomes the ess_reload argument, so a forced go-home reloads
                    // the page.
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
            // Coming from a non-ESS page always navigates, pushing the page id once.
            navigateToFragment(fragmentID, menuID, essUserID, companyID, title, true, UserSession.isEssSupervisorCurrent,
                UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
        }
        // The toolbar title is the webview_title format filled with the page's title string.
        toolbarTitle?.text = getString(R.string.webview_title, getString(title))

        // Each ESS page load asks for fresh roles; that also hides the spinner, by the response or
        // by the two-second deadline.
        checkESSUserRoles()
    }

    // Load custom navigation
    private fun setupNavigationController() {
        // Without a NavHostFragment in content_host nothing is set up and the toolbar keeps no
        // destination listener.
        val navHostFragment = (supportFragmentManager.findFragmentById(ViewIds.content_host) as NavHostFragment?) ?: return
        // Retrieve the NavController
        val navController = navHostFragment.navController

        // Register the custom navigator for the ESS home fragments
        val navigatorProvider = navController.navigatorProvider

        // The three ESS fragment classes are given to AppFragmentNavigator, registered under the
        // provider's navigator name for this graph's fragment destinations.
        val EssHomeFragmentIDs = setOf(
            ESSHomeFragment::class,
            ESSSupervisorFragment::class,
            ESSManagerFragment::class)

        navigatorProvider.addNavigator(AppFragmentNavigator(EssHomeFragmentIDs, this,
            navHostFragment.childFragmentManager))
        // The graph is set here, after the custom navigator: a navigator that is already attached
        // (as it is once a graph is set) cannot be replaced.
        navController.setGraph(R.xml.nav_graph_main)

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

        // The action bar title and up button follow the controller; top-level destinations show no
        // up arrow.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // The first navigation uses the permission-based start page and its pop options.
        val startDestination = getNavigationStartOption()
        Navigation.findNavController(this, ViewIds.content_host).navigate(
            startDestination?.second!!, null, startDestination?.first!!)

        NavigationUI.setupWithNavController(binding.navigationView, navController)

        // Removes the inset between the navigation icon and the title.
        binding.toolbar.setContentInsetStartWithNavigation(0)

        // Listen for destination changes and update the navigation icon accordingly
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val isTopLevelDestination = appBarConfiguration.topLevelDestinations.contains(destination.id)

            // Top-level destinations show the menu icon and all others a back arrow, on every
            // destination change.
            binding.toolbar.setNavigationIcon(
                if (isTopLevelDestination) R.drawable.nav_menu_icon
                else R.drawable.left_arrow)
        }
    }

    // Request the in-app review flow and keep the ReviewInfo on success
    private fun setupReviewManager() {
        // Nothing happens while reviewManager is null; on success the info is kept, and a failure
        // is logged with its message.
        reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                return@addOnCompleteListener
            }
            val exception = task.exception
            val category = MyApplication.applicationContext().getString(R.string.category_data)
            AppUtils.logEvent(0L, category,
                "${MyApplication.applicationContext().getString(R.string.updateemployeedata)} ${exception?.message}",
                MyApplication.applicationContext().getString(R.string.ghdataservice))
        }
    }

    // region User Actions: showExitDialog(), showImageSourceSelectionDialog(), etc.

    private fun showExitDialog() {
        // The confirmation uses the log-out layout, so leaving the root page logs the user out
        // rather than finishing the activity.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this).create()
        val dialogView = layoutInflater.inflate(R.layout.dialog_log_out, null)
        val cancelButton = dialogView.findViewById<Button>(ViewIds.cancel_button)
        val logoutButton = dialogView.findViewById<Button>(ViewIds.logout_button)

        dialog.setView(dialogView)
        dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)

        // Confirming closes the drawer and the dialog, then runs the full logout.
        logoutButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(Gravity.LEFT)
            dialog.dismiss()
            logoutUser()
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // Only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showImageSourceSelectionDialog(fromChat: Boolean) {
        // Dialog options
        val imageOptions = if (fromChat) { // Chat only allow user to select from gallery or take photo
            // From chat, and from the benefits documents and dashboard pages, only photo, file and
            // cancel are offered; otherwise video is offered too.
            arrayOf<CharSequence>(getString(R.string.take_photo), getString(R.string.choose_file), getString(R.string.cancel))
        } else {
            arrayOf<CharSequence>(getString(R.string.take_photo), getString(R.string.take_video), getString(R.string.choose_file), getString(R.string.cancel))
        }

        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.select_option))
            // The choice is matched by label text against the string resources, not by position.
            setItems(imageOptions) { dialog, which ->
                when (imageOptions[which]) {
                    getString(R.string.take_photo) -> {
                        // dismiss does not fire the cancel listener, so picking an option sends no
                        // cancellation; that is left to the chosen flow.
                        dialog.dismiss()
                        // Open camera
                        if (ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this@NavigationActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            // The camera opens directly when camera permission is held and, below
                            // Android 13, storage write permission as well; otherwise the
                            // permissions are requested and the result decides.
                            openCameraForImageCapture()
                        } else {
                            // Chat uses its own request code so onRequestPermissionsResult can
                            // apply its own checks.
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
                            // As on the photo path, a cancelled result is reported only when the
                            // permission result is a denial.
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
                        // An explicit cancel tells the page it gets nothing.
                        sendResults(Activity.RESULT_CANCELED, null)
                    }
                }
            }
            setOnCancelListener {
                // Back or an outside tap also reports RESULT_CANCELED, so the page is not left
                // waiting for a file.
                sendResults(Activity.RESULT_CANCELED, null)
            }
            show()
        }
    }

    // endregion




/*
* Shows alert dialog from Javascript call.
*/

    private fun showJsAlertDialog(s: String) {
        // Uses AppUtils' own dialog with only an OK button; closing it by cancel or dismiss tells
        // the page the alert is over.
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
        // OK reports true to the page; Cancel and dismiss report false.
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
        // Any open rationale is closed first, so only one exists at a time.
        if (rationaleDialog != null) {
            rationaleDialog!!.dismiss()
            rationaleDialog = null
        }
        if (rationaleDialog == null) {
            // A showing settings dialog blocks a new rationale; a missing or hidden one does not.
            if (settingsDialog != null && !settingsDialog!!.isShowing || settingsDialog == null) {
                // ask_first_time is cleared and the show count incremented with synchronous
                // commits before the dialog appears, so requestPermissions reads the new count
                // next time.
                MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .edit().putBoolean("ask_first_time", false).commit()
                val s3 = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .getInt("show_settings_count", 0) + 1
                MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                    .edit().putInt("show_settings_count", s3).commit()

                val activity: NavigationActivity = this
                // Accept makes the system request with the given code, Deny opens the settings
                // dialog, and dismissal clocks out a continuously tracked employee if fine or
                // background location is still missing.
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
        // This is the platform's requestPermissions with an array and a code, not the no-argument
        // method above.
        activity.requestPermissions(array, n)
    }

    private fun showRationaleDialogAction1(activity: NavigationActivity) {
        activity.showSettingsDialog()
    }

    private fun showRationaleDialogAction2(activity: NavigationActivity) {
        // Both permissions are checked here, so a missing background permission also clocks out;
        // logoutUserWithContinuousTracking acts only for tracked, clocked-in employees.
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
        // Navigates when there is no current page, when the page differs, when a non-empty payload
        // is given, when forced, or from the feedback page. Example: already on schedule with no
        // payload, nothing happens.
        if (currentItem == null ||
            n != currentItem ||
            fcmPayload != null && fcmPayload.isNotEmpty() ||
            force ||
            currentItem == R.id.feedback) {
            // A non-null payload, even an empty one, is passed as fcm_parameters.
            if (fcmPayload != null) {
                val bundle = bundleOf(Pair("fcm_parameters", fcmPayload))
                Navigation.findNavController(this, R.id.content_host).navigate(n, bundle, null)
            } else {
                Navigation.findNavController(this, R.id.content_host).navigate(n, null, null)
            }
            if (toolbarTitle != null) {
                // Title is the webview_title format filled with the page's title string.
                toolbarTitle!!.text = getString(R.string.webview_title, getString(n2).toString())
            }
        }
    }

/*
* Shows app's server url.
*/

    private fun showServerUrl() {
        // The SERVER_SELECT resource is parsed with toBoolean, so only the text true, in any case,
        // shows both server URLs.
        if (getString(R.string.SERVER_SELECT).toBoolean()) {
            val preferences = PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0)
            val stringPreference =
                ResourceCloser.getStringPreference(MyApplication.Companion, R.string.SERVER_URL, preferences, "server_url")
            val stringPreference2 = ResourceCloser.getStringPreference(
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
        // Other dialogs close first, so only the settings dialog shows; its action clocks out a
        // continuously tracked employee.
        dismissAllDialogs()
        settingsDialog = AppUtils.showLocationPermissionDialog(
            this, { showSettingsDialogAction0(this) })
    }

    private fun showSettingsDialogAction0(activity: NavigationActivity) {
        activity.logoutUserWithContinuousTracking()
    }

    private fun showUpdateDialog(z: Boolean) {
        // Skipped while finishing; the dialog appears one second later, after other dialogs are
        // closed. true means the update is required.
        if (!isFinishing) {
            dismissAllDialogs()
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                { showUpdateDialogAction0(z, this) }, 1000)
        }
    }

/*
* Updates message count badge icon.
*/

    private fun updateMessageBadge(integer: Int) {
        val view = binding.navCommonMenu.root.findViewById<TextView>(R.id.message_count)
        // Zero and negative counts hide the badge.
        if (integer > 0) {
            view.visibility = View.VISIBLE
            // Check if messages count is over max_unread_messages of 99.
            if (integer > 99) {
                // Example: 150 unread shows the max_unread_messages text; 42 shows "42".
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
        // Adds a signed change to the stored count and saves it; onChatMessageCountCallback passes
        // negative values. Example: 5 with -3 gives 2.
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
        // TA users with tab bar options show their photo when one is cached; without one they get
        // the placeholder colour and their uppercase initials.
        if (UserSession.isTa &&
            ghModelEmployee.tabBarOptions != null &&
            ghModelEmployee.tabBarOptions!!.size > 0) {
            if (UserSession.getProfileBitmap() != null) {
                // The initials are cleared so they do not show over the photo.
                binding.navHeader.profileImage.setImageBitmap(UserSession.getProfileBitmap())
                binding.navHeader.profileInitials.text = ""
                updateProfileName()
                return
            }
            binding.navHeader.profileImage.setImageBitmap(null)
            binding.navHeader.profileImage.setImageResource(R.color.profile_image)
            binding.navHeader.profileInitials.text = ghModelEmployee.initials.uppercase(Locale.ROOT)
            updateProfileName()
            return
        }
        // ESS-only users always get the placeholder with initials built from the first letter of
        // each ESS name.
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
                // Example: first name "jo" and last name "ng" give "jn", uppercased to "JN"; a
                // missing or empty part adds nothing.
                s = (s + (if (UserSession.essFirstName != null && UserSession.essFirstName!!.length > 0) UserSession.essFirstName!![0] else "")) + "" + if (UserSession.essLastName != null && UserSession.essLastName!!.length > 0) UserSession.essLastName!![0] else ""
            }
            initialsView.text = s.uppercase(Locale.ROOT)
        }
        // The name is refreshed on every path except the two early returns above, which refresh it
        // themselves.
        updateProfileName()
    }

    private fun updateProfileName() {
        val ghModelEmployee: GhModelEmployee = GhModelEmployee
        val tabBarOptions = ghModelEmployee.tabBarOptions
        if (UserSession.isTa && tabBarOptions != null && tabBarOptions.size > 0) {
            // A preferred first name replaces the model's full name, followed by the last name;
            // the result is trimmed and capitalized.
            if (!UserSession.preferredFirstName.isNullOrEmpty()) {
                binding.navHeader.profileName.setText(AppUtils.capitalize(((if (UserSession.preferredFirstName != null) UserSession.preferredFirstName else "") + " " + (if (ghModelEmployee.lname != null) ghModelEmployee.lname else "")).trim()))
            } else {
                binding.navHeader.profileName.setText(AppUtils.capitalize(ghModelEmployee.name.trim()))
            }
            binding.navHeader.companyName.text = UserSession.companyName
        } else if (UserSession.hasEssPermission) {
            // ESS users see their ESS first and last names and the ESS company name.
            binding.navHeader.profileName.setText(AppUtils.capitalize(((if (UserSession.essFirstName != null) UserSession.essFirstName else "") + " " + if (UserSession.essLastName != null) UserSession.essLastName else "").trim()))
            binding.navHeader.companyName.text = UserSession.essCompanyName
        }
    }

    private fun startSyncTimer() {
        if (employeeSyncTimer == null) {
            employeeSyncTimer = Timer()
            // Runs on the Timer's own thread: first after 10 s, then every 300,000 ms, which is
            // five minutes. It always passes true, so it syncs even on web pages.
            employeeSyncTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    syncEmployeeStats(true)
                }
            }, 10000, 300000) // Start after 10 seconds, then sync every 5 minutes
        }
    }

    private fun stopSyncTimer() {
        if (employeeSyncTimer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and startSyncTimer
            // makes a new one.
            employeeSyncTimer!!.cancel()
            employeeSyncTimer = null
        }
    }

    private fun stopWebViewLoading() {
        val primaryFragment = getPrimaryFragment() ?: return
        // Only web content pages have loading to stop.
        if (primaryFragment is WebContentFragment) {
            primaryFragment.stopLoading()
        }
    }

    private fun syncEmployeeStats(showProgress: Boolean) {
        // A background sync (false) is skipped while a web page is shown; there must be a primary
        // fragment here, or the !! throws. true always syncs.
        if (!showProgress) {
            if (!isFragmentWebView(getPrimaryFragment()!!)) {
                MyApplication.instance.ghSyncManager.syncEmployeeStatus(showProgress)
            }
        } else {
            MyApplication.instance.ghSyncManager.syncEmployeeStatus(showProgress)
        }
        // The location is refreshed after the sync request whenever the view model exists.
        if (viewModel != null) {
            MyApplication.getInstance().ghLocationManager.refreshLocation()
        }
    }




    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val primaryFragment =
            supportFragmentManager.findFragmentById(R.id.content_host)?.childFragmentManager?.primaryNavigationFragment
        primaryFragment?.let {
            // On web pages Enter hides the keyboard and is consumed, so the page never receives
            // it.
            if (isFragmentWebView(it)) {
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    return true
                }
                return super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Lets code outside onCreate test the lateinit binding without throwing.
     */
    fun isBindingInitialized() = ::binding.isInitialized
    fun getPrimaryFragmentTitleId(): Int {
        // For a BaseFragment the first element of its fragmentMap entry is returned, or
        // R.id.dashboard when it has none; every other fragment gives R.id.ess_home.
        if (getPrimaryFragment() is BaseFragment) {
            val dashboardId =
                fragmentMap?.get((getPrimaryFragment() as BaseFragment).getFragmentPageId())?.first
                    ?: R.id.dashboard
            if (dashboardId != -1) {
                return dashboardId
            }

            return essFragmentMap?.get((getPrimaryFragment() as BaseFragment).getFragmentPageId())?.pageId
                ?: R.id.ess_home
        }
        return R.id.ess_home
    }

    fun gotoFirstPage() {
        // Closes the drawer and navigates to the permission-based start page with its pop options.
        binding.drawerLayout.closeDrawers()
        val startDestination = getNavigationStartOption()
        val navController = Navigation.findNavController(this, R.id.content_host)
        navController.navigate(startDestination?.second!!, null, startDestination.first!!)
    }

    fun isCurrentFragmentESS(): Boolean {
        try {
            val navController = Navigation.findNavController(this, R.id.content_host)
            val currentDestination = navController.currentDestination
            val destination = currentDestination?.id
            // True only for ESS destination ids; no controller or no destination gives false, and
            // any exception is logged and also gives false.
            return destination != null && destination == R.id.ess_home ||
                    destination != null && destination == R.id.ess_direct_deposits ||
                    destination != null && destination == R.id.ess_messages ||
                    destination != null && destination == R.id.ess_my_profile ||
                    destination != null && destination == R.id.ess_paychecks ||
                    destination != null && destination == R.id.ess_w2_forms ||
                    destination != null && destination == R.id.ess_hr ||
                    destination != null && destination == R.id.ess_pending_transactions ||
                    destination != null && destination == R.id.ess_manager_employee_profile ||
                    destination != null && destination == R.id.ess_supervisor_employee_profile ||
                    destination != null && destination == R.id.ess_manager_check_history ||
                    destination != null && destination == R.id.ess_supervisor_check_history ||
                    destination != null && destination == R.id.ess_manager_w2_1099_history ||
                    destination != null && destination == R.id.ess_supervisor_w2_1099_history ||
                    destination != null && destination == R.id.ess_manager_direct_deposits ||
                    destination != null && destination == R.id.ess_supervisor_direct_deposits ||
                    destination != null && destination == R.id.ess_manager_awards ||
                    destination != null && destination == R.id.ess_supervisor_awards ||
                    destination != null && destination == R.id.ess_manager_certifications ||
                    destination != null && destination == R.id.ess_supervisor_certifications ||
                    destination != null && destination == R.id.ess_manager_company_assets ||
                    destination != null && destination == R.id.ess_supervisor_company_assets ||
                    destination != null && destination == R.id.ess_manager_education ||
                    destination != null && destination == R.id.ess_supervisor_education ||
                    destination != null && destination == R.id.ess_manager_employee_contacts ||
                    destination != null && destination == R.id.ess_supervisor_employee_contacts ||
                    destination != null && destination == R.id.ess_manager_employee_documents ||
                    destination != null && destination == R.id.ess_supervisor_employee_documents ||
                    destination != null && destination == R.id.ess_manager_prior_employment ||
                    destination != null && destination == R.id.ess_supervisor_prior_employment ||
                    destination != null && destination == R.id.ess_manager_skills ||
                    destination != null && destination == R.id.ess_supervisor_skills ||
                    destination != null && destination == R.id.ess_manager_training ||
                    destination != null && destination == R.id.ess_supervisor_training ||
                    destination != null && destination == R.id.ess_manager_pending_transactions ||
                    destination != null && destination == R.id.ess_supervisor_pending_transactions ||
                    destination != null && destination == R.id.ess_profile_section
        } catch (e: Exception) {
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.getInstance().getString(R.string.category_ui),
                e.message.toString(),
                MyApplication.getInstance().getString(R.string.navigationactivity)
            )
            return false
        }
    }

    fun isCurrentFragmentProfileSelection(): Boolean {
        if (getPrimaryFragment() is ESSHomeFragment) {
            // The ESS home fragment hosts several pages, so the head of the ESS stack tells
            // whether it shows the profile section.
            val id = essBackStack.peek()
            return id != null && id == R.id.ess_profile_section
        }
        return false
    }

    fun isCurrentFragmentWebView(): Boolean {
        try {
            val navController = Navigation.findNavController(this, R.id.content_host)
            val currentDestination = navController.currentDestination
            val destination = currentDestination?.id

            // Tests the destination id, not the fragment type as isFragmentWebView does; this set
            // also includes feedback, terms, privacy and the help center.
            return destination != null && destination == R.id.dashboard ||
                    destination != null && destination == R.id.schedule ||
                    destination != null && destination == R.id.timesheet ||
                    destination != null && destination == R.id.timeoff ||
                    destination != null && destination == R.id.team_schedule ||
                    destination != null && destination == R.id.team_timesheet ||
                    destination != null && destination == R.id.team_timeoff ||
                    destination != null && destination == R.id.benefits ||
                    destination != null && destination == R.id.documentsForms ||
                    destination != null && destination == R.id.crisisManagement ||
                    destination != null && destination == R.id.feedback ||
                    destination != null && destination == R.id.chatroom ||
                    destination != null && destination == R.id.termsFragment ||
                    destination != null && destination == R.id.privacyFragment ||
                    destination != null && destination == R.id.help_center
        } catch (e: Exception) {
            AppUtils.logAnalyticsEvent(
                0L,
                MyApplication.getInstance().getString(R.string.category_ui),
                e.message.toString(),
                MyApplication.getInstance().getString(R.string.navigationactivity)
            )
            return false
        }
    }

    fun isPrimaryFragmentWebView(): Boolean {
        // False when no page is shown yet.
        val primaryFragment = getPrimaryFragment() ?: return false
        return isFragmentWebView(primaryFragment)
    }

    fun logOut() = logOut(false)

    /**
     * fromNotification true logs out at once, as token expiry and auth events need; false asks
     * first through the confirmation dialog.
     */
    fun logOut(fromNotification: Boolean) {
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.logout),
            getString(R.string.navigationactivity)
        )
        if (fromNotification) {
            logoutUser()
            return
        }
        showExitDialog()
    }

    fun navigateTo(fragmentId: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A successful photo takes the else branch below. Every other case, including a cancelled
        // photo, runs the video, file or cancel checks here.
        if (requestCode != JS_TAKE_PHOTO_REQUEST_CODE || resultCode == RESULT_CANCELED) {
            if (requestCode == JS_TAKE_VIDEO_REQUEST_CODE && resultCode != RESULT_CANCELED) {
                try {
                    // The video is copied from the returned URI into a temp file in the public
                    // DCIM folder; a missing data URI makes the !! throw, which the catch turns
                    // into a cancellation.
                    val videoFile = File.createTempFile(
                        "Video_", ".mp4", Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM
                        )
                    )

                    val inputStream = MyApplication.getInstance().applicationContext
                        .contentResolver.openInputStream(intent?.data!!)

                    try {
                        videoFile.deleteOnExit()
                        videoFile.createNewFile()

                        val out = BufferedOutputStream(FileOutputStream(videoFile))
                        try {
                            // Copies in 1 KB chunks until read returns -1; a null stream also
                            // counts as -1, leaving the file empty.
                            val buf = ByteArray(1024)
                            var bytesRead = inputStream?.read(buf) ?: -1
                            while (bytesRead != -1) {
                                out.write(buf, 0, bytesRead)
                                bytesRead = inputStream?.read(buf) ?: -1
                            }
                        } finally {
                            out.close()
                        }
                    } finally {
                        inputStream?.close()
                    }
                    val primaryFragment = getPrimaryFragment()!!
                    // Web pages get the copied file's URI; other pages get the result intent with
                    // its data replaced by that URI.
                    if (isFragmentWebView(primaryFragment)) {
                        (primaryFragment as JsCameraListener)
                            .setJsActivityCameraResult(
                                arrayOf(Uri.fromFile(videoFile))
                            )
                    } else {
                        sendResults(
                            requestCode,
                            intent?.setData(
                                Uri.fromFile(
                                    videoFile
                                )
                            )
                        )
                    }
                } catch (e: Exception) {
                    sendResults(RESULT_CANCELED, null)
                }
            } else if (requestCode == JS_PICKFILE_REQUEST_CODE && resultCode != RESULT_CANCELED) {
                // A picked file is passed on with the picker's own intent.
                sendResults(resultCode, intent)
            } else sendResults(RESULT_CANCELED, null)
        } else {
            // copy the captured photo into a temp file
            try {
                // The photo is copied from imageUri into a temp file in the public Pictures
                // folder.
                val imageFile = File.createTempFile(
                    "Photo_", ".jpeg",
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    )
                )

                val inputStream = contentResolver.openInputStream(imageUri)
                try {
                    // use closes the stream; a null stream copies nothing and an empty file is
                    // reported.
                    inputStream.use { input ->
                        imageFile.outputStream().use { outputStream ->
                            input?.copyTo(outputStream)
                        }
                    }
                    val fileName = Uri.fromFile(imageFile)
                    val primaryFragment = getPrimaryFragment()!!
                    // Web pages get imageUri, the cache file behind the FileProvider; other pages
                    // get the URI of the copy in Pictures.
                    if (isFragmentWebView(primaryFragment)) {
                        (primaryFragment as JsCameraListener).setJsActivityCameraResult(
                            arrayOf(imageUri)
                        )
                    } else sendResults(
                        requestCode,
                        Intent().apply { data = fileName }
                    )
                } catch (e: Exception) {
                    // Any failure while copying or reporting sends RESULT_CANCELED, so the page
                    // does not keep waiting.
                    sendResults(RESULT_CANCELED, null)
                }
            } catch (e: Exception) {
                sendResults(RESULT_CANCELED, null)
            }
        }
    }

    override fun onBackPressed() {
        // An open drawer takes back first and only closes.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else if (getPrimaryFragment() is ESSHomeFragment ||
            getPrimaryFragment() is ESSSupervisorFragment ||
            getPrimaryFragment() is ESSManagerFragment
        ) {
            // With two or more entries the current page is popped and the previous one popped and
            // reopened, which pushes it back. Example: [paychecks, home] becomes [], then home is
            // opened and pushed again, giving [home].
            if (essBackStack.size > 1) {
                essBackStack.pop()
                val lastMenuId = essBackStack.pop()
                handleCustomMenuClick(lastMenuId, null, true)
            } else {
                // With one or no entries, ESS pages take the same back path as graph pages.
                handleNativeHCMBack()
            }
        } else {
            handleNativeHCMBack()
        }
    }

    override fun onChatMessageCount(count: String, shouldAnimate: Boolean) {
        // The count update touches views, so it runs on the UI thread.
        runOnUiThread {
            onChatMessageCountCallback(count, shouldAnimate, this)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated and bound by hand; each required view is looked up and a missing
        // one throws with its resource name.
        super.onCreate(savedInstanceState)
        // Inflate Layout
        val rootView: View = layoutInflater.inflate(R.layout.activity_bottom_navigation, null, false)

        // View Binding Initializations
        val aiserverUrl: TextView = lookup(R.id.aiserver_url, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.aiserver_url))
        // The root must be the DrawerLayout; it is passed to the binding twice, as root and as
        // drawerLayout.
        val drawerLayout: DrawerLayout = rootView as DrawerLayout
        val frameLayout: FrameLayout = lookup(R.id.frameLayout, rootView) as FrameLayout? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.frameLayout))
        val mainLayout: ConstraintLayout = lookup(R.id.main_layout, rootView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.main_layout))
        val adminMenuView: View = lookup(R.id.nav_admin_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_admin_menu_layout))
        val expandedListView: ExpandableListView = lookup(R.id.side_menu_expanded_list_view, adminMenuView) as ExpandableListView? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.side_menu_expanded_list_view))
        val sideMenuListContainer: LinearLayout = lookup(R.id.side_menu_list_container, adminMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAndAttendanceGroupLayout: LinearLayout = lookup(R.id.time_and_attendance_group_layout, adminMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAndAttendanceGroupText: TextView = lookup(R.id.time_and_attendance_group_text, adminMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAndAttendanceLayout: ConstraintLayout = lookup(R.id.time_and_attendance_layout, adminMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + adminMenuView.resources.getResourceName(R.id.time_and_attendance_layout))
        val navAdminMenuLayout: ConstraintLayout = adminMenuView as ConstraintLayout
        // The admin menu binding keeps its root and expandable list; the other views looked up
        // here only have to exist.
        val navAdminMenu: ExpandableMenuBinding = ExpandableMenuBinding(navAdminMenuLayout, expandedListView)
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
        // its SingleLayoutBinding, although every benefits child above is still required to exist.
        val navBenefitsMenuLayout: ConstraintLayout = benefitsMenuView as ConstraintLayout
        // Only the root goes into this binding, and configureMenuItems finds the children by id
        // later.
        val navbenefitMenuLayout: SingleLayoutBinding = SingleLayoutBinding(navBenefitsMenuLayout)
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
        // Only the common menu's root goes into its binding. None of the common-menu children
        // looked up above are attached to it.
        val navCommonMenu: SingleLayoutBinding = SingleLayoutBinding(navCommonMenuLayout)
        val employeeMenuView: View = lookup(R.id.nav_employee_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_employee_menu_layout))
        val expandedListViewESS: ExpandableListView = lookup(R.id.side_menu_expanded_list_view, employeeMenuView) as ExpandableListView? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.side_menu_expanded_list_view))
        val sideMenuListContainerESS: LinearLayout = lookup(R.id.side_menu_list_container, employeeMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAndAttendanceGroupLayoutESS: LinearLayout = lookup(R.id.time_and_attendance_group_layout, employeeMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAndAttendanceGroupTextESS: TextView = lookup(R.id.time_and_attendance_group_text, employeeMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAndAttendanceLayoutESS: ConstraintLayout = lookup(R.id.time_and_attendance_layout, employeeMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + employeeMenuView.resources.getResourceName(R.id.time_and_attendance_layout))
        val navEmployeeMenuLayout: ConstraintLayout = employeeMenuView as ConstraintLayout
        // The employee menu binding mirrors the admin one, with the list found under its own root.
        val navEmployeeMenu: ExpandableMenuBinding = ExpandableMenuBinding(navEmployeeMenuLayout, expandedListViewESS)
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
        val navEssMenuLayoutLayout: ConstraintLayout = essMenuView as ConstraintLayout
        // ESS entries are also found by id at run time through this root.
        val navEssMenu: SingleLayoutBinding = SingleLayoutBinding(navEssMenuLayoutLayout)
        val headerView: View = lookup(R.id.nav_header_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_header_layout))
        val drawerCloseButton: ImageView = lookup(R.id.drawer_close_button, headerView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.drawer_close_button))
        val profileImageLayout: ConstraintLayout = lookup(R.id.profile_image_layout, headerView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_image_layout))
        val profileImageView: CircleImageView = lookup(R.id.profile_image_view, headerView) as CircleImageView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_image_view))
        val profileInitials: TextView = lookup(R.id.profile_initials, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_initials))
        val profileLocation: TextView = lookup(R.id.profile_location, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_location))
        val profileTitle: TextView = lookup(R.id.profile_title, headerView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.profile_title))
        val navHeaderLayoutLayout: ConstraintLayout = headerView as ConstraintLayout
        // The header binding keeps the picture, initials, location and title views used to show
        // the profile.
        val navHeader: CircleHeaderBinding = CircleHeaderBinding(profileImageView, profileInitials, profileLocation, profileTitle)
        val navMenuScrollview: NestedScrollView = lookup(R.id.nav_menu_scrollview, rootView) as NestedScrollView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_menu_scrollview))
        val noHcmMenuView: View = lookup(R.id.nav_no_hcm_menu_layout, rootView) ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_no_hcm_menu_layout))
        val noHcmClockInOutGroupIcon: ImageView = lookup(R.id.no_hcm_clock_in_out_group_icon, noHcmMenuView) as ImageView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_clock_in_out_group_icon))
        val noHcmClockInOutGroupText: TextView = lookup(R.id.no_hcm_clock_in_out_group_text, noHcmMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_clock_in_out_group_text))
        val noHcmGroupLayout: LinearLayout = lookup(R.id.no_hcm_group_layout, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.no_hcm_group_layout))
        val sideMenuListerContainer: LinearLayout = lookup(R.id.side_menu_list_container, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.side_menu_list_container))
        val timeAttendanceGroupLayout: LinearLayout = lookup(R.id.time_and_attendance_group_layout, noHcmMenuView) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_group_layout))
        val timeAttendanceGroupText: TextView = lookup(R.id.time_and_attendance_group_text, noHcmMenuView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_group_text))
        val timeAttendanceLayoutNoHCM: ConstraintLayout = lookup(R.id.time_and_attendance_layout_no_hcm, noHcmMenuView) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: " + noHcmMenuView.resources.getResourceName(R.id.time_and_attendance_layout_no_hcm))
        val navNoHcmMenuLayout: ConstraintLayout = noHcmMenuView as ConstraintLayout
        // The no-HCM binding keeps its root, the group layout and the T&A layout, which
        // configureMenuItems shows or hides.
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
        // its SingleLayoutBinding.
        val navStandardMenuLayout: ConstraintLayout = standardMenuView as ConstraintLayout
        val navStandardMenu: SingleLayoutBinding = SingleLayoutBinding(navStandardMenuLayout)
        val navView: NavigationView = lookup(R.id.nav_view, rootView) as NavigationView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.nav_view))
        val rightButton: Button = lookup(R.id.right_button, rootView) as Button? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.right_button))
        val rightTextButton: TextView = lookup(R.id.right_text_button, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.right_text_button))
        val serverUrl: TextView = lookup(R.id.server_url, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.server_url))
        val toolbar: Toolbar = lookup(R.id.toolbar, rootView) as Toolbar? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
        val toolbarTitleView: TextView = lookup(R.id.toolbar_title, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar_title))
        val versionTextview: TextView = lookup(R.id.version_textview, rootView) as TextView? ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.version_textview))
        // Builds the binding with the same DrawerLayout as root and drawer, then shows it as the
        // content view; edge-to-edge setup needs the binding and so comes after.
        binding = ActivityNavigationBinding(drawerLayout, aiserverUrl, drawerLayout, mainLayout, navAdminMenu, navbenefitMenuLayout, navCommonMenu, navEmployeeMenu, navEssMenu, navHeader, navMenuNoHcm, navStandardMenu, navView, serverUrl, toolbar, toolbarTitleView, versionTextview)
        setContentView(binding.root)
        setUpEdgeToEdge(binding.drawerLayout)
        setUpEdgeToEdgeDrawerHandling()

        // Log Analytics Event
        AnalyticsLogger.logAnalyticsEvent(0L, getString(R.string.category_ui), getString(R.string.oncreate), getString(R.string.navigationactivity))

        // Set Up Toolbar
        setSupportActionBar(binding.toolbar)
        // The toolbar's own title is hidden; pages set the separate toolbarTitle view instead.
        binding.toolbar.setBackgroundColor(getColor(R.color.COLOR_WHITE_BAR))
        toolbarTitle = binding.toolbarTitle
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Initialize ViewModel
        viewModel = ViewModelProvider(this).get(NavigationViewModel::class.java)
        // Initialize LocationReceiver
        locationUpdatesReceiver = LocationReceiver()
        // Log Analytics Event
        AnalyticsLogger.logAnalyticsEvent(1L, getString(R.string.category_ui), getString(R.string.oncreate), getString(R.string.navigationactivity))
        // Setup Fragment Navigation
        setupHCMFragmentMap()
        // Both maps are built before navigation setup, because the start-page choice and ESS
        // lookups read them with !!.
        setupESSFragmentMap()
        // The graph, the app bar configuration and the first navigation are set up here.
        setupNavigationController()

        // Example: versionName 4.2 gives "v4.2" followed by the SERVER_ID text.
        binding.versionText.text = "v".plus(
            packageManager.getPackageInfo(
                packageName, 0
            ).versionName
        ) + getString(R.string.SERVER_ID)

        // applicationContext is used when present, else the activity itself.
        val context: Context = applicationContext ?: this
        // This is reviewManager's only assignment in onCreate. Any member that reads it before this
        // point finds it null.
        reviewManager = ReviewManagerFactory.create(context)
        // The FCM token is only requested when none is cached.
        checkFCMInstanceId()
        // The drawer is built after navigation setup, so the highlight restore sees the
        // lastFragmentId set by the start-page choice.
        setupDrawer()
        registerEvents()
        // Notification extras are handled once the drawer, events and navigation are ready.
        handleNotifications()
        updateMessageBadge(UserSession.unreadMessageCount)
        show2024PPDialog()
        if (UserSession.isEss) {
            // Any earlier timer is cancelled and cleared before the new one starts, so only one
            // countdown runs; 172,800,000 ms is 48 × 3,600,000.
            TimeTracker.jwtTimer?.cancel()
            TimeTracker.jwtTimer = null
            // 48-hour countdown, ticking every 5 seconds
            JwtExpiryTimer(172800000L, 5000L).also { TimeTracker.jwtTimer = it }.start()
        }
    }




    override fun onGotoModule(message: String, showDrawer: Boolean) {
        val destinationId = findNavController(R.id.content_host).currentDestination?.id
        // The message must be a JSON object, or the Gson parse throws. The current destination is
        // read here, before the post.
        val parameters: Map<String, Any> = GsonBuilder().create().fromJson<Map<String, Any>>(message,
            object : TypeToken<Map<String, Any>>() {}.type).toMap()
        // Chat opens on the UI thread with force true, carrying the parsed object re-serialised as
        // its payload.
        runOnUiThread { onGotoModuleCallback(this, destinationId, Ref.ObjectRef<Map<String, Any>>().apply { element = parameters }) }
    }

    override fun onShowTeamSchedule(message: String) {
        // Expects "start,filter"; without a comma, list[1] throws. Example: "12345,open" gives
        // starttimestamp "12345" and filter "open".
        val list = message.split(",")
        val destinationId = findNavController(R.id.content_host).currentDestination?.id
        val data = mapOf("starttimestamp" to list[0], "filter" to list[1])
        // The non-empty payload makes showSelectedFragment open Team Schedule even if it is
        // already shown.
        runOnUiThread { onShowTeamScheduleCallback(this, destinationId, data) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val b = super.onCreateOptionsMenu(menu)
        return b
    }

    override fun onDestroy() {
        // Events stop first, then the sync timer; both JWT timers are cancelled and cleared.
        eventDisposable?.dispose()
        stopSyncTimer()

        TimeTracker.jwtTimer?.let {
            it.cancel()
            TimeTracker.jwtTimer = null
        }
        TimeTracker.tokenTimer?.let {
            it.cancel()
            TimeTracker.tokenTimer = null
        }
        // Session flags for this screen are reset, so a new instance starts fresh.
        UserSession.resetFlags()
        UserSession.navigationActive = false
        UserSession.navigationReady = false
        UserSession.navigationLoaded = false

        // Logged with sequence 2; onCreate logs 0 and 1.
        AppUtils.logAnalyticsEvent(2L, getString(R.string.category_ui),
            getString(R.string.oncreate), getString(R.string.navigationactivity))
        super.onDestroy()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onPersonalInfoChanged(personalInfo: String?) {
        var prefName = ""
        // Only a non-empty JSON object is parsed; a missing key makes JSONObject.get throw.
        if (personalInfo != null && personalInfo.isNotEmpty()) {
            val json = JSONObject(personalInfo)
            prefName = if (json["preferred_first_name"] != null) json["preferred_first_name"] as String else ""
            val prefPronouns = if (json["pronouns"] != null) json["pronouns"] as String else ""
            // The model and the session get the new preferred name and pronouns, with pronouns
            // flattened from their JSON array text, then the session is saved.
            GhModelEmployee.setPersonalInfo(prefName, prefPronouns)

            UserSession.preferredFirstName = prefName
            UserSession.pronouns = AppUtils.flattenJsonArray(prefPronouns)
            UserSession.saveToPreferences()
        }
        // The header refreshes on the UI thread only when a preferred name came in.
        if (prefName.isNotEmpty()) {
            runOnUiThread { onPersonalInfoChangedCallback(this) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result ends the pending state that blocks EmployeeUpdatedEvent from asking again.
        checkingPermissions = false
        // Index into grantResults for the camera checks: 0 on Android 13 and later, 2 below, where
        // index 0 is also checked separately, so both entries must be granted. The array's order
        // comes from AppUtils.getRequiredPermissions.
        val sdkTarget = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 0 else 2
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                // Open dialogs close before the location result is acted on.
                dismissAllDialogs()
                // An empty result, for example from an interrupted request, counts as a denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    logoutUserWithContinuousTracking()
                    return
                } else if (GhModelEmployee.isContinuousTracking) {
                    // The count is lowered by one so the background rationale's own increment
                    // leaves it unchanged. Example: 1 becomes 0, then showRationaleDialog stores 1
                    // again.
                    checkingPermissions = true
                    val showSettingsCount = MyApplication.instance.getSharedPreferences(
                        "LoginInfo", Context.MODE_PRIVATE)
                        .getInt("show_settings_count", 0) - 1
                    MyApplication.instance
                        .getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("show_settings_count", showSettingsCount)
                        .commit()
                    showRationaleDialog(getString(R.string.app_name),
                        getString(R.string.background_location_permission_rationale),
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        REQUEST_BACKGROUND_LOCATION_PERMISSION,
                        getString(R.string.background_location_permission_rationale_2))
                    return
                }
                // Fine location granted without continuous tracking is enough for a one-shot fix.
                requestOneShotLocation()
                return
            }
            REQUEST_BACKGROUND_LOCATION_PERMISSION -> {
                // Background location granted gives a one-shot fix; a denial clocks a tracked
                // employee out.
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    requestOneShotLocation()
                    return
                }
                logoutUserWithContinuousTracking()
                return
            }
            REQUEST_CAMERA_IMAGE_PERMISSION -> {
                var permissions = true
                var title = MyApplication.instance.getString(R.string.camera_photo_access_required)
                // Below Android 13 index 0 must also be granted; if it is not, the message asks
                // for storage access instead of camera access.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissions = grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (!permissions) {
                        title = MyApplication.instance.getString(R.string.storage_access_required)
                    }
                }
                if (grantResults.isEmpty() || grantResults[sdkTarget] !=
                    PackageManager.PERMISSION_GRANTED || !permissions) {
                    // The page is told RESULT_CANCELED before the message dialog appears.
                    sendResults(RESULT_CANCELED, null)
                    AppUtils.showMessageDialog(this, title, { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    })
                    return
                }
                openCameraForImageCapture()
                return
            }
            REQUEST_CAMERA_VIDEO_PERMISSION -> {
                var title = MyApplication.instance.getString(R.string.camera_video_access_required)
                var granted = true
                // Same checks as the photo branch, with the video access message.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    granted = grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (!granted) {
                        title = MyApplication.instance.getString(R.string.storage_access_required)
                    }
                }
                if (grantResults.isNotEmpty() && grantResults[sdkTarget] ==
                    PackageManager.PERMISSION_GRANTED && granted
                ) {
                    openCameraForVideoCapture()
                    return
                }
                sendResults(RESULT_CANCELED, null)
                AppUtils.showMessageDialog(this, title, { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                })
                return
            }
            REQUEST_READ_STORAGE_PERMISSION -> {
                // The file picker opens only when the first permission is granted.
                val permissions = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (grantResults.isNotEmpty() && permissions) {
                    openFilePickerDialog()
                    return
                }
                sendResults(RESULT_CANCELED, null)
                // On Android 13 and later the message offers a settings button that opens this
                // app's details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AppUtils.showAlertDialog(this, getString(R.string.app_name),
                        getString(R.string.photo_access_required), getString(R.string.ok),
                        getString(R.string.settings_text), { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        }, { dialog: DialogInterface, which: Int ->
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                            dialog.dismiss()
                        }, null, null, false, getString(R.string.photo_access_required_2))
                } else {
                    AppUtils.showMessageDialog(this, getString(R.string.storage_access_required),
                        { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        })
                }
                return
            }
            REQUEST_CHAT_CAMERA_IMAGE_PERMISSION -> {
                var permissions = true
                // On Android 13 and earlier, index 0 is always rechecked for chat; above 13 the
                // start value true stands and only the sdkTarget index is checked.
                if (requestCode == REQUEST_CHAT_CAMERA_IMAGE_PERMISSION && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                    permissions = false
                }
                var title = MyApplication.instance.getString(R.string.camera_photo_access_required)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    ((!permissions) && requestCode == REQUEST_CHAT_CAMERA_IMAGE_PERMISSION)) {
                    permissions = grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (!permissions) {
                        title =
                            MyApplication.instance.getString(R.string.storage_access_required)
                    }
                }
                // Example: SDK 30 needs index 0 and index 2 granted; SDK 34 needs only index 0.
                if (grantResults.isEmpty() || grantResults[sdkTarget] !=
                    PackageManager.PERMISSION_GRANTED || !permissions) {
                    sendResults(RESULT_CANCELED, null)
                    AppUtils.showMessageDialog(this, title) { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    }
                    return
                }
                openCameraForImageCapture()
                return
            }
        }
    }

    override fun onDrawerClicked() {
        // Opens the drawer on the UI thread at the request of a page.
        runOnUiThread { onDrawerClickedCallback(this) }
    }

    override fun onStart() {
        super.onStart()
        val service = Intent(this, GhLocationUpdatesService::class.java)
        LocationManagerInitializer.touchLocationManager(MyApplication)
        // BIND_AUTO_CREATE creates the location service if it is not running; the connection
        // object comes from PunchLocationManager.
        bindService(service, PunchLocationManager.serviceConnection, Context.BIND_AUTO_CREATE)
        // Starts the five-minute sync only if it is not already running.
        startSyncTimer()
        val primaryFragment = getPrimaryFragment()
        val chatRoomFragment = primaryFragment as? ChatRoomFragment
        // With the chat page shown, pending notifications are cleared.
        if (chatRoomFragment != null) {
            MyApplication.getInstance().ghNotificationManager.cancelAllNotifications()
        }
    }

    override fun onStop() {
        LocationManagerInitializer.touchLocationManager(MyApplication)
        // Unbinds only when the connection reports itself bound, then marks it unbound so a second
        // stop does nothing.
        if (PunchLocationManager.serviceBound) {
            LocationManagerInitializer.touchLocationManager(MyApplication)
            unbindService(PunchLocationManager.serviceConnection)
            MyApplication.instance.ghLocationManager
            PunchLocationManager.serviceBound = false
        }
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        // The drawer is rebuilt for the new intent before the intent is stored.
        setupDrawer()
        // handleNotifications reads the activity's intent: a notification tap while open must be that intent
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onResume() {
        // The update check runs only when no check is in progress; the two receivers registered
        // here are removed in onPause.
        checkAppUpdatePackage()
        registerLocationBroadcast()
        registerReceiver(networkStateChangeReceiver, intentFilter)
        // Each resume syncs the employee status with progress, then checks the MFA token.
        MyApplication.instance.ghSyncManager.syncEmployeeStatus(true)
        refreshMFAToken()
        super.onResume()
    }

    private fun registerLocationBroadcast() {
        // Location updates arrive as local broadcasts with this action.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(locationUpdatesReceiver!!, IntentFilter("com.norvinia.time_and_attendance.broadcast"))
    }

    override fun onPause() {
        // Unregisters what onResume registered, so the pairs stay balanced.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(locationUpdatesReceiver!!)
        unregisterReceiver(networkStateChangeReceiver)
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before up is handled.
        if(currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // The up action waits 100 ms and always reports handled.
        Handler(Looper.getMainLooper()).postDelayed({ onSupportNavigateUpCallback(this) }, 100)
        return true
    }

    override fun processIntentData(data: Map<String, Any>) {
        // Any intent data processed by the base activity is handled as a notification.
        handleNotifications()
    }

    override fun onWebPageShown(message: String) {
        // Expects "container,show-or-hide"; without a comma, parameters[1] throws.
        val parameters = message.split(",")
        val primaryFragment = getPrimaryFragment()
        if (primaryFragment != null && isFragmentWebView(primaryFragment)) {
            val webContentFragment = primaryFragment as WebContentFragment
            // The web page learns its container name and whether it is shown, by an exact "show".
            webContentFragment.setContainerInfo(parameters[0], parameters[1].compareTo("show") == 0)
            // Only the dashboard page named TaMobileDashboardPage gets its shortcut shown or
            // hidden as well.
            if (primaryFragment is DashboardFragment && parameters[0].compareTo("TaMobileDashboardPage") == 0) {
                runOnUiThread { onWebPageShownCallback(primaryFragment, Ref.ObjectRef<List<String>>().apply { element = parameters }) }
            }
        }
    }

    /** Shares the file with Intent.ACTION_SEND, as the ESS "save file" bridge asks. */
    fun shareFile(file: File) = shareFile(file, Intent.ACTION_SEND)

    fun shareFile(file: File, action: String) {
        try {
            val intent = Intent()
            intent.action = action
            // The MIME type is chosen from the file name.
            intent.type = MimeTypes.getMimeType(file.name)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Get content URI for the file represented by the file object
            // Need a content URI to send to the receiving app.
            val photoURI = FileProvider.getUriForFile(
                this,
                getString(R.string.file_provider_name),
                file
            )
            // Read access is granted on the content URI and also set on the intent, so the
            // receiving app can open the file.
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(photoURI, contentResolver.getType(photoURI))
            // Asks the media scanner to scan a fixed storage path; its callback does nothing.
            MediaScannerConnection.scanFile(this, arrayOf<String>("/storage/emulated/0"), null,
                { path, uri -> })
            // A chooser lets the user pick the app that receives the file.
            startActivity(Intent.createChooser(intent, "Choose an app"))
        } catch (e: java.lang.IllegalArgumentException) {
            val errorMsg = getString(R.string.no_app_can_be_open)
            showMessage(errorMsg)
        }
    }

    // ---- members other code needs, written from their callers ----

    /**
     * The fragment content_host shows now, or null when it holds none.
     */
    val primaryFragment: Fragment?
        get() = getPrimaryFragment()

    /**
     * Rebuilds the drawer from the current UserSession flags. Both lists are cleared first so that
     * calling this again does not duplicate headers. Each entry opens its screen through the menu
     * handlers (menuEssHome, menuBenefits, ...); lambda N below is configureMenuItemsLambdaN /
     * configureMenuItemsActionN of the companion.
     */
    private fun configureMenuItems() {
        // Both lists are emptied in place, so the adapter created in setupDrawer keeps working on
        // the same objects.
        menuHeaderList.clear()
        menuList.clear()
        // The dashboard permission picks which of two menus hosts the T&A section.
        val menuLayout = if (UserSession.ableToViewDashboard) binding.navAdminMenu.menuContainer else binding.navEmployeeMenu.menuContainer
        // The no-HCM T&A header shows only when the user has no T&A access.
        binding.navMenuNoHcm.footer.visibility = if (!AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE

        //Time & Attendance
        if (UserSession.isTa) {
            // The T&A header in the chosen menu shows only when the user has some T&A feature.
            menuLayout.findViewById<View>(R.id.time_and_attendance_layout).visibility = if (AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE

            //My Data
            if (AppUtils.hasAnyFeatureFlag()) {
                // My Data children follow a fixed order: clock, schedule, timesheets, time off,
                // each only with its permission. Example: punch and timesheet give [Clock In/Out,
                // Timesheets].
                val childs = ArrayList<MenuItem2>()
                if (UserSession.ableToDoPunch) childs.add(MenuItem2(getString(R.string.clockInOut), R.id.clockinout))
                if (UserSession.ableToViewSchedule) childs.add(MenuItem2(getString(R.string.schedule), R.id.schedule))
                if (UserSession.ableToViewSheet) childs.add(MenuItem2(getString(R.string.timesheets), R.id.timesheet))
                if (UserSession.ableToViewTimeoff) childs.add(MenuItem2(getString(R.string.timeoff), R.id.timeoff))
                // A header is added only when at least one child passed its permission check.
                if (childs.size > 0) {
                    // Headers carry id -2, so setSelectedExpandableListChildMenuItem never marks a
                    // header.
                    menuHeaderList.add(MenuItem2(getString(R.string.my_data), -2).apply { icon = R.drawable.menu_icon_mydata })
                    menuList[menuHeaderList[menuHeaderList.size - 1]] = childs
                }
            }

            //Team Management
            if (UserSession.ableToViewDashboard) {
                // Team Management always starts with Dashboard and always has a header, since the
                // dashboard permission is what adds it.
                val childs = ArrayList<MenuItem2>()
                childs.add(MenuItem2(getString(R.string.dashboard), R.id.dashboard))
                if (UserSession.ableToManageSchedule) childs.add(MenuItem2(getString(R.string.team_schedule), R.id.team_schedule))
                if (UserSession.ableToManageSheet) childs.add(MenuItem2(getString(R.string.team_timesheets), R.id.team_timesheet))
                if (UserSession.ableToManageTimeoff) childs.add(MenuItem2(getString(R.string.team_timeoff), R.id.team_timeoff))
                if (UserSession.ableToManageCrisis) childs.add(MenuItem2(getString(R.string.crisis_management), R.id.crisisManagement))
                menuHeaderList.add(MenuItem2(getString(R.string.team_management), -2).apply { icon = R.drawable.menu_icon_teammanagement })
                // The header just added is the map key for its children.
                menuList[menuHeaderList[menuHeaderList.size - 1]] = childs
            }
        }

        // The ESS section root. Its visibility is read later to decide the benefits and common
        // dividers.
        val essMainLayout = binding.navEssMenu.root
        //My ESS
        if (UserSession.hasEssPermission) {
            // An ESS user never sees the no-HCM block, unless the check below brings it back.
            essMainLayout.visibility = View.VISIBLE
            binding.navMenuNoHcm.container.visibility = View.GONE
            val tabbar = GhModelEmployee.tabBarOptions
            // The ESS divider shows only when T&A items sit above it.
            essMainLayout.findViewById<View>(R.id.ess_divider_1).visibility = if (AppUtils.hasAnyFeatureFlag()) View.VISIBLE else View.GONE
            // The HCM-not-configured entry appears only for T&A users whose tab bar options are
            // not valid or are benefits only.
            if (UserSession.isTa && (!GhModelEmployee.hasValidOptions() || GhModelEmployee.hasBenefitsOnly())) {
                // The no-HCM entry returns for T&A users whose options are invalid or
                // benefits-only, and tapping it shows the not-configured message.
                binding.navMenuNoHcm.container.visibility = View.VISIBLE
                binding.navMenuNoHcm.container.setOnDebouncedClickListener(1000L) { menuNotConfigured(this) } // 0
            }
            // Manager and supervisor groups and containers follow their own role flags.
            essMainLayout.findViewById<View>(R.id.ess_manager_view_group_layout).visibility = if (UserSession.isEssManager) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_manager_view_container_layout).visibility = if (UserSession.isEssManager) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_group_layout).visibility = if (UserSession.isEssSupervisor) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_container_layout).visibility = if (UserSession.isEssSupervisor) View.VISIBLE else View.GONE
            // Employees without a manager or supervisor role get the flat employee group, unless
            // they are T&A users with tab bar options; My ESS is always the opposite.
            essMainLayout.findViewById<View>(R.id.ess_employee_group_layout).visibility = if (UserSession.isEssSupervisor || UserSession.isEssManager) View.GONE else if (UserSession.isTa && !(tabbar == null || tabbar.isEmpty())) View.GONE else View.VISIBLE
            // Reads the visibility set on the line before, so these three must stay in this order.
            essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).visibility = if (essMainLayout.findViewById<View>(R.id.ess_employee_group_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            essMainLayout.findViewById<View>(R.id.ess_my_ess_container_layout).visibility = if (essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).visibility == View.VISIBLE) View.VISIBLE else View.GONE

            // Both HR entries follow the HR access flag.
            essMainLayout.findViewById<View>(R.id.ess_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_employee_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            //Ess employee group
            essMainLayout.findViewById<View>(R.id.ess_employee_home_layout).setOnDebouncedClickListener(1000L) { menuEssHome(this) } // 1
            // Every page entry uses a one-second debounce; each call replaces any earlier listener
            // on the view.
            essMainLayout.findViewById<View>(R.id.ess_employee_direct_deposite_layout).setOnDebouncedClickListener(1000L) { menuEssDirectDeposits(this) } // 2
            essMainLayout.findViewById<View>(R.id.ess_employee_message_layout).setOnDebouncedClickListener(1000L) { menuEssMessages(this) } // 3
            essMainLayout.findViewById<View>(R.id.ess_employee_my_profile_layout).setOnDebouncedClickListener(1000L) { menuEssMyProfile(this) } // 4
            essMainLayout.findViewById<View>(R.id.ess_employee_paychecks_layout).setOnDebouncedClickListener(1000L) { menuEssPaychecks(this) } // 5
            essMainLayout.findViewById<View>(R.id.ess_employee_w2_layout).setOnDebouncedClickListener(1000L) { menuEssW2Forms(this) } // 6
            essMainLayout.findViewById<View>(R.id.ess_employee_hr_layout).setOnDebouncedClickListener(1000L) { menuEssHr(this) } // 7
            essMainLayout.findViewById<View>(R.id.ess_employee_pending_transactions_layout).setOnDebouncedClickListener(1000L) { menuEssPendingTransactions(this) } // 8
            essMainLayout.findViewById<View>(R.id.ess_employee_profile_section_layout).setOnDebouncedClickListener(1000L) { menuEssProfileSection(this) } // 9

            //My ESS
            essMainLayout.findViewById<View>(R.id.ess_my_ess_group_layout).setOnDebouncedClickListener(400L) { menuEssMyEssGroup(this) } // 10
            // My ESS entries open the same pages as the employee entries above.
            essMainLayout.findViewById<View>(R.id.ess_home_layout).setOnDebouncedClickListener(1000L) { menuEssHomeAlt(this) } // 11
            essMainLayout.findViewById<View>(R.id.ess_direct_deposite_layout).setOnDebouncedClickListener(1000L) { menuEssDirectDepositsAlt(this) } // 12
            essMainLayout.findViewById<View>(R.id.ess_message_layout).setOnDebouncedClickListener(1000L) { menuEssMessagesAlt(this) } // 13
            essMainLayout.findViewById<View>(R.id.ess_my_profile_layout).setOnDebouncedClickListener(1000L) { menuEssMyProfileAlt(this) } // 14
            essMainLayout.findViewById<View>(R.id.ess_paychecks_layout).setOnDebouncedClickListener(1000L) { menuEssPaychecksAlt(this) } // 15
            essMainLayout.findViewById<View>(R.id.ess_w2_layout).setOnDebouncedClickListener(1000L) { menuEssW2FormsAlt(this) } // 16
            essMainLayout.findViewById<View>(R.id.ess_hr_layout).setOnDebouncedClickListener(1000L) { menuEssHrAlt(this) } // 17
            essMainLayout.findViewById<View>(R.id.ess_pending_transactions_layout).setOnDebouncedClickListener(1000L) { menuEssPendingTransactionsAlt(this) } // 18
            essMainLayout.findViewById<View>(R.id.ess_profile_section_layout).setOnDebouncedClickListener(1000L) { menuEssProfileSectionAlt(this) } // 19
            //Manager
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_profile_layout).setOnDebouncedClickListener(1000L) { menuManagerEmployeeProfile(this) } // 20
            essMainLayout.findViewById<View>(R.id.ess_manager_check_history_layout).setOnDebouncedClickListener(1000L) { menuManagerCheckHistory(this) } // 21
            essMainLayout.findViewById<View>(R.id.ess_manager_w2_1099_layout).setOnDebouncedClickListener(1000L) { menuManagerW2History(this) } // 22
            essMainLayout.findViewById<View>(R.id.ess_manager_direct_deposit_layout).setOnDebouncedClickListener(1000L) { menuManagerDirectDeposits(this) } // 23
            essMainLayout.findViewById<View>(R.id.ess_manager_awards_layout).setOnDebouncedClickListener(1000L) { menuManagerAwards(this) } // 24
            essMainLayout.findViewById<View>(R.id.ess_manager_certifications_layout).setOnDebouncedClickListener(1000L) { menuManagerCertifications(this) } // 25
            essMainLayout.findViewById<View>(R.id.ess_manager_company_assets_layout).setOnDebouncedClickListener(1000L) { menuManagerCompanyAssets(this) } // 26
            essMainLayout.findViewById<View>(R.id.ess_manager_education_layout).setOnDebouncedClickListener(1000L) { menuManagerEducation(this) } // 27
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_contacts_layout).setOnDebouncedClickListener(1000L) { menuManagerEmployeeContacts(this) } // 28
            essMainLayout.findViewById<View>(R.id.ess_manager_employee_doc_layout).setOnDebouncedClickListener(1000L) { menuManagerEmployeeDocuments(this) } // 29
            essMainLayout.findViewById<View>(R.id.ess_manager_prior_layout).setOnDebouncedClickListener(1000L) { menuManagerPriorEmployment(this) } // 30
            essMainLayout.findViewById<View>(R.id.ess_manager_skills_layout).setOnDebouncedClickListener(1000L) { menuManagerSkills(this) } // 31
            essMainLayout.findViewById<View>(R.id.ess_manager_training_layout).setOnDebouncedClickListener(1000L) { menuManagerTraining(this) } // 32
            essMainLayout.findViewById<View>(R.id.ess_manager_pending_transactions_layout).setOnDebouncedClickListener(1000L) { menuManagerPendingTransactions(this) } // 33
            //Supervisor
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_profile_layout).setOnDebouncedClickListener(1000L) { menuSupervisorEmployeeProfile(this) } // 34
            essMainLayout.findViewById<View>(R.id.ess_supervisor_check_history_layout).setOnDebouncedClickListener(1000L) { menuSupervisorCheckHistory(this) } // 35
            essMainLayout.findViewById<View>(R.id.ess_supervisor_w2_1099_layout).setOnDebouncedClickListener(1000L) { menuSupervisorW2History(this) } // 36
            essMainLayout.findViewById<View>(R.id.ess_supervisor_direct_deposit_layout).setOnDebouncedClickListener(1000L) { menuSupervisorDirectDeposits(this) } // 37
            essMainLayout.findViewById<View>(R.id.ess_supervisor_awards_layout).setOnDebouncedClickListener(1000L) { menuSupervisorAwards(this) } // 38
            essMainLayout.findViewById<View>(R.id.ess_supervisor_certifications_layout).setOnDebouncedClickListener(1000L) { menuSupervisorCertifications(this) } // 39
            essMainLayout.findViewById<View>(R.id.ess_supervisor_company_assets_layout).setOnDebouncedClickListener(1000L) { menuSupervisorCompanyAssets(this) } // 40
            essMainLayout.findViewById<View>(R.id.ess_supervisor_education_layout).setOnDebouncedClickListener(1000L) { menuSupervisorEducation(this) } // 41
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_contacts_layout).setOnDebouncedClickListener(1000L) { menuSupervisorEmployeeContacts(this) } // 42
            essMainLayout.findViewById<View>(R.id.ess_supervisor_employee_doc_layout).setOnDebouncedClickListener(1000L) { menuSupervisorEmployeeDocuments(this) } // 43
            essMainLayout.findViewById<View>(R.id.ess_supervisor_prior_layout).setOnDebouncedClickListener(1000L) { menuSupervisorPriorEmployment(this) } // 44
            essMainLayout.findViewById<View>(R.id.ess_supervisor_skills_layout).setOnDebouncedClickListener(1000L) { menuSupervisorSkills(this) } // 45
            essMainLayout.findViewById<View>(R.id.ess_supervisor_training_layout).setOnDebouncedClickListener(1000L) { menuSupervisorTraining(this) } // 46
            essMainLayout.findViewById<View>(R.id.ess_supervisor_pending_transactions_layout).setOnDebouncedClickListener(1000L) { menuSupervisorPendingTransactions(this) } // 47
            // T&A users get no logout entry in the ESS section; the standard menu's logout is
            // wired for every user.
            if (UserSession.isTa) {
                // For T&A users the ESS logout entry is hidden and gets no listener.
                essMainLayout.findViewById<View>(R.id.logout_ess_group_layout).visibility = View.GONE
            } else {
                essMainLayout.findViewById<View>(R.id.logout_ess_group_layout).setOnDebouncedClickListener(1000L) { menuLogOut(this) } // 48
            }
            // Group headers toggle their containers.
            essMainLayout.findViewById<View>(R.id.ess_manager_view_group_layout).setOnDebouncedClickListener(400L) { menuManagerViewGroup(this) } // 49
            // Group headers use a 400 ms debounce, so they can be toggled again sooner than pages
            // can be opened.
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_layout).setOnDebouncedClickListener(400L) { menuManagerHr(this) } // 50
            essMainLayout.findViewById<View>(R.id.ess_supervisor_view_group_layout).setOnDebouncedClickListener(400L) { menuSupervisorViewGroup(this) } // 51
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_layout).setOnDebouncedClickListener(400L) { menuSupervisorHr(this) } // 52

            //HR Section
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            // Manager and supervisor HR headers and containers follow the HR access flag.
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_manager_hr_container_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
            essMainLayout.findViewById<View>(R.id.ess_supervisor_hr_container_layout).visibility = if (UserSession.hrAccess) View.VISIBLE else View.GONE
        } else {
            // Without ESS permission the whole ESS section is hidden, and none of its listeners
            // are set.
            essMainLayout.visibility = View.GONE
        }

        //Benefits
        val benMainLayout = binding.navbenefitMenuLayout.root
        // The benefits section follows the benefits permission.
        benMainLayout.visibility = if (UserSession.ableToViewBenefit) View.VISIBLE else View.GONE
        // Hides the divider only when benefits is the first section shown.
        if (benMainLayout.visibility == View.VISIBLE && essMainLayout.visibility != View.VISIBLE && !AppUtils.hasAnyFeatureFlag()) benMainLayout.findViewById<View>(R.id.benefits_divider_1).visibility = View.GONE
        // Listeners are set whether or not the section is visible.
        benMainLayout.findViewById<View>(R.id.benefits_layout).setOnDebouncedClickListener(1000L) { menuBenefits(this) } // 53
        benMainLayout.findViewById<View>(R.id.enrollment_history_layout).setOnDebouncedClickListener(1000L) { menuEnrollmentHistory(this) } // 54
        benMainLayout.findViewById<View>(R.id.documents_layout).setOnDebouncedClickListener(1000L) { menuDocumentsForms(this) } // 55

        //Common
        val cpMainLayout = binding.navCommonMenu.root
        // The common divider hides when no section shows above it.
        if (benMainLayout.visibility != View.VISIBLE && essMainLayout.visibility != View.VISIBLE && !AppUtils.hasAnyFeatureFlag()) cpMainLayout.findViewById<View>(R.id.common_divider_1).visibility = View.GONE
        cpMainLayout.findViewById<View>(R.id.personal_info_layout).visibility = if (UserSession.ableToDoPersonalInfo) View.VISIBLE else View.GONE
        cpMainLayout.findViewById<View>(R.id.chat_room_layout).visibility = if (UserSession.ableToViewChat) View.VISIBLE else View.GONE
        cpMainLayout.findViewById<View>(R.id.punch_info_group_layout).visibility = if (UserSession.ableToDoPunch) View.VISIBLE else View.GONE
        // A null flag counts as tracking disabled.
        cpMainLayout.findViewById<View>(R.id.location_info_group_layout).visibility = if (GhModelEmployee.is_continuous_tracking_enabled == true) View.VISIBLE else View.GONE

        // The common section shows only for T&A users with a non-empty tab bar list.
        cpMainLayout.visibility = if (!UserSession.isTa) View.GONE else View.VISIBLE
        // Recomputes the tab bar check for the common section's visibility.
        val tabbar = GhModelEmployee.tabBarOptions
        if (UserSession.isTa && (tabbar == null || tabbar.isEmpty())) cpMainLayout.visibility = View.GONE

        cpMainLayout.findViewById<View>(R.id.personal_info_layout).setOnDebouncedClickListener(1000L) { menuPersonalInfo(this) } // 56
        cpMainLayout.findViewById<View>(R.id.switch_account_layout).setOnDebouncedClickListener(1000L) { menuSelectCompany(this) } // 57
        cpMainLayout.findViewById<View>(R.id.punch_info_group_layout).setOnDebouncedClickListener(1000L) { menuPunchInfo(this) } // 58
        cpMainLayout.findViewById<View>(R.id.location_info_group_layout).setOnDebouncedClickListener(1000L) { menuLocationInfo(this) } // 59
        cpMainLayout.findViewById<View>(R.id.chat_room_layout).setOnDebouncedClickListener(1000L) { menuChatroom(this) } // 60

        //Additional Settings
        val moreMainLayout = binding.navStandardMenu.root
        // Logout and settings are wired for every user, whatever their permissions.
        moreMainLayout.findViewById<View>(R.id.logout_group_layout).setOnDebouncedClickListener(1000L) { menuLogOutAlt(this) } // 61
        moreMainLayout.findViewById<View>(R.id.settings_and_more_group).setOnDebouncedClickListener(1000L) { menuSettings(this) } // 62
    }

    /**
     * Asks the ESS API for the user's roles with the stored HPS token and hands them to the ESS
     * page shown. If no answer has come two seconds later, the page gets no permissions.
     */
    private fun checkESSUserRoles() {
        val rolesPending = Ref.BooleanRef()
        // The deadline is armed before the request, so the page always gets an answer and the
        // spinner always closes, even with no token.
        rolesPending.element = true
        onEssUserRolesDelayed(rolesPending, this)
        val hpsToken = UserSession.hpsToken
        // Without an HPS token no request is sent; only the deadline runs.
        if (!hpsToken.isNullOrBlank()) {
            MyApplication.instance.ghDataService.getESSEmployeeRoles(hpsToken)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // The flag is cleared before the response is handled, so the deadline that
                        // fires after it sends no all-false permissions.
                        rolesPending.element = false
                        onEssRolesResponse(this, it)
                    },
                    { checkEssUserRolesLambda2(this, it) }
                )
        }
    }

    /**
     * Asks the backend for the mobile version settings once; an update shows the update dialog,
     * otherwise the location permissions are checked.
     */
    private fun checkAppUpdatePackage() {
        if (!updateChecked) {
            // Set before the async fetch starts, so a second call during the fetch does nothing.
            updateChecked = true
            // The first callback shows the optional update dialog, the second only checks location
            // permissions and allows a new check, the third shows the required update dialog.
            AppUtils.fetchMobileVersionSettings(
                { showUpdateDialog(false) },
                { resetUpdateFlagCheckPermissions() },
                { showUpdateDialog(true) })
        }
    }

    /**
     * Tells the web page shown that its JS alert was closed.
     */
    private fun cancelJsAlertDialog() {
        val primaryFragment = getPrimaryFragment()
        // Only web pages receive the alert status; other pages are left alone.
        if (primaryFragment != null && isFragmentWebView(primaryFragment)) {
            (primaryFragment as WebContentFragment).setJsAlertStatus(false)
        }
    }

    /**
     * Tells the web page shown that its JS confirm was cancelled.
     */
    private fun cancelJsConfirmDialog() {
        val primaryFragment = getPrimaryFragment()
        // Same as cancelJsAlertDialog, but for the confirm status.
        if (primaryFragment != null && isFragmentWebView(primaryFragment)) {
            (primaryFragment as WebContentFragment).setJsConfirmStatus(false)
        }
    }

    private fun registerEventsCallback00(activity: NavigationActivity, it: Any) {
        handleRegisteredEvent(activity, it)
    }

    private fun registerEventsCallback1(activity: NavigationActivity, it: Throwable) {
        onRegisterEventsError(activity, it)
    }

    /**
     * Without a connection the no-network page is shown.
     */
    private fun registerEventsCallback3(activity: NavigationActivity, noInternet: Boolean?) {
        // Only a true value opens the no-network page; false and null do nothing.
        if (noInternet == true) {
            Navigation.findNavController(activity, R.id.content_host).navigate(R.id.noNetworkFragment, null, null)
        }
    }

    /**
     * A user with more than one supervisor account is sent to the account switch page.
     */
    private fun registerEventsCallback4(activity: NavigationActivity, multipleSupervisor: Boolean?) {
        if (multipleSupervisor == true) {
            // Only true opens the company selection page.
            activity.handleCustomMenuClick(R.id.selectCompanyFragment)
        }
    }

    /**
     * Entry points that receive the activity explicitly and forward to it or to top-level actions.
     * They keep no state of their own; @JvmStatic lets the Java helpers call them.
     */
    companion object {
		@JvmStatic
		fun openPaychecks(activity: NavigationActivity) {
			// Entry points that open an ESS page pass switchEssType true, like the drawer
			// handlers.
			activity.handleCustomMenuClick(R.id.ess_paychecks, null, true)
		}

		@JvmStatic

		fun onExitDialogClick(dialog: AlertDialog, v: View) {
			// Only dismisses the given dialog; its view is not read.
			showExitDialogAction(dialog, v)
		}

		@JvmStatic

		fun runDrawerSetup(activity: NavigationActivity) {
			// Despite its name, this only closes the drawer.
			setupDrawerAction(activity)
		}

		@JvmStatic

		fun logOutMenuItem(activity: NavigationActivity) {
			// Shows the confirmation dialog first.
			activity.logOut()
		}

		
		@JvmStatic

		
		fun openSupervisorEmployeeContacts(activity: NavigationActivity) {
			activity.handleCustomMenuClick(R.id.ess_supervisor_employee_contacts, null, true)
		}

		@JvmStatic

		fun openCameraForCapture(activity: NavigationActivity) {
			// Opens the camera directly, with no permission check here.
			openCameraForImageCaptureAction(activity)
		}

		@JvmStatic

		fun handleNativeHcmBack(activity: NavigationActivity) {
			// Recomputes the drawer highlight from the page shown; no back navigation happens.
			activity.handleNativeHCMBackLambda0(activity)
		}

		@JvmStatic

		fun openEssW2Forms(activity: NavigationActivity) {
			activity.handleCustomMenuClick(R.id.ess_w2_forms, null, true)
		}

		@JvmStatic

		fun openManagerCertifications(activity: NavigationActivity) {
			activity.handleCustomMenuClick(R.id.ess_manager_certifications, null, true)
		}

		@JvmStatic

		fun onReviewManagerReady(activity: NavigationActivity, task: Task<ReviewInfo>) {
			setupReviewManagerAction(activity, task)
		}

		@JvmStatic

		fun toggleEssMyEssGroup(activity: NavigationActivity) {
			// Toggles the My ESS container, as menuEssMyEssGroup does.
			activity.handleExpandableListClicked(
				activity.binding.drawerMenu.root, R.id.ess_my_ess_group_layout,
				R.id.ess_my_ess_container_layout, R.id.ess_my_ess_header_arrow
			)
		}

        @JvmStatic
        fun configureMenuItemsAction2(activity: NavigationActivity,): Unit { return configureMenuItemsLambda2(activity) }
        @JvmStatic
        fun configureMenuItemsAction9(activity: NavigationActivity,): Unit { return configureMenuItemsLambda9(activity) }
        @JvmStatic
        fun showUpdateDialogAction3(activity: NavigationActivity,): Unit { return showUpdateDialogCheckLocationAlt(activity) }
        @JvmStatic
        fun configureMenuItemsAction38(activity: NavigationActivity,): Unit { return configureMenuItemsLambda38(activity) }
        @JvmStatic
        fun configureMenuItemsAction47(activity: NavigationActivity,): Unit { return configureMenuItemsLambda47(activity) }
        @JvmStatic
        fun checkEssUserRolesAction2(activity: NavigationActivity, e1: Throwable?): Unit { return checkEssUserRolesLambda2(activity, e1) }
        @JvmStatic
        fun showUpdateDialogAction(z: Boolean, activity: NavigationActivity): Unit { return showUpdateDialogAction0(z, activity) }
        @JvmStatic
        fun configureMenuItemsAction57(activity: NavigationActivity,): Unit { return configureMenuItemsLambda57(activity) }


        private fun navigateToPunchInfo(navigationActivity: NavigationActivity, bool: Boolean?) {
            val bundle = Bundle().apply {
                // The punch info page opens with autoSyncPunches set; the bool argument is not
                // read.
                putBoolean("autoSyncPunches", true)
            }
            Navigation.findNavController(navigationActivity, R.id.content_host).navigate(R.id.punchInfoFragment, bundle, null)
            navigationActivity.toolbarTitle?.text =
                navigationActivity.getString(R.string.punch_info)
            navigationActivity.lastFragmentId = R.id.punchInfoFragment
            // The toolbar title, lastFragmentId and the highlight are set directly, since
            // handleCustomMenuClick is not used.
            navigationActivity.setSelectedMenuItem(R.id.punchInfoFragment)
        }

        private fun handleNavigationChanged(navigationActivity: NavigationActivity, i: Int?) {
            val destination = Navigation.findNavController(navigationActivity, R.id.content_host).currentDestination
            val currentNavigationId = destination?.id

            // 0 opens the dashboard; 1 opens clock-in/out; null or any other value does nothing.
            if (i == null || i.toInt() != 0) {
                if (i == null || i.toInt() != 1) {
                    return
                }
                // Clock-in/out opens only when not already shown, after refreshing employee data
                // and, with a view model, the location.
                if (currentNavigationId == null || R.id.clockinout != currentNavigationId.toInt()) {
                    MyApplication.getInstance().ghDataService.updateEmployeeData()
                    if (navigationActivity.viewModel != null) {
                        MyApplication.instance.ghLocationManager.refreshLocation()
                    }
                    Navigation.findNavController(navigationActivity, R.id.content_host)
                        .navigate(R.id.clockinout, null, null)
                    navigationActivity.toolbarTitle?.text =
                        navigationActivity.getString(R.string.clockInOut)
                    navigationActivity.lastFragmentId = R.id.clockinout
                    navigationActivity.setSelectedMenuItem(R.id.clockinout)
                    return
                }
                return
            }
            // Not forced, so nothing navigates when the dashboard is already shown; the highlight
            // is set either way.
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
            // The dialog is cancelled, then the user is logged out at once, without the
            // confirmation dialog.
            dialogInterface?.cancel()
            navigationActivity.logOut(true)
        }

        private fun onPasswordChangedConfirmed(
            navigationActivity: NavigationActivity,
            dialogInterface: DialogInterface?
        ) {
            // Same handling as the invalid-token confirmation, for a changed password.
            dialogInterface?.cancel()
            navigationActivity.logOut(true)
        }

        @JvmStatic
        fun onRegisterEventsError(
            navigationActivity: NavigationActivity,
            th: Throwable
        ): Unit {
            val category_ui = navigationActivity.getString(R.string.category_ui)
            // Only a generic error label is logged; the throwable's details are not recorded.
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

        private fun handleRegisteredEvent(navigationActivity: NavigationActivity, any: Any?) {
            val category_ui = navigationActivity.getString(R.string.category_ui)
            // Every event is logged with its toString text before it is handled.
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
                    // The time manager's timer is cancelled, then TimeTracker's timer is purged
                    // and cleared before the page refreshes.
                    if (trackingTimer != null) {
                        trackingTimer.cancel()
                        TimeTracker.trackingTimer?.purge()
                        TimeTracker.trackingTimer = null
                    }
                    navigationActivity.refreshCurrentFragmentView()
                }
                is AccessDeniedEvent -> {
                    // The invalid-token message logs the user out without a second dialog once it
                    // is confirmed.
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
                    // Offline mode refreshes the clock page's picture and the drawer header.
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
                        // A punch notification is shown only on the clock page, and its banners
                        // are reset.
                        primaryFragment2.showPunchNotification()
                        primaryFragment2.resetBannerStates()
                    }
                }
                is EmployeeUpdatedEvent -> {
                    val primaryFragment3 = navigationActivity.getPrimaryFragment()
                    if (primaryFragment3 is ClockInOutFragment) {
                        val clockInOutFragment: ClockInOutFragment =
                            (primaryFragment3 as ClockInOutFragment?)!!
                        // The clock page decides which view to show and checks the schedule
                        // restriction again.
                        clockInOutFragment.determineViewToShow()
                        clockInOutFragment.checkScheduleRestriction()
                    } else if (primaryFragment3 is ChatRoomFragment) {
                        MyApplication.instance.ghNotificationManager.cancelAllNotifications()
                    }

                    if (GhModelEmployee.doCaptureLocation()) {
                        // A one-shot fix starts when the permissions match the tracking mode: fine
                        // and background for continuous tracking, fine alone otherwise.
                        if ((ContextCompat.checkSelfPermission(
                                MyApplication.getInstance().applicationContext,
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) == 0 && ContextCompat.checkSelfPermission(
                                navigationActivity,
                                "android.permission.ACCESS_BACKGROUND_LOCATION"
                            ) == 0 && GhModelEmployee.isContinuousTracking()) || (ContextCompat.checkSelfPermission(
                                MyApplication.instance.applicationContext,
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) == 0 && !GhModelEmployee.isContinuousTracking())
                        ) {
                            MyApplication.getInstance().ghLocationManager.service?.startOneshotUpdates()
                        } else if (!navigationActivity.checkingPermissions && navigationActivity.getPrimaryFragment() is ClockInOutFragment && !navigationActivity.isMessageDialogShowing() && !navigationActivity.isRationaleDialogShowing()) {
                            // Otherwise a request is made only when none is pending, the clock
                            // page is shown and neither dialog is open.
                            navigationActivity.requestPermissions()
                        }
                    }
                    navigationActivity.updateProfileImage()
                    // The header and the privacy notice are checked after every employee update.
                    navigationActivity.show2024PPDialog()
                }
                is TimerTickEvent -> {
                    // A timer tick logs out at once, without the dialog.
                    navigationActivity.logOut(true)
                }
                is LogoutEvent -> {
                    navigationActivity.logOut()
                }
                is NewMessageEvent -> {
                    // Each new message adds one to the stored unread count.
                    navigationActivity.updateMessageCount(1)
                }
                is MessageBadgeEvent -> {
                    navigationActivity.updateMessageBadge(UserSession.unreadMessageCount)
                }
                is ContentRefreshEvent -> {
                    // Marks the network down, so the next NetworkAvailableEvent does the full
                    // refresh.
                    navigationActivity.isNetworkUp = false
                    MyApplication.getInstance().ghPunchManager.loadSettings()
                    navigationActivity.refreshCurrentFragmentView()
                }

                is NetworkAvailableEvent -> {
                    if (UserSession.isTa) {
                        // TA users sync the employee status, settings and punches whenever the
                        // network comes back.
                        navigationActivity.syncEmployeeStats(true)
                        MyApplication.getInstance().ghPunchManager.loadSettings()
                        MyApplication.getInstance().ghPunchManager.syncPunches()
                    }
                    // Token, page refresh and update check run only on the first event after a
                    // down mark.
                    if (!navigationActivity.isNetworkUp) {
                        navigationActivity.refreshMFAToken()
                        navigationActivity.refreshCurrentFragmentView()
                        navigationActivity.checkAppUpdatePackage()
                    }
                    navigationActivity.isNetworkUp = true
                }

                is RefreshRequestEvent -> {
                    // Refresh and data events pass skipReload, so only the clock page refreshes.
                    navigationActivity.refreshCurrentFragmentView(true)
                }

                is DataRefreshEvent -> {
                    navigationActivity.refreshCurrentFragmentView(true)
                }

                is LocationUpdateEvent -> {
                    val lastKnownLocation: Location? =
                        MyApplication.getInstance().ghLocationManager.locationClient.getLastLocation()
                    if (navigationActivity.viewModel != null) {
                        // With a view model, the last known location must exist, or the !! throws.
                        val location = lastKnownLocation!!
                        MyApplication.getInstance().ghLocationManager.saveLocation(location)
                    }
                }

                is ViewRefreshEvent -> {
                    // Tells the view model to refresh, then refreshes the clock page directly if
                    // it is shown.
                    navigationActivity.viewModel?.refreshEvent?.postValue(true)
                    val primaryFragment5 = navigationActivity.getPrimaryFragment()
                    if (primaryFragment5 is ClockInOutFragment) {
                        primaryFragment5.refreshCurrentView()
                    }
                }

                is AppUpdateEvent -> {
                    navigationActivity.checkAppUpdatePackage()
                }

                is JsConfirmEvent -> {
                    // A null message becomes an empty string.
                    navigationActivity.showJsConfirmDialog(any.data as String? ?: "")
                }

                is JsAlertEvent -> {
                    navigationActivity.showJsAlertDialog(any.data as String? ?: "")
                }

                is JsFileChooserEvent -> {
                    // extra must be a String and data a String, or the casts throw.
                    navigationActivity.currentCustomFieldId = any.extra as String
                    // "show_source" opens the source dialog; anything else opens the file picker
                    // directly.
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
                    val restartFlag = any.data as String?
                    if (restartFlag != null && restartFlag.compareTo("true") == 0) {
                        // "true" marks a restart in the session, saves it and restarts the
                        // activity.
                        UserSession.restartRequested = true
                        UserSession.saveToPreferences()
                        navigationActivity.restartActivity()
                    } else {
                        navigationActivity.updateProfileImage()
                        // Otherwise extra must be an Int menu id, opened through
                        // handleCustomMenuClick.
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
                    if (UserSession.isTa) {
                        // Only TA users are logged out, at once and without the dialog.
                        navigationActivity.logoutUser()
                    }
                }

                is EssRolesEvent -> {
                    if (UserSession.isEss) {
                        // Only ESS users re-check their roles.
                        navigationActivity.checkESSUserRoles()
                    }

                }
            }
        }

        @JvmStatic
        fun invokeMenuAction3(activity: NavigationActivity): Unit = configureMenuItemsAction3(activity)
        @JvmStatic
        fun onShow2024Dialog(activity: NavigationActivity, message: String): Unit = show2024PPDialogAction(activity, message)
        @JvmStatic
        fun invokeMenuAction54(activity: NavigationActivity): Unit = configureMenuItemsAction54(activity)
        @JvmStatic
        fun invokeMenuAction34(activity: NavigationActivity): Unit = configureMenuItemsAction34(activity)
        @JvmStatic
        fun invokeMenuAction26(activity: NavigationActivity): Unit = configureMenuItemsAction26(activity)
        @JvmStatic
        fun invokeUpdateDialogAction1(activity: NavigationActivity): Unit = showUpdateDialogOpenStoreAlt(activity)
        @JvmStatic
        fun invokeLogoutResponse(activity: NavigationActivity, response: RestResponse): Unit = activity.logoutUserLambda0(activity, response)
        @JvmStatic
        fun invokeMenuAction4(activity: NavigationActivity): Unit = configureMenuItemsAction4(activity)
        @JvmStatic
        fun invokeMenuAction56(activity: NavigationActivity): Unit = configureMenuItemsAction56(activity)
        @JvmStatic
        fun invokeMenuAction62(activity: NavigationActivity): Unit = configureMenuItemsAction62(activity)
        @JvmStatic
        fun invokeMenuAction1(activity: NavigationActivity): Unit = configureMenuItemsAction1(activity)
        @JvmStatic
        fun invokeLogoutError(activity: NavigationActivity, error: Throwable): Unit = activity.logoutUserLambda2(activity, error)
        @JvmStatic
        fun invokeDrawerInsetsHandler(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = setUpEdgeToEdgeDrawerHandlingAction(view, insets)
        @JvmStatic
        fun invokeMenuAction24(activity: NavigationActivity): Unit = configureMenuItemsAction24(activity)
        @JvmStatic
        fun invokeMenuAction48(activity: NavigationActivity): Unit = configureMenuItemsAction48(activity)
        @JvmStatic
        fun invokeMenuAction49(activity: NavigationActivity): Unit = configureMenuItemsAction49(activity)
        @JvmStatic
        fun invokeRateAppResult(activity: NavigationActivity, event: Task<Void>) = activity.rateAppCallback0(activity, event)
        @JvmStatic
        fun invokeMenuAction19(activity: NavigationActivity): Unit = configureMenuItemsAction19(activity)

        private fun showImageSourceSelectionDialogDismiss(activity: NavigationActivity, dialogInterface: DialogInterface) {
            // 0 equals Activity.RESULT_CANCELED, so the page is told nothing was chosen.
            dialogInterface.dismiss()
            activity.sendResults(0, null)
        }

        private fun showJsAlertDialogAction0(activity: NavigationActivity): Unit {
            activity.cancelJsAlertDialog()
            return Unit
        }

        @JvmStatic
        fun showJsAlertDialogAction1(activity: NavigationActivity): Unit {
            activity.cancelJsAlertDialog()
            return Unit
        }

        private fun showJsConfirmDialogAction0(activity: NavigationActivity): Unit {
            val primaryFragment = activity.getPrimaryFragment()
            // A web page is told the confirm was accepted; there must be a primary fragment, or
            // the !! throws.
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

        private fun showUpdateDialogAction0(z: Boolean, activity: NavigationActivity) {
            if (z) {
                // The required update dialog has only the update-now action, which opens the
                // store.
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
                // The optional dialog opens the store on update now; not now and dismissal check
                // location permissions.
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
            // Clears the guard so the next resume checks for updates again.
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

        private fun onDrawerClickedCallback(activity: NavigationActivity) {
            // Opens the drawer from the left.
            activity.binding.drawerLayout.openDrawer(Gravity.LEFT)
        }
        private fun onGotoModuleCallback(
            activity: NavigationActivity,
            event: Int?,
            jsonArrayString: Ref.ObjectRef<Map<String, Any>>
        ) {
            // The event argument holds the current destination id; force true reopens chat even
            // when it is shown.
            activity.showSelectedFragment(
                R.id.chatroom,
                event,
                R.string.messages,
                UserSession.ableToViewChat,
                GsonBuilder().create().toJson(jsonArrayString.element),
                true,
            )
            activity.setSelectedMenuItem(R.id.chatroom)
        }
        @JvmStatic
        fun onPersonalInfoChangedCallback(activity: NavigationActivity) {
            activity.updateProfileImage()
        }
        /**
         * messageCount holds the current destination id passed by onShowTeamSchedule.
         */
        private fun onShowTeamScheduleCallback(activity: NavigationActivity, messageCount: Int?, jsonArrayString: Map<*, *>) {
            activity.showSelectedFragment(
                R.id.team_schedule,
                messageCount,
                R.string.team_schedule,
                UserSession.ableToManageSchedule,
                GsonBuilder().create().toJson(jsonArrayString),
                false
            )
            activity.setSelectedMenuItem(R.id.team_schedule)
        }
        fun onWebPageShownCallback(k2: Fragment?, params: Ref.ObjectRef<List<String>>) {
            (k2 as DashboardFragment).showActionShortcut(params.element[1].compareTo("show") == 0)
        }

        // ---- targets of the entry points above, written from their callers ----

        private fun showExitDialogAction(dialog: AlertDialog, v: View) {
            // Closes the dialog; its view is not read.
            dialog.dismiss()
        }

        private fun setupDrawerAction(activity: NavigationActivity) {
            // Closes the drawer only.
            activity.binding.drawerLayout.closeDrawers()
        }

        private fun openCameraForImageCaptureAction(activity: NavigationActivity) {
            // Opens the camera with no permission check.
            activity.openCameraForImageCapture()
        }

        /**
         * Keeps the review info once the Play review flow is ready; a failure is only logged.
         */
        private fun setupReviewManagerAction(activity: NavigationActivity, task: Task<ReviewInfo>) {
            // Keeps the review info on success; a failure only logs its message.
            if (task.isSuccessful) {
                activity.reviewInfo = task.result
                return
            }
            val exception = task.exception
            val category = MyApplication.instance.getString(R.string.category_data)
            AppUtils.logAnalyticsEvent(0L, category,
                "${MyApplication.instance.getString(R.string.updateemployeedata)} ${exception?.message}",
                MyApplication.instance.getString(R.string.ghdataservice))
        }

        private fun checkEssUserRolesLambda2(activity: NavigationActivity, e1: Throwable?) {
            // A null error becomes a new Throwable with a null message, which skips the 401 check
            // and only hides the spinner.
            activity.onEssUserRolesFailure(activity, e1 ?: Throwable())
        }

        /**
         * Keeps the roles as the current ones and hands them to the ESS page shown.
         */
        @JvmStatic
        fun onEssRolesResponse(activity: NavigationActivity, response: RestESSUserRolesResponse) {
            // The current manager and supervisor flags come from the response; the ESS permission
            // is copied from the session.
            UserSession.isEssManagerCurrent = response.allowManagerSelfService
            UserSession.isEssSupervisorCurrent = response.allowSupervisorSelfService
            UserSession.hasEssPermissionCurrent = UserSession.hasEssPermission
            // The page update and the spinner close run on the UI thread, since the response
            // arrives on the io scheduler.
            activity.runOnUiThread {
                val primaryFragment = activity.getPrimaryFragment()
                if (primaryFragment is ESSPageContract) {
                    primaryFragment.onUpdatePermissions(UserSession.isEssSupervisorCurrent,
                        UserSession.isEssManagerCurrent, UserSession.hasEssPermissionCurrent)
                }
                activity.onEssUserRolesDone(activity)
            }
        }

        private fun show2024PPDialogAction(activity: NavigationActivity, message: String) {
            // Opens the privacy page; the message text is not used.
            activity.handleCustomMenuClick(ViewIds.privacyFragment)
        }

        private fun setUpEdgeToEdgeDrawerHandlingAction(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val innerPadding =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The drawer's top padding is always 0; its sides and bottom follow the system bars.
            v.setPadding(innerPadding.left, 0, innerPadding.right, innerPadding.bottom)
            return insets
        }

        // Drawer entries by their place in configureMenuItems.
        private fun configureMenuItemsAction1(activity: NavigationActivity) = activity.menuEssHome(activity)
        /**
         * Each target forwards to the drawer handler with the same number in configureMenuItems.
         */
        private fun configureMenuItemsLambda2(activity: NavigationActivity) = activity.menuEssDirectDeposits(activity)
        private fun configureMenuItemsAction3(activity: NavigationActivity) = activity.menuEssMessages(activity)
        private fun configureMenuItemsAction4(activity: NavigationActivity) = activity.menuEssMyProfile(activity)
        private fun configureMenuItemsLambda9(activity: NavigationActivity) = activity.menuEssProfileSection(activity)
        private fun configureMenuItemsAction19(activity: NavigationActivity) = activity.menuEssProfileSectionAlt(activity)
        private fun configureMenuItemsAction24(activity: NavigationActivity) = activity.menuManagerAwards(activity)
        private fun configureMenuItemsAction26(activity: NavigationActivity) = activity.menuManagerCompanyAssets(activity)
        private fun configureMenuItemsAction34(activity: NavigationActivity) = activity.menuSupervisorEmployeeProfile(activity)
        private fun configureMenuItemsLambda38(activity: NavigationActivity) = activity.menuSupervisorAwards(activity)
        private fun configureMenuItemsLambda47(activity: NavigationActivity) = activity.menuSupervisorPendingTransactions(activity)
        private fun configureMenuItemsAction48(activity: NavigationActivity) = activity.menuLogOut(activity)
        private fun configureMenuItemsAction49(activity: NavigationActivity) = activity.menuManagerViewGroup(activity)
        private fun configureMenuItemsAction54(activity: NavigationActivity) = activity.menuEnrollmentHistory(activity)
        private fun configureMenuItemsAction56(activity: NavigationActivity) = activity.menuPersonalInfo(activity)
        private fun configureMenuItemsLambda57(activity: NavigationActivity) = activity.menuSelectCompany(activity)
        private fun configureMenuItemsAction62(activity: NavigationActivity) = activity.menuSettings(activity)
    }
}
