/*
 * Shows the supervisor's employee-profile self-service page through BaseESSFragment, mirroring the
 * manager fragment but with a supervisor-role flag and the UserSession.containsAsset loaded flag.
 * Page path, container name, title and role flag come from the arguments in onCreateView and are
 * later replaced through onSetESSParameters and onUpdatePermissions. Content loads or reloads only
 * while the role flag and the inherited hasESSPermissions are both true. Otherwise an error view
 * is shown or, in one offline-free case, loading is stopped.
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

class ESSSupervisorFragment : BaseESSFragment(), ESSPageContract {

    private var essURL = "employee-management/employee-profile"
    private var essContainerName = "Mobile_ESS_Supervisor_Page"
    private var essTitleId = R.string.employee_profile
    /**
     * Defaults to true, so the page counts as allowed until the arguments or a permission update
     * say otherwise.
     */
    private var hasSupervisorRolePermission = true

    override fun getESSFragmentId(): Int {
        return R.id.ess_fragment
    }

    override fun getContainerName(): String {
        return essContainerName
    }

    override fun getESSPageFragmentID(): Int {
        return R.id.ess_supervisor_employee_profile;
    }

    /**
     * Stored in UserSession.containsAsset, so the loaded state is kept outside this fragment and
     * shared with resetLoadedFlag.
     */
    override fun isModuleLoaded(): Boolean {
        return UserSession.containsAsset
    }

    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.containsAsset = loaded
    }

    override fun getFragmentPageId(): Int {
        return R.id.ess_supervisor_employee_profile
    }

    override fun getFragmentTitleId(): Int {
        return essTitleId
    }

    override fun isESSManager(): Boolean {
        return false
    }

    override fun isESSSupervisor(): Boolean {
        return true
    }

    /**
     * Result is getURLWithParameters applied to the "ess_url" preference value from "LoginInfo",
     * read through ResourceCloser.getStringPreference with R.string.ESS_URL, followed directly by
     * essURL; no separator is inserted, so a stored value S and path P give S + P.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication,
                R.string.ESS_URL,
                PreferencesProvider.getPreferences(MyApplication, "LoginInfo", 0),
                "ess_url"
            ) + essURL
        )
    }

    override fun hasPermissionsToShow(): Boolean {
        return hasSupervisorRolePermission && this.hasESSPermissions;
    }

    override fun onSetESSParameters(
        url: String,
        containerName: String,
        stringID: Int,
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean
    ) {
        this.essURL = url
        this.essContainerName = containerName
        this.essTitleId = stringID
        // Permission flags are only taken over while the network is reachable
        if (ConnectivityChecks.isReachable(MyApplication)) {
            hasSupervisorRolePermission = isEssSupervisor
            this.hasESSPermissions = hasEssPermission
        }
        // Branches on the parameters rather than on the fields, which are updated only while
        // online; when shown, the error layouts are hidden first and loadContent receives the
        // companion's stored view.
        if (isEssSupervisor && hasEssPermission) {
            invalidESSLayout?.visibility = View.GONE
            noNetworkLayout?.visibility = View.GONE
            mWebView?.visibility = View.VISIBLE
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
        // Flags are replaced even when offline; the role check only runs once ESS permission is
        // present, and the last branch goes through reloadESSPage, which checks both flags again
        // before reload.
        hasSupervisorRolePermission = isEssSupervisor
        this.hasESSPermissions = hasEssPermission
        if (!hasEssPermission) {
            // Without ESS permissions either show the error page or stop loading with the "self service disabled" message
            if (UserSession.isTa && UserSession.hasAnyPermission()) {
                showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
            } else if (ConnectivityChecks.isReachable(MyApplication)) {
                // Online users who are not isTa with some permission get a stopped load, and
                // UserSession.selfServiceDisabledId is set to self_service_disabled instead of the
                // error view being shown.
                stopLoading()
                UserSession.selfServiceDisabledId = R.string.self_service_disabled
            } else {
                showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
            }
        } else if (!hasSupervisorRolePermission) {
            showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
        } else {
            reloadESSPage()
        }
    }

    override fun reloadESSPage() {
        if (!hasSupervisorRolePermission || !this.hasESSPermissions) {
            showNetworkOrESSError(!ConnectivityChecks.isReachable(MyApplication))
        } else {
            reload();
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The event's URL is built before the arguments below are read, so it uses the essURL
        // value held at this point.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + "  + " + generatePageUrl(), getString(R.string.esshomefragment)
        )
        essURL = arguments?.getString("ess_url", "") ?: "employee-management/employee-profile"
        essContainerName =
            arguments?.getString("ess_container_name", "") ?: "Mobile_ESS_Supervisor_Page";
        // With no arguments bundle the title falls back to ess_home, while a bundle missing the
        // key gives employee_profile.
        essTitleId = arguments?.getInt("ess_title_id", R.string.employee_profile) ?: R.string.ess_home;
        hasSupervisorRolePermission = arguments?.getBoolean("ess_has_supervisor_role", true) ?: true;
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A withdrawn supervisor role shows the error view as soon as the view exists, with false
        // passed regardless of connectivity.
        if (!hasSupervisorRolePermission) {
            showNetworkOrESSError(false)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Held in the companion, so setStoredView on any instance replaces the view for all of
         * them.
         */
        var storedView: View? = null
    }

}
