/*
 * Self-service home page hosted in the base ESS fragment, which also gates loading on permission
 * and connectivity. The page path, container and title start at home-page defaults, are read again
 * from the arguments in onCreateView, and can be replaced through onSetESSParameters. Permission
 * state is kept in the base class's hasESSPermissions. onSetESSParameters, onUpdatePermissions,
 * onViewCreated and reloadESSPage decide from it, and from whether the network is reachable,
 * whether to load content or show an error. The loaded flag and the stored view are shared through
 * UserSession and the companion object.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import listeners.ESSPageContract
import app.session.UserSession
import app.support.AppUtils

class ESSHomeFragment : BaseESSFragment(), ESSPageContract {

    private var essURL: String = "home"
    private var essContainerName: String = "Mobile_ESS_Home_Page"
    private var essTitleId: Int = R.string.ess_home

    companion object {
        private var storedView: View? = null

        fun getStoredView(): View? {
            return storedView
        }

        fun setStoredView(view: View?) {
            storedView = view
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The event is logged before the arguments are read, so its URL uses essURL's current
        // value, "home" on a fresh instance.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),
            getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esshomefragment))
        // As in the view-creation path of the sibling ESS fragment, "home" applies only when
        // arguments is null; a missing key with arguments present yields "".
        essURL = arguments?.getString("ess_url", "") ?: "home"
        essContainerName =
            arguments?.getString("ess_container_name", "") ?: "Mobile_ESS_Home_Page"
        essTitleId =
            arguments?.getInt("ess_title_id", R.string.ess_home) ?: R.string.ess_home
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentTitleId(): Int = essTitleId

    /**
     * No separator is inserted here, so the stored base URL must already end where the path can
     * follow directly.
     */
    override fun generatePageUrl(): String {
        val companion = MyApplication.Companion
        return StringBuilder()
            .append(getURLWithParameters(ResourceCloser.getStringPreference(companion, R.string.ESS_URL,
                PreferencesProvider.getPreferences(companion, "LoginInfo", 0), "ess_url")
                + essURL)).toString()
    }

    override fun getFragmentPageId(): Int = R.id.ess_home

    override fun getContainerName(): String = essContainerName

    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.isModuleLoaded = loaded
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun getESSFragmentId(): Int = R.id.ess_fragment

    override fun getESSPageFragmentID(): Int = R.id.ess_home

    override fun hasPermissionsToShow(): Boolean = hasESSPermissions

    /**
     * Both are fixed at false here, whatever UserSession holds.
     */
    override fun isESSSupervisor(): Boolean = false

    override fun isESSManager(): Boolean = false

    override fun isModuleLoaded(): Boolean = UserSession.isModuleLoaded

    override fun onSetESSParameters(
        url: String,
        containerName: String,
        title: Int,
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean,
    ) {
        essURL = url
        essContainerName = containerName
        essTitleId = title
        val companion = MyApplication.Companion
        // The permission flag is stored only while the network is reachable. When offline, the
        // last known value is kept.
        if (ConnectivityChecks.isReachable(companion)) {
            hasESSPermissions = hasEssPermission
        }
        registerEventBusListener()
        // The branch uses the argument, not the stored flag, so an offline call with permission
        // still tries to load the content.
        if (hasEssPermission) {
            resetLoadedFlag(false)
            loadContent(storedView)
        } else {
            // Passes true when the network is unreachable, and false when it is reachable but
            // permission is missing.
            val networkStatus = !ConnectivityChecks.isReachable(companion)
            showNetworkOrESSError(networkStatus)
        }
    }

    override fun onUpdatePermissions(
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean,
    ) {
        // The flag follows hasEssPermission. isEssManager and isEssSupervisor are not
        // read.
        hasESSPermissions = hasEssPermission
        if (!hasEssPermission) {
            // A user with ESS disabled but with other time-and-attendance permissions always gets
            // the network-or-ESS error view.
            if (UserSession.isTa && UserSession.hasAnyPermission()) {
                val networkStatus = !ConnectivityChecks.isReachable(MyApplication.Companion)
                showNetworkOrESSError(networkStatus)
            } else {
                val companion = MyApplication.Companion
                if (ConnectivityChecks.isReachable(companion)) {
                    stopLoading()
                    // Online without ESS permission: loading stops and only the message id is
                    // recorded.
                    UserSession.selfServiceDisabledId = R.string.self_service_disabled
                } else {
                    // This line runs only after a reachable check returned false, so the value is
                    // true unless connectivity changed between the two calls.
                    val networkStatus = !ConnectivityChecks.isReachable(companion)
                    showNetworkOrESSError(networkStatus)
                }
            }
        } else {
            // With permission granted, this reload hides the error layouts and reloads the
            // content.
            reloadESSPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error is shown with false, the non-network case, without checking connectivity.
        if (!hasESSPermissions) {
            showNetworkOrESSError(false)
        }
    }

    override fun reloadESSPage() {
        if (hasESSPermissions) {
            // Both error layouts are hidden before the web view is shown, so a view left by an
            // earlier failure does not cover the new content.
            invalidESSLayout?.visibility = View.GONE
            noNetworkLayout?.visibility = View.GONE
            mWebView?.visibility = View.VISIBLE
            loadContent(storedView)
        } else {
            val networkStatus = !ConnectivityChecks.isReachable(MyApplication.Companion)
            showNetworkOrESSError(networkStatus)
        }
    }
}
