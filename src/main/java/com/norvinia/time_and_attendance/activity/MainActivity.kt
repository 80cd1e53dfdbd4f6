/*
 * Decides at launch whether to restore a saved login or send the user to the login screen, and
 * carries any notification payload to the next screen. onCreate reads the intent, sets the status
 * bar icons, and logs an analytics event labelled with a device IPv4 address. If Play Services are
 * available, it checks the LoginInfo preferences and either restores UserSession and navigates, or
 * clears the session and opens login. Both start methods run on the UI thread, pass
 * notificationData as JSON in the fcm_data extra, persist it under intext_extras, and finish this
 * activity.
 */
package com.norvinia.time_and_attendance.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import app.login.MainActivityHolder
import app.navigation.AuthNavigator
import app.punch.PunchManager
import app.support.AppUtils
import app.task.LoadEmployeeTask
import com.norvinia.time_and_attendance.application.MyApplication
import app.session.UserSession
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.EmployeeDao_Impl
import com.norvinia.time_and_attendance.location.LocationHelper
import com.google.gson.GsonBuilder
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.heartland.mobiletime.R

/**
 * Launch screen that restores the saved login session and opens either the login screen
 * or the main navigation.
 */
class MainActivity : BaseActivity(), AuthNavigator {
    private val presenter = MainActivityHolder(this)

