/*
 * Shows a diagnostics screen with device, network, session and punch details, built with the host
 * activity's feedback view model. onCreateView checks that every required view exists and builds
 * the binding by hand. onViewCreated then fills the fields from UserSession, GhModelEmployee,
 * Build and AppUtils. onStart, for TA sessions, checks location permission and adds a signal
 * strength line under the connection type. connectionTypeBase keeps that text as first set, so
 * repeated onStart calls replace the added line instead of stacking it. Back presses and the
 * back_to_login control both go to the externally assigned callback.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.LocationManagerInitializer
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.heartland.mobiletime.R
import app.session.UserSession
import app.support.AppUtils
import app.ui3.ClickDebounce
import databinding.FragmentSystemInfoBinding
import databinding.FooterBinding
import viewmodel.FeedbackViewModel

class SystemInfoFragment : BaseFragment() {

    private lateinit var binding: FragmentSystemInfoBinding
    /**
     * Must be assigned before the user presses back or taps back_to_login, since both paths
     * dereference it with !!. It receives the fragment's root view.
     */
    var callback: View.OnClickListener? = null
    /**
     * Request code used for the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private val REQUEST_READ_PHONE_STATE_PERMISSION = 102

    // Connection type text as set in onViewCreated, before any signal strength line is added.
    private var connectionTypeBase: CharSequence? = null

    private lateinit var viewModel: FeedbackViewModel

    override fun getFragmentPageId(): Int = R.id.feedback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it only intercepts back while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callback!!.onClick(view)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the view model and its punch and location data are shared
        // with other fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = layoutInflater.inflate(R.layout.fragment_systeminfo, container, false)

        // Looks up a view the layout must contain and fails with its resource name when it is absent
        fun <T : View> required(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These lookups only assert that the views are present; their results are discarded.
        required<LinearLayoutCompat>(R.id.employee_info_layout)
        required<ScrollView>(R.id.feedback_scrollview)
        required<LinearLayoutCompat>(R.id.session_info_layout)
        required<ConstraintLayout>(R.id.toolbar)
        required<TextView>(R.id.toolbar_title)

        val footerView: View = required(R.id.footer)

        // Arguments are positional, so their order must match the binding constructor's parameter
        // order. A missing view fails here before any field is filled.
        binding = FragmentSystemInfoBinding(
            required(R.id.back_to_login),
            required(R.id.battery_info_text),
            required(R.id.brand_text),
            required(R.id.company_name_text),
            required(R.id.connection_info_text),
            required(R.id.connection_type_text),
            required(R.id.device_text),
            required(R.id.employee_id_layout),
            required(R.id.employee_id_text),
            required(R.id.employee_info_text),
            required(R.id.employee_name_text),
            required(R.id.ess_client_code_text),
            required(R.id.ess_employee_role_text),
            required(R.id.ess_info_layout),
            FooterBinding.bind(footerView),
            required(R.id.language_region_info_text),
            required(R.id.last_punch_info_layout),
            required(R.id.last_punch_text),
            required(R.id.latitude_text),
            required(R.id.location_info_layout),
            required(R.id.longitude_text),
            required(R.id.manufacturer_text),
            required(R.id.memory_info_text),
            required(R.id.model_text),
            required(R.id.os_text),
            required(R.id.permissions_info_text),
            required(R.id.session_text),
            required(R.id.synced_punches_layout),
            required(R.id.synced_punches_text),
            required(R.id.ta_info_layout),
            required(R.id.unsynced_locations_layout),
            required(R.id.unsynced_locations_text),
            required(R.id.unsynced_punches_layout),
            required(R.id.unsynced_punches_text),
            required(R.id.user_agent_text),
            required(R.id.version_code_text),
            required(R.id.version_name_text),
        )
        // The layout root must be a ConstraintLayout, or this cast throws.
        return view as ConstraintLayout
    }

    private fun requestPermissions() {
        // Check if the permission is already granted
        val hasPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

        if (!hasPermission) {
            // If permission is not granted, request it
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_READ_PHONE_STATE_PERMISSION)
        } else {
            // Permission is granted
            val signalStrength = AppUtils.getSignalStrengthText()
            // Appends to the connection type set by onViewCreated, replacing any line added by an
            // earlier onStart.
            val base = connectionTypeBase ?: binding.connectionTypeText.text.toString().also { connectionTypeBase = it }
            // For example, base "Wi-Fi" and signal text S give "Wi-Fi \nS". A later onStart reuses
            // the stored base, so the text stays "Wi-Fi \nS" rather than growing.
            binding.connectionTypeText.text = "${base} \n${signalStrength}"
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whether the permission was granted or denied. The connection type text and the
        // permission status are redrawn either way.
        if (requestCode == REQUEST_READ_PHONE_STATE_PERMISSION) {
            // The request has been answered, fetch the signal strength and refresh the permissions
            val signalStrength = AppUtils.getSignalStrengthText()
            val base = connectionTypeBase ?: binding.connectionTypeText.text.toString().also { connectionTypeBase = it }
            binding.connectionTypeText.text = "${base} \n${signalStrength}"
            binding.permissionsInfoText.text = AppUtils.getPermissionsStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends an analytics event each time the page returns to the foreground, not only on first
        // display.
        AppUtils.trackPendoEvent("HCM_Mobile_SystemInfo_Page")
    }

    override fun onStart() {
        super.onStart()
        // Only TA sessions check location permission and show signal strength. Because onStart
        // follows onViewCreated, the connection type set there is already in place.
        if(UserSession.isTa)
            requestPermissions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared so that a newly created view captures its own connection type text as the new
        // base.
        connectionTypeBase = null

        // The host must be LoginNativeActivity or NavigationActivity, otherwise the cast throws.
        // For a NavigationActivity whose binding is not ready, every field keeps its layout text.
        if (activity is LoginNativeActivity || (activity as NavigationActivity).isBindingInitialized()) {
            val packageManager = MyApplication.getInstance().packageManager
            // Creates a throwaway WebView only to read the default user agent, so this must run on
            // the main thread.
            val userAgentString = WebView(MyApplication.getInstance().applicationContext).settings.userAgentString
            val connectivityManager = MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // A null active network counts as disconnected.
            val isConnected = activeNetwork?.isConnectedOrConnecting == true
            // TA users with at least one tab bar option show the employee record's name; everyone
            // else shows the ESS name. A null name part becomes empty, so two null parts leave a
            // single space.
            binding.employeeNameText.text = if(UserSession.isTa && GhModelEmployee.tabBarOptions != null && (GhModelEmployee.tabBarOptions?.size ?: 0) > 0) "${GhModelEmployee.fname ?: ""} ${GhModelEmployee.lname ?: ""}" else "${UserSession.essFirstName ?: ""} ${UserSession.essLastName ?: ""}"
            // Same condition as above. The ID is blank otherwise, and the employee ID layout is
            // hidden at the end of this method.
            binding.employeeIdText.text = if(UserSession.isTa && GhModelEmployee.tabBarOptions != null && (GhModelEmployee.tabBarOptions?.size ?: 0) > 0) UserSession.companyEmployeeId else ""
            binding.companyNameText.text = if(UserSession.isTa && GhModelEmployee.tabBarOptions != null && (GhModelEmployee.tabBarOptions?.size ?: 0) > 0) UserSession.companyName else UserSession.essCompanyName
            binding.manufacturerText.text = Build.MANUFACTURER
            binding.brandText.text = Build.BRAND
            binding.deviceText.text = Build.DEVICE
            binding.modelText.text = Build.MODEL
            binding.osText.text = Build.VERSION.RELEASE

            binding.footer.hiddenLink.visibility = View.GONE
            // The logged-out link shows only when AppUtils reports no logged-in user.
            binding.footer.loggedOutLink.visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
            binding.footer.otherHiddenLink.visibility = View.GONE
            ClickDebounce.setOnDebouncedClickListener(binding.backToLogin, 1000) {
                callback!!.onClick(view)
            }

            binding.userAgentText.text = userAgentString
            try {
                // If the WebView package is absent, this throws. The version fields are then left
                // at their layout text.
                val pInfo: PackageInfo = packageManager.getPackageInfo("com.google.android.webview", 0)
                binding.versionNameText.text = pInfo.versionName
                binding.versionCodeText.text = pInfo.versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // Exhaustive over the Boolean, so one of the two strings is always set.
            when (isConnected) {
                true -> binding.connectionInfoText.text = getString(R.string.device_connected)
                false -> binding.connectionInfoText.text = getString(R.string.device_disconnected)
            }

            // Other network types or a null network leave the connection type at its layout text,
            // which onStart may then use as the base.
            when (activeNetwork?.type) {
                ConnectivityManager.TYPE_WIFI -> binding.connectionTypeText.text = getString(R.string.wifi)
                ConnectivityManager.TYPE_MOBILE -> binding.connectionTypeText.text = getString(R.string.mobile_data)
            }

            binding.batteryInfoText.text = AppUtils.getBatteryStatus()
            binding.languageRegionInfoText.text = AppUtils.getLanguageAndCountry()
            binding.memoryInfoText.text = AppUtils.getStorageInfo()
            binding.permissionsInfoText.text = AppUtils.getPermissionsStatus()

            // The whole TA section is hidden unless the session is TA and the employee's options
            // pass hasValidOptions.
            if(!UserSession.isTa || !GhModelEmployee.hasValidOptions())
                binding.taInfoLayout.visibility = View.GONE
            else {
                // Called before lastLocation is read below.
                LocationManagerInitializer.touchLocationManager(MyApplication)

                val location = PunchLocationManager.lastLocation.value

                binding.taInfoLayout.visibility = View.VISIBLE

                // Clocked-out users, or users without location capture, get the not-clocked-in
                // text and no longitude line. Otherwise, a null location shows as "null" in both
                // lines.
                if (GhModelEmployee.last_punch_status == "clock_out" || !GhModelEmployee.doCaptureLocation()){
                    binding.latitudeText.text = getString(R.string.not_clocked_in)
                    binding.longitudeText.visibility = View.GONE
                } else {
                    binding.latitudeText.text = getString(R.string.latitude, location?.latitude.toString())
                    binding.longitudeText.text = getString(R.string.longitude, location?.longitude.toString())
                }

                binding.lastPunchText.text = if (!UserSession.isEmployer)
                    // last_punch_time is multiplied by 1000 before formatting, so 60 becomes
                    // 60000. A null time becomes 0. An empty or null status leaves the line blank.
                    if (GhModelEmployee.last_punch_status.isNullOrEmpty()) "" else getString(R.string.last_punch_text, GhModelEmployee.last_punch_status, AppUtils.formatDate((GhModelEmployee.last_punch_time ?: 0L) * 1000), GhModelEmployee.last_punch_address, GhModelEmployee.last_punch_latitude.toString(), GhModelEmployee.last_punch_longitude.toString())
                else ""

                binding.employeeInfoText.text = GhModelEmployee.employeeDebugData
                // Reads the view model's current values once and does not observe later changes to
                // them.
                binding.unsyncedPunchesText.text = AppUtils.toJsonItems(viewModel.punchesLiveData.value)
                binding.unsyncedLocationsText.text = AppUtils.toJsonEntries(viewModel.locations.value)
                binding.syncedPunchesText.text = AppUtils.toJsonItems(viewModel.syncedPunches.value)
                binding.sessionText.text = AppUtils.getSessionInfoJson()

                // Employers see the TA section without location, last punch and punch or location
                // queue details.
                binding.locationInfoLayout.visibility = if (UserSession.isEmployer) View.GONE else View.VISIBLE
                binding.lastPunchInfoLayout.visibility = if (UserSession.isEmployer) View.GONE else View.VISIBLE
                binding.unsyncedPunchesLayout.visibility = if (UserSession.isEmployer) View.GONE else View.VISIBLE
                binding.unsyncedLocationsLayout.visibility = if (UserSession.isEmployer) View.GONE else View.VISIBLE
                binding.syncedPunchesLayout.visibility = if (UserSession.isEmployer) View.GONE else View.VISIBLE
            }

            binding.essInfoLayout.visibility = if (UserSession.hasEssPermissionCurrent) View.VISIBLE else View.GONE

            // Mirrors hasEssPermissionCurrent through the visibility just set.
            if (binding.essInfoLayout.visibility == View.VISIBLE) {
                binding.essClientCodeText.text = UserSession.companyCode

                var essRoles = "Employee"
                if (UserSession.isEssSupervisorCurrent) essRoles += "/Supervisor"
                // Roles accumulate in a fixed order. A supervisor who is also a manager shows
                // "Employee/Supervisor/Manager".
                if (UserSession.isEssManagerCurrent) essRoles += "/Manager"

                binding.essEmployeeRoleText.text = essRoles
            }

            ClickDebounce.setOnDebouncedClickListener(binding.footer.termsLink, 1000) {
                AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
            }
            ClickDebounce.setOnDebouncedClickListener(binding.footer.privacyLink, 1000) {
                AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
            }
            // The inverse of the employee ID condition above, so the ID row only shows when it has
            // content.
            binding.employeeIdLayout.visibility = if(!UserSession.isTa || GhModelEmployee.tabBarOptions == null || (GhModelEmployee.tabBarOptions?.size ?: 0) <= 0) View.GONE else View.VISIBLE
        }
    }
}
