/*
 * Shows a web-based self-service page inside the base ESS fragment. The page path, container name
 * and title come first from the fragment arguments and can later be replaced through
 * onSetESSParameters, which also reloads the content. The page address is the stored ESS base URL
 * plus a slash and the path. The loaded flag lives in UserSession, and the stored view sits in the
 * companion object, so both are shared by all instances.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R
import listeners.ESSPageContract
import app.session.UserSession
import app.support.AppUtils

class ESSFragment : BaseESSFragment(), ESSPageContract {

    /**
     * This is the page path appended after the base URL. onCreateView, onSetESSParameters and
     * refreshToken overwrite it.
     */
    private var essURL: String = ""
    private var essContainerName: String = ""
    /**
     * -99 is only the value before onCreateView, which reads the real title id.
     */
    private var essTitleId: Int = -99

    companion object {
        /**
         * Held in the companion object, so every ESSFragment instance reads and writes this one
         * view.
         */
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
        // The shared loaded flag is cleared on every view creation, so the page counts as not
        // loaded until the base class marks it otherwise.
        resetLoadedFlag(false)
        // The "home" fallback applies only when arguments is null. With arguments present but no
        // key, getString returns "" and the URL ends in a bare slash.
        essURL = arguments?.getString("ess_url", "") ?: "home"
        essContainerName =
            arguments?.getString("ess_container_name", "") ?: "Mobile_ESS_Home_Page"
        essTitleId =
            arguments?.getInt("ess_title_id", R.string.ess_home) ?: R.string.ess_home
        // This runs after the arguments are read above, so the logged URL uses this page's essURL.
        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),
            getString(R.string.oncreateview) + "  + " + generatePageUrl(),
            getString(R.string.esshomefragment))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentTitleId(): Int = essTitleId

    /**
     * Example: a stored base of B and essURL "home" gives B + "/home", which is then passed
     * through getURLWithParameters.
     */
    override fun generatePageUrl(): String {
        val companion = MyApplication.Companion
        return StringBuilder()
            .append(getURLWithParameters(ResourceCloser.getStringPreference(companion, R.string.ESS_URL,
                PreferencesProvider.getPreferences(companion, "LoginInfo", 0), "ess_url")
                + "/" + essURL)).toString()
    }

    override fun getFragmentPageId(): Int = R.id.ess_fragment

    override fun getContainerName(): String = essContainerName

    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.isModuleLoaded = loaded
    }

    /**
     * Writes the same companion field as the static setter, so an instance update is visible to
     * all instances.
     */
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun getStoredView(): View? = storedView

    override fun getESSFragmentId(): Int = R.id.home

    override fun getESSPageFragmentID(): Int = R.id.home

    /**
     * The three permission flags are ignored here. The new page values are stored and the content
     * is loaded into the shared stored view at once.
     */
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
        loadContent(storedView)
    }

    override fun onUpdatePermissions(
        isEssSupervisor: Boolean,
        isEssManager: Boolean,
        hasEssPermission: Boolean,
    ) {
        // Do nothing
    }

    override fun isESSSupervisor(): Boolean = UserSession.isEssSupervisor

    override fun isESSManager(): Boolean = UserSession.isEssManager

    override fun isModuleLoaded(): Boolean = UserSession.isModuleLoaded

    override fun isBackgroundView(): Boolean = true

    override fun reloadESSPage() {
        reloadPage()
    }

    /**
     * Toggles the path: "home" becomes "paychecks", and any other value, "paychecks" included,
     * becomes "home". Local storage is then updated with the new value.
     */
    fun refreshToken() {
        if (essURL.compareTo("home") == 0) {
            essURL = "paychecks"
        } else {
            essURL = "home"
        }
        updateLocalStorage()
    }
}