    /**
     * Shows a dialog titled with the app name; cancelling it cancels the dialog and routes to
     * login, which also clears the session.
     */
    override fun displayErrorMessageAndLogout(message: String) {
        runOnUiThread { showMessage(PendoCommandAcceptor.getStringResource(MyApplication.Companion, "getString(...)", R.string.app_name), message, object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                dialog?.cancel()
                startLoginActivity()
            }
        }) }
    }

    /**
     * Set by processIntentData; while it stays null, neither start method adds the fcm_data extra
     * or writes intext_extras.
     */
    private var notificationData:Map<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Handled before any navigation decision below, so a payload recorded here is in place
        // when a start method reads notificationData.
        intent?.let {
            getNotificationTypeFromIntent(it)
        }
        var window: Window? = getWindow()
        val decorView = getWindow().decorView
        // The compat controller picks the window helper for the SDK level itself.
        WindowInsetsControllerCompat(window!!, decorView).isAppearanceLightStatusBars = false
        val category = getString(R.string.category_ui)
        val action = getString(R.string.oncreate)
        val label = getString(R.string.mainactivity)
        // Device IP for the analytics label: Wi-Fi address first, else the first non-loopback IPv4 address
        var hostAddress: String
        try {
            val manager = MyApplication.instance.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // WifiManager packs the IPv4 address into an int in little-endian order; 0 means no
            // Wi-Fi address and falls through to the interface scan.
            val wifiIp = manager.connectionInfo.ipAddress
            // For example 0x0100A8C0 written little-endian gives the bytes C0 A8 00 01, which
            // InetAddress renders as 192.168.0.1.
            hostAddress = if (wifiIp == 0) "" else InetAddress.getByAddress(
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(wifiIp).array()
            ).hostAddress
        } catch (e: Exception) {
            hostAddress = ""
        }
        if (hostAddress.isEmpty()) {
            try {
                val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                while (networkInterfaces.hasMoreElements()) {
                    val inetAddresses = networkInterfaces.nextElement().inetAddresses
                    while (inetAddresses.hasMoreElements()) {
                        val address = inetAddresses.nextElement()
                        // Loopback and IPv6 addresses are skipped, so only a non-loopback IPv4
                        // address can end up in the label.
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            val hostAddress1 = address.hostAddress!!
                            if (hostAddress1.isNotEmpty()) {
                                hostAddress = hostAddress1
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The label is the activity label followed directly by the address, or by "empty ip" when
        // none was found.
        AppUtils.logAnalyticsEvent(
            0L,
            category,
            action,
            label + (if (hostAddress.isEmpty()) "empty ip" else hostAddress)
        )

        // Without usable Play Services the activity just finishes, and no session or navigation
        // step runs.
        if (AppUtils.checkPlayServices(this)) {
            val presenter = this.presenter
            val view = presenter.navigator
            // Only a stored is_login flag allows the saved session to be restored; otherwise
            // control falls through to clearing the session and opening login.
            if (MyApplication.instance.getSharedPreferences("LoginInfo", 0).getBoolean("is_login", false)) {
                val savedVersionCode = MyApplication.instance.getSharedPreferences("LoginInfo", 0).getInt("version_code", 0)
                // The two checks together accept 0 or any code above 370; a saved 200, for
                // example, passes this test but fails the next, so the session is cleared and
                // login opens.
                if (savedVersionCode == 0 || savedVersionCode > 146) {
                    val savedVersionCode1 = MyApplication.instance.getSharedPreferences("LoginInfo", 0).getInt("version_code", 0)
                    if (savedVersionCode1 == 0 || savedVersionCode1 > 370) {
                        // The session is restored before afterSessionRestored, the location setup
                        // and the isTa check, because isTa is computed from the restored
                        // userAccesses.
                        PunchManager.setActive(true)
                        UserSession.restoreSession()
                        CompanionActions.afterSessionRestored(MyApplication.Companion)
                        LocationHelper.instance.configure(AppUtils.currentLocationOptions())
                        UserSession.isTa = UserSession.userAccesses.isNotEmpty()
                        UserSession.onSessionRestored()
                        // Users with any access entries first load their employee record through
                        // LoadEmployeeTask; this method then returns without navigating itself.
                        if (UserSession.isTa) {
                            val applicationContext = MyApplication.instance.applicationContext
                            val base = AppDataBase.DatabaseProvider.getDatabase(applicationContext)!!
                            base.getUserSessionDao()
                            val impl: EmployeeDao_Impl = base.getEmployeeDao()
                            base.getSettingsDao()
                            val companyEmployeeId = UserSession.companyEmployeeId
                            LoadEmployeeTask(impl, presenter).execute(companyEmployeeId ?: "")
                            return
                        }
                        AppUtils.setCrashlyticsKeys()
                        view.startBottomNavigationActivity()
                        return
                    }
                }
            }
            UserSession.clearSession()
            view.startLoginActivity()
        } else finish()
    }

    /**
     * Only stores the map; it is read later when a start method builds its intent.
     */
    override fun processIntentData(data: Map<String, Any>) {
        notificationData = data
    }

    /**
     * Wrapped in runOnUiThread so callers on any thread can use it; CLEAR_TOP with SINGLE_TOP
     * reuses an existing NavigationActivity in the task instead of stacking a new one.
     */
    override fun startBottomNavigationActivity() {
        runOnUiThread {
            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.startbottomnavigationactivity),
                getString(R.string.mainactivity)
            )
            val intent = Intent(this, NavigationActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            notificationData?.let { notificationData ->
                intent.putExtra("fcm_data", GsonBuilder().create().toJson(notificationData))

                val json = GsonBuilder().create().toJson(notificationData)
                val editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                editor.putString("intext_extras", json)
                // commit writes synchronously, so the payload is saved before the next activity
                // starts.
                editor.commit()
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK makes login the only activity in a fresh task, so back cannot
     * return to earlier screens; the session is cleared before it starts.
     */
    override fun startLoginActivity() {
        runOnUiThread {
            AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.startloginactivity),
                getString(R.string.mainactivity)
            )
            val loginIntent = Intent(this, LoginNativeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            notificationData?.let {
                loginIntent.putExtra("fcm_data", GsonBuilder().create().toJson(it))

                val json = GsonBuilder().create().toJson(it)
                val editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                editor.putString("intext_extras", json)
                editor.commit()
            }
            UserSession.clearSession()
            startActivity(loginIntent)
            finish()
        }
    }
}
