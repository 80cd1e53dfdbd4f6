/*
 * Shows the manager's employee-profile self-service page through BaseESSFragment, which owns the
 * web view, the error layouts and the load and reload calls used here. onCreateView fills the page
 * path, container name, title and manager-role flag from the arguments, and onSetESSParameters and
 * onUpdatePermissions overwrite them later. The page appears only while the manager-role flag and
 * the inherited hasESSPermissions flag are both true. Otherwise showNetworkOrESSError runs, told
 * whether the network is unreachable.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import listeners.ESSPageContract

class ESSManagerFragment : BaseESSFragment(), ESSPageContract {

    private var essURL = "employee-management/employee-profile"
    private var essContainerName = "Mobile_ESS_Manager_Page"
    private var essTitleId = R.string.employee_profile
    /**
     * Starts true, so the page is allowed until the arguments or a permission update clear it.
     */
    private var hasManagerRolePermission = true

    override fun getESSFragmentId(): Int {
        return R.id.ess_fragment
    }

    override fun getESSPageFragmentID(): Int {
        return R.id.ess_manager_employee_profile
    }

    override fun getContainerName(): String {
        return essContainerName
    }

    override fun getFragmentPageId(): Int {
        return R.id.ess_manager_employee_profile
    }

    /**
     * Backed by UserSession.characterAt rather than instance state, so the loaded flag outlives
     * this fragment; resetLoadedFlag writes the same field.
     */
    override fun isModuleLoaded(): Boolean {
        return UserSession.characterAt
    }

    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.characterAt = loaded
    }

    override fun getFragmentTitleId(): Int {
        return essTitleId
    }

    override fun isESSManager(): Boolean {
        return true
    }

    override fun isESSSupervisor(): Boolean {
        return false
    }

    /**
     * Appends essURL to the string ResourceCloser.getStringPreference returns for key "ess_url" in
     * the "LoginInfo" preferences, then adds parameters with getURLWithParameters; with the
     * default path, a stored value S gives S + "employee-management/employee-profile" before
     * parameters.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication,
                R.string.ESS_URL,
                PreferencesProvider.getPreferences(
                    MyApplication,
                    "LoginInfo",
                    0
                ),
                "ess_url"
            ) + essURL
        )
    }

    override fun hasPermissionsToShow(): Boolean {
        return hasManagerRolePermission && this.hasESSPermissions;
    }

    override fun onSetESSParameters(
        url: String,
        containerName: String,
        stringID: Int, isEssSupervisor: Boolean,
        isEssManager: Boolean, hasEssPermission: Boolean
    ) {
        this.essURL = url
        this.essContainerName = containerName
        this.essTitleId = stringID
        // Permission flags are only taken over while the network is reachable
        if (ConnectivityChecks.isReachable(MyApplication)) {
            hasManagerRolePermission = isEssManager
            this.hasESSPermissions = hasEssPermission
        }
        // Tests the passed flags rather than the fields, which stay unchanged while offline; on
        // success both error layouts are hidden before loadContent gets the shared stored view.
        if (isEssManager && hasEssPermission) {
            mWebView?.visibility = View.VISIBLE
            invalidESSLayout?.visibility = View.GONE
            noNetworkLayout?.visibility = View.GONE
            loadContent(storedView)
        } else {
            showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
        }
    }

    override fun setStoredView(mStoredView: View?) {
        storedView = mStoredView
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun onUpdatePermissions(
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean
    ) {
        // Both flags are stored whatever the connectivity, unlike onSetESSParameters; with ESS
        // permission and the role the reload path runs, and with ESS permission but no role the
        // error is shown.
        hasManagerRolePermission = isEssManager
        this.hasESSPermissions = hasEssPermission
        if (!hasEssPermission) {
            // Without ESS permissions either show the error page or stop loading with the "self service disabled" message
            if (UserSession.isTa && UserSession.hasAnyPermission()) {
                showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
            } else if (ConnectivityChecks.isReachable(MyApplication)) {
                stopLoading()
                UserSession.selfServiceDisabledId = R.string.self_service_disabled
            } else {
                showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
            }
        } else if (!hasManagerRolePermission) {
            showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
        } else {
            reloadESSPage()
        }
    }

    override fun reloadESSPage() {
        // Reloads only while both flags are true; showNetworkOrESSError gets true when the network
        // is unreachable.
        if (!hasManagerRolePermission || !this.hasESSPermissions) {
            showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
        } else {
            reload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the arguments are read below, so the logged URL is built from the essURL the
        // field holds at this point.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + "  + " + generatePageUrl(), getString(R.string.esshomefragment)
        )
        // The elvis fallbacks apply only when there is no arguments bundle; for a missing key the
        // getString, getInt and getBoolean defaults are used.
        essURL = arguments?.getString("ess_url", "") ?: "employee-management/employee-profile"
        essContainerName = arguments?.getString(
            "ess_container_name",
            ""
        ) ?: "Mobile_ESS_Manager_Page";
        essTitleId = arguments?.getInt("ess_title_id", R.string.employee_profile) ?: R.string.employee_profile;
        hasManagerRolePermission = arguments?.getBoolean("ess_has_manager_role", true) ?: true;
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the error view right away when the arguments withdrew the manager role, passing
        // false without checking connectivity.
        if (!hasManagerRolePermission) {
            showNetworkOrESSError(false)
        }
    }

    companion object {
        /**
         * Companion field, so one view is shared by every instance of this class.
         */
        var storedView: View? = null
    }

}
