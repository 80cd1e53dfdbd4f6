/*
 * Hosts a crisis management page in a WebView. onCreateView returns the stored view when the
 * module is loaded and no parameters are pending; otherwise it builds a new view, hides the
 * spinner, attaches a JsBridge as "Android" wired to the NavigationActivity host, and stores the
 * view. When loading stops, the module is marked loaded only if the network is reachable, no error
 * view is visible and the load had no error.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.support.JsBridge
import app.ui.LoggingChromeClient
import events.ContentRefreshEvent

abstract class BaseCrisisManagementFragment : WebContentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val storedView = this.getStoredView()
        if (storedView != null && this.isModuleLoaded() && !this.areThereParameters()) {
            val isContainerShown = this.isContainerShown()
            this.showStatusBar(storedView)
            this.setupWebview(storedView)
            AppUtils.trackPendoEvent("HCM_Mobile_CrisisManagement_Page")
            return storedView
        } else {
            // Cleared before rebuilding so only a later error-free load marks the module loaded
            // again.
            this.resetLoadedFlag(false)
            this.contentView = super.onCreateView(inflater, container, savedInstanceState)
            requireContext()
            val jsBridge = JsBridge()
            if (this.spinnerLayout != null) {
                this.spinnerLayout!!.visibility = View.GONE
            }
            // These casts throw if the host is not a NavigationActivity; unlike the chat page, no
            // chat count listener is set here.
            jsBridge.drawerListener = this.activity as NavigationActivity
            jsBridge.webPageListener = this.activity as NavigationActivity
            jsBridge.requestId = this.getFragmentTitleId()
            mWebView!!.addJavascriptInterface(jsBridge, "Android")
            AppUtils.logAnalyticsEvent(0L, this.getString(R.string.category_ui), "" + this.getString(R.string.oncreateview) + " " + this.generatePageUrl(), this.getString(R.string.basecrisismanagementfragment))
            this.setStoredView(this.contentView)
            return this.contentView
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_CrisisManagement_Page")
        val isReachable = ConnectivityChecks.isReachable(MyApplication.Companion)
        if (!isReachable) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            this.resetLoadedFlag(false)
            this.showStatusBar(this.contentView)
        } else if (this.errorView != null && this.errorView!!.visibility == 0) {
            this.resetLoadedFlag(false)
            if (this.activity != null) {
                val actionBar = (this.activity as AppCompatActivity?)!!.supportActionBar
                actionBar?.show()
            }
        } else {
            // Only an error-free load marks the module loaded, which lets onCreateView reuse the
            // stored view later.
            if (!hasError) {
                val isContainer = this.isContainerShown()
                this.resetLoadedFlag(true)
            }
        }
    }

    /**
     * JavaScript dialogs and file choosers go to LoggingChromeClient, so this fragment posts no
     * dialog events to the bus.
     */
    override fun getWebChromeClient(): LoggingChromeClient {
        return LoggingChromeClient(requireContext())
    }

}
