package com.norvinia.time_and_attendance.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import callbacks.ActivityCallbacks
import callbacks.ChatCountListener
import callbacks.DrawerListener
import callbacks.ESSPageContract
import callbacks.LifecycleCallbacks
import callbacks.ModuleNavigationListener
import callbacks.PersonalInfoListener
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.ess.ESSFragment
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.fragment.ta.DashboardFragment
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.heartland.mobiletime.R
import eventbus.RxEventBus
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.ArrayDeque
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.session.UserSession
import app.support.AppUtils
import viewmodel.NavigationViewModel

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    DrawerListener, ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener,
    PersonalInfoListener {

    /* JavaScript File Variables */
    private val JS_PICKFILE_REQUEST_CODE: Int
    private val JS_TAKE_PHOTO_REQUEST_CODE: Int
    private val JS_TAKE_VIDEO_REQUEST_CODE: Int

    private var essBackStack : ArrayDeque<Int>

    private var ignoreInsets = false

    private fun navigateToCallback(activity: NavigationActivity, menuId: Int) {
        activity.handleCustomMenuClick(menuId)
    }

    /* Navigation */

    private lateinit var appBarConfiguration: AppBarConfiguration

    /* View Model */

    private var viewModel: NavigationViewModel? = null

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
        val bundle = Bundle()

        // Every navigation through here pushes its menu id, so the ESS back stack grows by one per
        // call.
        this.essBackStack.push(menuId)

        bundle.putString("ess_url", url)
        bundle.putString("ess_container_name", containerName)
        bundle.putBoolean("ess_reload", reload)

        bundle.putInt("ess_title_id", titleId)
        bundle.putBoolean("ess_has_supervisor_role", hasSupervisorRole)
        bundle.putBoolean("ess_has_manager_role", hasManagerRole)
        bundle.putBoolean("ess_has_ess_permissions", hasEssPermissions)

        val controller = Navigation.findNavController(this, R.id.content_host)
        controller.navigate(navId, bundle, null)
    }

    /* Chat */

    private fun onChatMessageCountCallback(s: String, b: Boolean, activity: NavigationActivity) {
        // TextUtils.isDigitsOnly returns true for an empty string, hence the emptiness check; a
        // digit string beyond Int range still makes toInt() throw NumberFormatException.
        if (s.isNotEmpty() && TextUtils.isDigitsOnly(s)) {
            // When b is set the count is lowered by the value rather than raised.
            if (b)
                activity.updateMessageCount(-s.toInt())
            else
                activity.updateMessageCount(s.toInt())
        }
    }

    /* Drawer Listener */

    private fun onDrawerClickedCallback(activity: NavigationActivity) {
        activity.binding.drawerLayout.openDrawer(Gravity.LEFT)
    }

    /* Module Navigation */

    /**
     * Opens the chat room with the given message count.
     */
    private fun onGotoModuleCallback(
        activity: NavigationActivity,
        event: Int?,
        jsonArrayString: Ref.ObjectRef<String>
    ) {
        activity.showSelectedFragment(
            R.id.chatroom,
            event,
            R.string.messages,
            UserSession.chatroomContainerName,
            ff.k().a().j(jsonArrayString.element),
            true,
        )
        activity.setSelectedMenuItem(R.id.chatroom)
    }

    /* Personal Info */

    private fun onPersonalInfoChangedCallback(activity: NavigationActivity) {
        activity.updateProfileImage()
    }

    private fun onRequestPermissionsResultCallback0(view: View) {

    }

    private fun onRequestPermissionsResultCallback1(view: View) {

    }

    private fun onRequestPermissionsResultCallback2(view: View) {

    }

    private fun onRequestPermissionsResultCallback3() {

    }

    private fun onRequestPermissionsResultCallback4(activity: NavigationActivity) {
        // Opens the system settings page for this app.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + MyApplication.instance.packageName)
        )

        activity.startActivity(intent)
    }

    /* Team Schedule */

    private fun onShowTeamScheduleCallback(activity: NavigationActivity, messageCount: Int?, jsonArrayString: Map<*, *>) {
        activity.showSelectedFragment(
            R.id.team_schedule,
            messageCount,
            R.string.team_schedule,
            UserSession.teamScheduleContainerName,
            ff.k().a().j(jsonArrayString),
            false
        )
        activity.setSelectedMenuItem(R.id.team_schedule)
    }

    /* Support Navigate Up */

    private fun onSupportNavigateUpCallback(activity: NavigationActivity) {
        val navController = Navigation.findNavController(activity, R.id.content_host)
        val appBarConfiguration = activity.appBarConfiguration

        val openableLayout = appBarConfiguration.drawerLayout
        val currentDestination = navController.currentDestination
        val topLevelDestinations = appBarConfiguration.topLevelDestinations

        // Opens the drawer when the current destination or one of its parents is a top-level destination
        if (openableLayout != null && currentDestination != null) {
            var current: NavDestination? = currentDestination
            do {
                // The !! cannot throw: current starts non-null and the loop exits as soon as a
                // parent is null.
                if (topLevelDestinations.contains(current!!.id)) {
                    openableLayout.openDrawer(GravityCompat.START)
                    return
                }
                current = current.parent
            } while (current != null)
        }

        // The fallback listener runs only when the nav controller has no destination to go back
        // to.
        if (!navController.navigateUp()) {
            val listener = appBarConfiguration.fallbackOnNavigateUpListener
            listener?.onNavigateUp()
        }
    }

    /* Web Page */

    private fun onWebPageShownCallback(k2: Fragment?, params: Ref.ObjectRef<List<String>>) {
        (k2 as DashboardFragment).showActionShortcut(params.element[1].compareTo("show") == 0)
    }

    private fun openCameraForImageCapture() {
        // Capture photo from camera.
        ignoreInsets = true

        fun resetIgnoreInsets(activity: NavigationActivity) {
            activity.ignoreInsets = false
        }

        val activity = this

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The image is written to a temp file in cacheDir; FileProvider can only share it if the
        // provider named by file_provider_name covers that directory.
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
        // Quality 0 asks the camera app for low-quality video.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
        startActivityForResult(intent, JS_TAKE_VIDEO_REQUEST_CODE)
    }

    private fun openFilePickerDialog() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Any MIME type may be picked; CATEGORY_OPENABLE limits results to content that can be
        // opened as a stream.
        intent.type = "*/*"

        startActivityForResult(intent, JS_PICKFILE_REQUEST_CODE)
    }

    /* Review Management */
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    private var eventDisposable: Disposable? = null

    private fun rateAppCallback0(activity: NavigationActivity, it: Task<Void>) {
        // The counter is reset first, then app_reviewed is stored; commit() writes both
        // synchronously.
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
        val base_content_background = view.findViewById<Button>(R.id.cancel_button)
        val no_save_changes = view.findViewById<Button>(R.id.logout_button)
        alertDialog.setView(view)
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)
        val activity = this
        no_save_changes.setOnClickListener {
            if (MyApplication.isReachable()) {
                val reviewInfo = activity.reviewInfo
                if (reviewInfo != null) {
                    // The Play review flow completes whether or not a review was actually left, so
                    // the callback marks the app reviewed in either case.
                    activity.reviewManager?.launchReviewFlow(activity, reviewInfo)?.addOnCompleteListener {
                        rateAppCallback0(activity, it)
                    }
                }
            } else {
                val appName = activity.getString(R.string.app_name)
                val message = activity.getString(R.string.no_internet_connection)
                activity.showMessage(appName, message)
            }
            // The dialog closes at once, without waiting for the review flow or the offline
            // message.
            alertDialog.dismiss()
        }
        base_content_background.setOnClickListener {
            // Cancelling only resets the foreground counter and leaves app_reviewed unset.
            UserSession.appForegroundRateCount = 0 // reset
            val rateCount = UserSession.appForegroundRateCount
            val editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
            editor.putInt("app_foreground_rate_count", rateCount)
            editor.commit()
            alertDialog.dismiss()
        }
        // Only outside taps are blocked, so the dialog still closes through its buttons or the
        // back key.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Navigates to the start destination (when [onlyFromESS] is set, only while an ESS page is shown)
     * and rebuilds the menu.
     */
    private fun redirectToHCMScreenAndUpdateMenu(onlyFromESS: Boolean = false) {
        if (isBindingInitialized()) {
            Navigation.findNavController(this, R.id.content_host)
            // && binds tighter than ||, so this reads as (onlyFromESS && isCurrentFragmentESS())
            // || !onlyFromESS: without onlyFromESS it always navigates.
            if (onlyFromESS && isCurrentFragmentESS() || !onlyFromESS) {
                val navigationStartOption = getNavigationStartOption()
                val controller = Navigation.findNavController(this, R.id.content_host)
                // getNavigationStartOption() must return a non-null pair with non-null parts, or
                // the !! throws; second is the destination id and first the NavOptions.
                controller.navigate(navigationStartOption?.second!!, null, navigationStartOption?.first!!)
                binding.navView.setupWithNavController(Navigation.findNavController(this, R.id.content_host))
            }
            configureMenuItems()
        }
    }

    private fun refreshCurrentFragmentView(skipReload: Boolean = false) {
        val primaryFragment = getPrimaryFragment()
        if (primaryFragment != null) {
            if (primaryFragment is ClockInOutFragment) {
                primaryFragment.refreshCurrentView()
                return
            }
            // An ESS page with skipReload set is left untouched; otherwise roles are rechecked
            // instead of reloading.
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
        if (UserSession.isMfaLogin) {
            try {
                // A token that fails to decode lands in the empty DecodeException handler, so
                // nothing is scheduled and the session stays as it is.
                val jwt = JWT(UserSession.mfaToken ?: "")
                // The leeway is in seconds and widens the expiry window before the token counts as
                // expired.
                if (jwt.isExpired(AppUtils.tokenLeeway())) {
                    if (UserSession.isMfaLogin) {
                        val keepAlive = UserSession.mfaKeepAlive
                        // Logs out when keep-alive is off, or on but no longer valid; a valid
                        // keep-alive keeps the session despite the expired token.
                        if (!keepAlive || keepAlive && !UserSession.isMfaKeepAliveValid()) {
                            logOut(true)
                            return
                        }
                    }
                } else {
                    // Only refreshes while now is before expiry plus one day; a token expiring at
                    // 10:00 allows refreshes until 10:00 the next day, each 15 s after this call.
                    val calendar = Calendar.getInstance()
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
        // Whatever sits in backgroundESSFragment must be an ESSFragment, or the cast throws.
        if (activity.supportFragmentManager.findFragmentById(R.id.backgroundESSFragment) != null) {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.backgroundESSFragment)
            (fragment as ESSFragment).refreshToken()
        }
    }

    private fun registerEvents() {
        // The bus is initialised before subscribing to RxEventBus.events.
        MyApplication.initEventBus()

        val onError: (Throwable) -> Unit = { registerEventsCallback1(this, it) }
        eventDisposable = RxEventBus.events.subscribe({ registerEventsCallback0(this, it) }, onError)

        viewModel?.noInternetLiveData?.observe(this) {
            registerEventsCallback3(this, it)
        }

        viewModel?.multipleSupervisorLiveData?.observe(this) {
            registerEventsCallback4(this, it)
        }
    }

    private fun registerEventsCallback0(activity: NavigationActivity, it: Any) {
        // Each event is handled 100 ms later on the main thread, whatever thread emitted it.
        Handler(Looper.getMainLooper()).postDelayed({
            registerEventsCallback00(activity, it)
        }, 100)
    }

}
