package com.norvinia.time_and_attendance.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import app.session.UserSession
import app.support.AppUtils
import app.support.MimeTypes
import callbacks.ActivityCallbacks
import callbacks.ChatCountListener
import callbacks.DrawerListener
import callbacks.LifecycleCallbacks
import callbacks.ModuleNavigationListener
import callbacks.PersonalInfoListener
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.ta.ChatRoomFragment
import com.norvinia.time_and_attendance.fragment.ta.DashboardFragment
import com.norvinia.time_and_attendance.location.GhLocationUpdatesService
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.google.android.material.navigation.NavigationView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import databinding.ActivityNavigationBinding
import location.LocationReceiver
import org.json.JSONObject
import reactive.Disposable
import timer.TimeTracker
import java.io.File

class NavigationActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    DrawerListener, ActivityCallbacks, LifecycleCallbacks, ChatCountListener, ModuleNavigationListener,
    PersonalInfoListener {

    lateinit var binding: ActivityNavigationBinding
    private var checkingPermissions = false
    private var eventDisposable: Disposable? = null
    lateinit var imageUri: Uri
    private var locationUpdatesReceiver: LocationReceiver? = null
    private val REQUEST_LOCATION_PERMISSION: Int
    private val REQUEST_CAMERA_IMAGE_PERMISSION: Int
    private val REQUEST_CAMERA_VIDEO_PERMISSION: Int
    private val REQUEST_READ_STORAGE_PERMISSION: Int
    private val REQUEST_CHAT_CAMERA_IMAGE_PERMISSION: Int
    private val REQUEST_BACKGROUND_LOCATION_PERMISSION: Int

    override fun onGotoModule(message: String, showDrawer: Boolean) {
        // The destination is read here, before the task is posted to the UI thread.
        val destinationId = findNavController(R.id.content_host).currentDestination?.id
        // The message must be a JSON object. Gson turns its numbers into Double in a Map<String,
        // Any>.
        val parameters: Map<String, Any> = GsonBuilder().create().fromJson<Map<String, Any>>(message,
            object : TypeToken<Map<String, Any>>() {}.type).toMap()
        runOnUiThread(NavigationTask(this, destinationId, parameters))
    }

    override fun onShowTeamSchedule(message: String) {
        val list = message.split(",")
        val destinationId = findNavController(R.id.content_host).currentDestination?.id
        // The message must have at least two comma-separated parts, for example "123,team" gives a
        // start timestamp of "123" and a filter of "team". Fewer parts throw.
        val data = mapOf("starttimestamp" to list[0], "filter" to list[1])
        runOnUiThread(NavigationStateRunnable(this, destinationId, data))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val b = super.onCreateOptionsMenu(menu)
        return b
    }

    override fun onDestroy() {
        eventDisposable?.dispose()
        stopSyncTimer()

        // These timers live on a shared object and outlive this activity. They are cancelled and
        // cleared so the next session starts fresh ones.
        TimeTracker.jwtTimer?.let {
            it.cancel()
            TimeTracker.jwtTimer = null
        }
        TimeTracker.tokenTimer?.let {
            it.cancel()
            TimeTracker.tokenTimer = null
        }
        // The navigation flags are cleared so a later launch starts again from the not-ready
        // state.
        UserSession.resetFlags()
        UserSession.navigationActive = false
        UserSession.navigationReady = false
        UserSession.navigationLoaded = false

        AppUtils.logAnalyticsEvent(2L, getString(R.string.category_ui),
            getString(R.string.oncreate), getString(R.string.navigationactivity))
        super.onDestroy()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onPersonalInfoChanged(personalInfo: String?) {
        var prefName = ""
        if (personalInfo != null && personalInfo.isNotEmpty()) {
            val json = JSONObject(personalInfo)
            // Both keys must be present and hold strings, because JSONObject lookups throw for a
            // missing key and the cast fails for other types.
            prefName = if (json["preferred_first_name"] != null) json["preferred_first_name"] as String else ""
            val prefPronouns = if (json["pronouns"] != null) json["pronouns"] as String else ""
            GhModelEmployee.setPersonalInfo(prefName, prefPronouns)

            UserSession.preferredFirstName = prefName
            // The raw string goes to GhModelEmployee, but the session keeps the flattened form.
            UserSession.pronouns = AppUtils.flattenJsonArray(prefPronouns)
            UserSession.saveToPreferences()
        }
        // Null or empty input leaves prefName empty, so the UI task runs only when a preferred
        // name was actually read.
        if (prefName.isNotEmpty()) {
            runOnUiThread(NavigationActivityTask2(this, 1))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is cleared for every result. Only the continuous tracking branch sets it again.
        checkingPermissions = false
        // Below API 33 the decision reads grantResults[2], so those requests must return at least
        // three results; from API 33 on, it reads index 0.
        val sdkTarget = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) 0 else 2
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                dismissAllDialogs()
                // An empty array means the request was interrupted, and it is handled as a denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    logoutUserWithContinuousTracking()
                    return
                } else if (GhModelEmployee.isContinuousTracking) {
                    // This stays true because a background location request follows. The next
                    // result resets it at the top of this method.
                    checkingPermissions = true
                    // Each grant made while continuous tracking is on lowers the stored count by
                    // one, starting from 0, so the first pass stores -1. commit() writes it before
                    // the rationale dialog appears.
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
                requestOneShotLocation()
                return
            }
            // Only a grant here leads to the one-shot location request. Any other result logs the
            // user out.
            REQUEST_BACKGROUND_LOCATION_PERMISSION -> {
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
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissions = grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (!permissions) {
                        title = MyApplication.instance.getString(R.string.storage_access_required)
                    }
                }
                // Index 0 is checked separately below API 33, and a failure there switches the
                // message to the storage text. The camera decision itself reads index sdkTarget.
                if (grantResults.isEmpty() || grantResults[sdkTarget] !=
                    PackageManager.PERMISSION_GRANTED || !permissions) {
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
                val permissions = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (grantResults.isNotEmpty() && permissions) {
                    openFilePickerDialog()
                    return
                }
                sendResults(RESULT_CANCELED, null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AppUtils.showAlertDialog(this, getString(R.string.app_name),
                        getString(R.string.photo_access_required), getString(R.string.ok),
                        getString(R.string.settings_text), { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        }, { dialog: DialogInterface, which: Int ->
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // This opens this app's system settings page, where the user can grant
                            // the photo permission by hand.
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
                // On API 33 and lower, this forces the index 0 check below, so a failure there
                // shows the storage message. Above API 33, only the sdkTarget result decides.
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
        runOnUiThread(LifecycleRunnable(this))
    }

    override fun onStart() {
        super.onStart()
        val service = Intent(this, GhLocationUpdatesService::class.java)
        LocationManagerInitializer.touchLocationManager(MyApplication)
        // The bind made here is undone in onStop, which unbinds only while serviceBound is true.
        bindService(service, PunchLocationManager.serviceConnection, Context.BIND_AUTO_CREATE)
        startSyncTimer()
        val primaryFragment = getPrimaryFragment()
        val chatRoomFragment = primaryFragment as? ChatRoomFragment
        // The notifications are cleared only when the chat room is the visible fragment at start.
        if (chatRoomFragment != null) {
            MyApplication.instance.ghNotificationManager.cancelAllNotifications()
        }
    }

    override fun onStop() {
        LocationManagerInitializer.touchLocationManager(MyApplication)
        if (PunchLocationManager.serviceBound) {
            LocationManagerInitializer.touchLocationManager(MyApplication)
            unbindService(PunchLocationManager.serviceConnection)
            MyApplication.instance.ghLocationManager
            PunchLocationManager.serviceBound = false
        }
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        // The drawer is rebuilt before the new intent is handed to the base class.
        setupDrawer()
        super.onNewIntent(intent)
    }

    override fun onResume() {
        checkAppUpdatePackage()
        // Each receiver registered here is unregistered in onPause. locationUpdatesReceiver must
        // already be set, or the non-null assertion throws.
        registerLocationBroadcast()
        registerReceiver(networkStateChangeReceiver, intentFilter)
        MyApplication.instance.ghSyncManager.syncEmployeeStatus(true)
        refreshMFAToken()
        super.onResume()
    }

    private fun registerLocationBroadcast() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(locationUpdatesReceiver!!, IntentFilter("com.norvinia.time_and_attendance.broadcast"))
    }

    override fun onPause() {
        // This must stay paired with the registration in onResume. Unregistering a receiver that
        // was never registered throws.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(locationUpdatesReceiver!!)
        unregisterReceiver(networkStateChangeReceiver)
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if(currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Navigation is posted 100 ms after the keyboard hide request instead of running at once.
        Handler(Looper.getMainLooper()).postDelayed({ findNavController(R.id.content_host).navigateUp() }, 100)
        return true
    }

    override fun processIntentData(data: Map<String, Any>) {
        handleNotifications()
    }

    override fun onWebPageShown(message: String) {
        // The message is "page,state", and any state other than "show" hides the container. Fewer
        // than two parts throw.
        val parameters = message.split(",")
        val primaryFragment = getPrimaryFragment()
        if (primaryFragment != null && isFragmentWebView(primaryFragment)) {
            val webContentFragment = primaryFragment as WebContentFragment
            webContentFragment.setContainerInfo(parameters[0], parameters[1].compareTo("show") == 0)
            // The extra runnable fires only when the dashboard fragment reports its own dashboard
            // page.
            if (primaryFragment is DashboardFragment && parameters[0].compareTo("TaMobileDashboardPage") == 0) {
                runOnUiThread(FragmentActionRunnable2(primaryFragment, parameters))
            }
        }
    }

    fun shareFile(file: File, action: String) {
        try {
            val intent = Intent()
            intent.action = action
            intent.type = MimeTypes.getMimeType(file.name)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Get content URI for the file represented by the file object
            // Need a content URI to send to the receiving app.
            val photoURI = FileProvider.getUriForFile(
                this,
                getString(R.string.file_provider_name),
                file
            )
            // This grants read access to this app's own package. The intent flag below grants the
            // same access to the chosen receiver.
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(photoURI, contentResolver.getType(photoURI))
            MediaScannerConnection.scanFile(this, arrayOf<String>("/storage/emulated/0"), null,
                { path, uri -> })
            startActivity(Intent.createChooser(intent, "Choose an app"))
        } catch (e: java.lang.IllegalArgumentException) {
            val errorMsg = getString(R.string.no_app_can_be_open)
            showMessage(errorMsg)
        }
    }
}
