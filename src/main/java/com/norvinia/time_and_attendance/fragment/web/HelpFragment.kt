/*
 * Shows the help center page in the shared web content fragment and keeps its rendered view and
 * loaded state across visits. onCreateView returns the cached view when it exists, the page has
 * finished loading and no parameters were passed. Otherwise it builds a fresh view, attaches a
 * JavaScript bridge that reports to the hosting NavigationActivity, and caches that view.
 * onWebContentStopLoading then sets the loaded flag: true after an error-free load while the
 * network is reachable, and false when it is unreachable, which forces a rebuild the next time.
 */
package com.norvinia.time_and_attendance.fragment.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.support.JsBridge
import app.ui.LoggingChromeClient
import events.EventBus
import events.ContentRefreshEvent
import app.session.UserSession

class HelpFragment : WebContentFragment() {

    companion object {
        var storedView: View? = null
    }

    /**
     * Called on every path that shows the page, so the action bar and toolbar title come back even
     * when the cached view is reused.
     */
    private fun showNavbar() {
        val activity = activity as? AppCompatActivity
        activity?.supportActionBar?.show()
        (activity as NavigationActivity).binding?.toolbar?.run {
            findViewById<TextView>(R.id.toolbar_title)?.text =
                getString(R.string.webview_title, getString(getFragmentTitleId()))
        }
    }

    override fun getFragmentPageId() = R.id.help_center

    override fun getWebChromeClient(): LoggingChromeClient = LoggingChromeClient(requireContext())

    /**
     * An unset help link gives an empty URL rather than null.
     */
    override fun generatePageUrl() = UserSession.helpCenterLink ?: ""

    override fun getContainerName() = ""

    override fun getFragmentTitleId() = R.string.help_center

    override fun getStoredView(): View? = Companion.storedView

    override fun setStoredView(storedView: View?) {
        Companion.storedView = storedView
    }

    override fun isModuleLoaded() = UserSession.helpLoaded

    override fun resetLoadedFlag(value: Boolean) {
        UserSession.helpLoaded = value
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        hideSpinner()
        hideDialogSpinner()
        showNavbar()
        AppUtils.trackPendoEvent("HCM_Mobile_Help_Page")
        // When offline, a ContentRefreshEvent goes out on the shared event bus and the flag is
        // cleared so the next onCreateView reloads.
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus
            EventBus.subject.onNext(ContentRefreshEvent())
            resetLoadedFlag(false)
        } else if (!hasError) resetLoadedFlag(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse the cached page when it is already loaded and no parameters were passed
        if (Companion.storedView != null && isModuleLoaded() && !areThereParameters()) {
            showNavbar()
            return Companion.storedView
        }
        // Cleared before loading, so the cache check stays false until onWebContentStopLoading
        // confirms a good load.
        resetLoadedFlag(false)
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        requireContext()
        val jsBridge = JsBridge()
        spinnerLayout?.isVisible = false
        jsBridge.drawerListener = activity as NavigationActivity
        jsBridge.webPageListener = activity as NavigationActivity
        // Page scripts reach the bridge as the global Android object.
        mWebView!!.addJavascriptInterface(jsBridge, "Android")
        Companion.storedView = contentView
        showNavbar()
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + generatePageUrl(),
            getString(R.string.helpfragment)
        )
        return contentView
    }
}
