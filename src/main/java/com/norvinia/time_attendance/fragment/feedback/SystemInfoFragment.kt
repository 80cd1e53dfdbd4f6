/*
 * Fills a diagnostics screen with employee, device, network, permission and sync details, and
 * shows or hides sections according to session and mode flags in AppConfig. onCreate takes the
 * FeedbackViewModel scoped to the activity, so the sync counts come from the instance the activity
 * holds. onViewCreated fills the fields once per view and clears connectionTypeAdded. onStart then
 * appends the connection type to its text, either at once or after the location-permission request
 * returns to onRequestPermissionsResult. That flag stops the line from being appended again on
 * later starts of the same view.
 */
package com.norvinia.time_attendance.fragment.feedback

import util.AppUtils
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import click.ClickUtils
import config.AppConfig
import viewmodel.FeedbackViewModel

/**
 * Suppresses the DefaultLocale and MissingPermission lint checks for the whole class.
 */
@SuppressLint("DefaultLocale", "MissingPermission")
class SystemInfoFragment : BaseFragment() {

    /**
     * Called with the root view when the back control is tapped, so it must be set before then.
     */
    var backToLoginClickListener: View.OnClickListener? = null

    private lateinit var viewModel: FeedbackViewModel

    /**
     * Matches this fragment's location-permission request when its result comes back in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 102

    /**
     * True once the connection type line has been appended to connection_type_text for the current
     * view.
     */
    private var connectionTypeAdded = false

    /**
     * The view model is requested from the activity rather than the fragment, so it outlives this
     * fragment and holds the activity's punch and location counts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize the feedback view model
        viewModel = ViewModelProviders.of(requireActivity()).get(FeedbackViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The click wiring and logging use the freshly inflated view directly, because requireView
        // only works after onCreateView has returned.
        val view = inflater.inflate(R.layout.fragment_systeminfo, container, false)

        // Forward back button clicks to the listener
        ClickUtils.click(
            view.findViewById<Button>(R.id.back_to_login), 1000L,
            onClick = { backToLoginClickListener!!.onClick(view) })

        // Log the view creation event
        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.systeminfofragment),
            0
        )

        return view
    }

    /**
     * Any result carrying permissionRequestCode, granted or denied, appends the connection type
     * and refreshes the permissions text, so the new grant state is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Append connection type once the location permission request returns
        if (requestCode == permissionRequestCode) {
            requireView().findViewById<TextView>(R.id.connection_type_text).let {
                // Appends on a new line after the text set in onViewCreated. For example, the
                // Wi-Fi label becomes that label, a space, a newline, then the value returned by
                // getConnectionType.
                it.text = "${it.text} \n${AppUtils.getConnectionType()}"
            }
            // Stops onStart from appending the line a second time for this view.
            connectionTypeAdded = true
            requireView().findViewById<TextView>(R.id.permissions_info_text).text =
                AppUtils.getPermissionsInfo()
        }
    }

    /**
     * Runs after onViewCreated, so connection_type_text already holds the Wi-Fi label, the mobile
     * data label, or the layout default. The line is appended only with an employee session and
     * only when it has not already been added.
     */
    override fun onStart() {
        super.onStart()
        if (AppConfig.hasEmployeeSession && !connectionTypeAdded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check for location permission
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Defers the append. The result arrives in onRequestPermissionsResult under
                    // permissionRequestCode.
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), permissionRequestCode)
                } else {
                    requireView().findViewById<TextView>(R.id.connection_type_text).let {
                        it.text = "${it.text} \n${AppUtils.getConnectionType()}"
                    }
                    connectionTypeAdded = true
                }
            } else {
                // Below API 23 there is no runtime permission check, so the connection type is
                // appended at once.
                requireView().findViewById<TextView>(R.id.connection_type_text).let {
                    it.text = "${it.text} \n${AppUtils.getConnectionType()}"
                }
                connectionTypeAdded = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared so that a recreated view, whose text starts again from the layout, gets the
        // connection type appended again in onStart.
        connectionTypeAdded = false

        // Get package manager for the WebView package info
        val packageManager = MyApplication.instance.packageManager

        // Get WebView user agent
        val userAgent = WebView(MyApplication.instance.applicationContext).settings.userAgentString

        // Get internet connection info
        val connectivityManager =
            MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val disconnected = 0
        val connected = 1
        // connectFlag is connected only when a network exists and reports connected or connecting.
        // A null activeNetworkInfo gives disconnected.
        val connectFlag =
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) connected else disconnected

        // Employee Name (First Name + Last Name)
        val employee = GhModelEmployee
        // Check if hasEmployeeSession or not then display default firstname and lastname
        val employeeHasSession =
            (AppConfig.hasEmployeeSession && employee.tabBarOptions != null && employee.tabBarOptions?.size!! > 0)
        // employeeHasSession also needs a non-empty tabBarOptions. With a session flag but empty
        // options, the screen shows the default name and company and a blank ID, and hides the ID
        // row. orEmpty turns a null name part into an empty string, so the separating space always
        // stays.
        val employeeFullname = if (employeeHasSession) {
            "${AppConfig.userFirstName.orEmpty()} ${AppConfig.userLastName.orEmpty()}"
        } else {
            "${AppConfig.defaultFirstName.orEmpty()} ${AppConfig.defaultLastName.orEmpty()}"
        }
        requireView().findViewById<TextView>(R.id.employee_name_text).text =
            employeeFullname

        // Employee ID
        val employeeId = if (employeeHasSession) AppConfig.employeeId else ""

        // Without a session the ID is empty, and its row is hidden at the end of this method.
        requireView().findViewById<TextView>(R.id.employee_id_text).text =
            employeeId

        // Company Name
        val companyName = if (employeeHasSession) AppConfig.companyName else AppConfig.defaultCompanyName
        // With a session it shows the session's company name; otherwise it shows the default
        // company name.
        requireView().findViewById<TextView>(R.id.company_name_text).text =
            companyName

        // Hardware Info
        requireView().findViewById<TextView>(R.id.manufacturer_text).text = Build.MANUFACTURER
        requireView().findViewById<TextView>(R.id.brand_text).text = Build.BRAND
        requireView().findViewById<TextView>(R.id.device_text).text = Build.DEVICE
        requireView().findViewById<TextView>(R.id.model_text).text = Build.MODEL

        // OS Info
        requireView().findViewById<TextView>(R.id.os_text).text = Build.VERSION.RELEASE

        // The user agent comes from a WebView built on the application context each time the view
        // is created.
        requireView().findViewById<TextView>(R.id.user_agent_text).text = userAgent
        // If that package is missing, the version fields keep their layout text.
        try {
            // Android System Webview Info
            val packageInfo = packageManager.getPackageInfo("com.google.android.webview", 0)
            requireView().findViewById<TextView>(R.id.version_name_text).text =
                packageInfo.versionName
            // versionCode is an Int, so it is converted before being set as text.
            requireView().findViewById<TextView>(R.id.version_code_text).text =
                packageInfo.versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Connection status
        if (connectFlag == connected) {
            // connectFlag only ever holds connected or disconnected, so exactly one of these two
            // branches runs.
            requireView().findViewById<TextView>(R.id.connection_info_text).text =
                getString(R.string.device_connected)
        } else if (connectFlag == disconnected) {
            requireView().findViewById<TextView>(R.id.connection_info_text).text =
                getString(R.string.device_disconnected)
        }

        // Display connection type (Wifi or Mobile Data)
        if (activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) {
            // With any other network type, or no network, the layout text is kept, and onStart may
            // later append to it.
            requireView().findViewById<TextView>(R.id.connection_type_text).text =
                getString(R.string.wifi)

        } else if (activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE) {
            requireView().findViewById<TextView>(R.id.connection_type_text).text =
                getString(R.string.mobile_data)
        }

        // Display device battery info
        requireView().findViewById<TextView>(R.id.battery_info_text).text = AppUtils.getBatteryInfo()

        // Display device language and region
        requireView().findViewById<TextView>(R.id.language_region_info_text).text =
            AppUtils.getLanguageRegionInfo()

        // Display device memory
        requireView().findViewById<TextView>(R.id.memory_info_text).text = AppUtils.getMemoryInfo()

        // Display permissions
        requireView().findViewById<TextView>(R.id.permissions_info_text).text =
            AppUtils.getPermissionsInfo()

        // Check if employee has session and hides TA info
        if (AppConfig.hasEmployeeSession) {
            // Display Employee Info
            if (!employee.hasValidOptions()) {
                // Even with a session, the whole TA section is hidden when the employee has no
                // valid options.
                requireView().findViewById<LinearLayoutCompat>(R.id.ta_info_layout).visibility =
                    View.GONE
            } else {
                // getLastLocation may return null. The string templates below then show "null" for
                // latitude and longitude.
                val location = MyApplication.instance.locationTracker.getLastLocation()

                // Display TA Info
                requireView().findViewById<LinearLayoutCompat>(R.id.ta_info_layout).visibility =
                    View.VISIBLE

                // Location Info
                if (
                    employee.last_punch_status != "clock_out"
                    && employee.doCaptureLocation()
                ) {
                    // Coordinates are shown only when the last punch status is not "clock_out" and
                    // location capture is on. Otherwise only latitude_text is replaced, and
                    // longitude_text keeps its layout text.
                    requireView().findViewById<TextView>(R.id.latitude_text).text =
                        getString(R.string.latitude, "${location?.latitude}")
                    requireView().findViewById<TextView>(R.id.longitude_text).text =
                        getString(R.string.longitude, "${location?.longitude}")
                } else {
                    requireView().findViewById<TextView>(R.id.latitude_text).text =
                        getString(R.string.not_clocked_in)
                }
                // Last punch info
                if (!AppConfig.isLimitedMode) {
                    // Stays empty when the punch status is null or empty. last_punch_time is
                    // multiplied by 1000 before formatting, so 60 becomes 60000, and a null time
                    // becomes 0.
                    var punchMessage = ""
                    if (!employee.last_punch_status.isNullOrEmpty()) {
                        punchMessage = getString(
                            R.string.last_punch_text,
                            employee.last_punch_status,
                            AppUtils.formatTimestamp((employee.last_punch_time ?: 0L) * 1000),
                            employee.last_punch_address,
                            "${employee.last_punch_latitude}",
                            "${employee.last_punch_longitude}"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.last_punch_text).text = punchMessage
                } else {
                    // In limited mode the text is blanked, and its row is also hidden below.
                    requireView().findViewById<TextView>(R.id.last_punch_text).text = ""
                }

                // Other TA info
                requireView().findViewById<TextView>(R.id.employee_info_text).text =
                    employee.getEmployeeDebugData()
                // Reads each LiveData's current value only at this moment. Later changes are not
                // observed, so the counts are a snapshot taken when the view was created.
                requireView().findViewById<TextView>(R.id.unsynced_punches_text).text =
                    AppUtils.formatPunchCount(viewModel.unsyncedPunches.value)
                requireView().findViewById<TextView>(R.id.unsynced_locations_text).text =
                    AppUtils.formatLocationCount(viewModel.unsyncedLocations.value)
                requireView().findViewById<TextView>(R.id.synced_punches_text).text =
                    AppUtils.formatPunchCount(viewModel.syncedPunches.value)
                requireView().findViewById<TextView>(R.id.session_text).text =
                    AppUtils.getSessionInfo()

                // Check Limited Mode
                requireView().findViewById<LinearLayoutCompat>(R.id.location_info_layout).visibility =
                    if (!AppConfig.isLimitedMode) View.VISIBLE else View.GONE
                // Limited mode hides all five punch and location rows together. Outside limited
                // mode they are all visible.
                requireView().findViewById<LinearLayoutCompat>(R.id.last_punch_info_layout).visibility =
                    if (!AppConfig.isLimitedMode) View.VISIBLE else View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.unsynced_punches_layout).visibility =
                    if (!AppConfig.isLimitedMode) View.VISIBLE else View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.unsynced_locations_layout).visibility =
                    if (!AppConfig.isLimitedMode) View.VISIBLE else View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.synced_punches_layout).visibility =
                    if (!AppConfig.isLimitedMode) View.VISIBLE else View.GONE
            }

        } else {
            // Hide TA Info
            requireView().findViewById<LinearLayoutCompat>(R.id.ta_info_layout).visibility =
                View.GONE
        }


        // Show ESS info only when one of the ESS flags is set
        requireView().findViewById<LinearLayoutCompat>(R.id.ess_info_layout).visibility =
            if (AppConfig.isEssDisabled || AppConfig.isEssBlocked)
                // The ESS section is shown when either flag is set and hidden only when both are
                // clear.
                View.VISIBLE
            else
                View.GONE

        // Reads back the visibility just assigned, so the client code and role are filled only
        // while the section is shown.
        if (requireView().findViewById<LinearLayoutCompat>(R.id.ess_info_layout).visibility == View.VISIBLE) {
            requireView().findViewById<TextView>(R.id.ess_client_code_text).text =
                AppConfig.clientCode
            // Check flags then display
            var employeeRole = "Employee"
            // The roles accumulate, so a user who is both supervisor and manager gets
            // "Employee/Supervisor/Manager".
            if (AppConfig.isSupervisor) {
                employeeRole += "/Supervisor"
            }
            if (AppConfig.isManager) {
                employeeRole += "/Manager"
            }
            requireView().findViewById<TextView>(R.id.ess_employee_role_text).text = employeeRole
        }

        // Show Employee ID only with an employee session
        requireView().findViewById<LinearLayoutCompat>(R.id.employee_id_layout).visibility =
            if (employeeHasSession) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
