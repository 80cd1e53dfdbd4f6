/*
 * Shows the help center page inside the shared web-content fragment and keeps the built content
 * view in a companion field, so a later visit can return it instead of rebuilding. onCreateView
 * reuses the cached view only when AppConfig says the module is loaded and no parameters are
 * pending. Otherwise it clears that flag, builds through the superclass, attaches a JavaScript
 * bridge and caches the result. onWebContentStopLoading sets the flag back to true only when the
 * device is online and the stack is not being cleared, so an offline load forces a rebuild on the
 * next visit.
 */
package com.norvinia.time_attendance.fragment.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import webclient.HcmWebChromeClient
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import utils.AppUtils
import utils.WebJsBridge
import config.AppConfig
import network.NetworkUtils
import events.StopLoadingEvent

class HelpFragment : WebContentFragment() {

    /**
     * Shared by every HelpFragment instance, so a new fragment can return a view built by an
     * earlier one until onDestroy clears it.
     */
    companion object {
        @JvmField
        var storedView: View? = null  // Content view kept for reuse
    }

    override fun generatePageUrl(): String {
        // Falls back to an empty string when no help URL is configured.
        return AppConfig.helpURL ?: ""
    }

    override fun getContainerName(): String {
        return ""
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The kept view belongs to the host activity, so drop it when that activity goes away.
        val host = activity
        // A null, finishing or reconfiguring host all clear the cache, so only an ordinary
        // fragment destroy keeps the view for the next visit.
        if (host == null || host.isFinishing || host.isChangingConfigurations) {
            storedView = null
        }
    }

    /**
     * The flag lives in AppConfig, so any code reading AppConfig.isModuleLoaded sees the same
     * value.
     */
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.isModuleLoaded = value
    }

    override fun isModuleLoaded(): Boolean {
        return AppConfig.isModuleLoaded
    }

    override fun getFragmentTitleId(): Int {
        return R.string.help_center
    }
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "CutPasteId", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse needs all three conditions: a cached view, a completed online load and no pending
        // parameters. If any one fails, the page is rebuilt, so a visit with parameters always
        // loads fresh.
        if (storedView != null && AppConfig.isModuleLoaded && !areThereParameters()) {
            updateToolbarTitle()
            return storedView
        }
        // Cleared before building so the cache is not reused until onWebContentStopLoading reports
        // an online load.
        resetLoadedFlag(false)

        // Call super and cache the returned view

        contentView = super.onCreateView(inflater, container, savedInstanceState)

        val jsBridge = WebJsBridge(requireContext())
        spinnerLayout?.visibility = View.GONE
        // The host must be a NavigationActivity, because these casts throw otherwise.
        jsBridge.navigationActivity = activity as NavigationActivity
        jsBridge.navigator = activity as NavigationActivity
        // mWebView is expected to be set by super.onCreateView; the bridge is exposed to page
        // JavaScript under the name Android.
        mWebView!!.addJavascriptInterface(jsBridge, "Android")

        // Store the content view for reuse
        storedView = contentView

        updateToolbarTitle()

        AppUtils.logEvent(getString(R.string.category_ui), (getString(R.string.oncreateview) + generatePageUrl()), getString(R.string.helpfragment), 0L)

        // Return cached contentView
        return contentView
    }

    override fun getWebChromeClient(): WebChromeClient {
        // Return the custom WebChromeClient
        return HcmWebChromeClient(requireContext())
    }

    override fun onWebContentStopLoading(clearStack: Boolean) {
        hideSpinner()
        hideDialogSpinner()
        updateToolbarTitle()
        val app = MyApplication.instance
        val isOnline = NetworkUtils.isNetworkAvailable(app.appContext)
        // Offline publishes StopLoadingEvent and keeps the flag false. Online with clearStack
        // false marks the module loaded. Online with clearStack true leaves the flag unchanged.
        if (!isOnline) {
            app.rxBus.publish(StopLoadingEvent())
            resetLoadedFlag(false)
        } else if (!clearStack) {
            resetLoadedFlag(true)
        }
    }

    /**
     * Runs on reuse and after every load stop, so the title is restored even when onCreateView
     * returns the cached view.
     */
    fun updateToolbarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.u()
        val toolbarTitle = (activity as? AppCompatActivity)?.findViewById<Toolbar>(R.id.toolbar)?.findViewById<TextView>(R.id.toolbar_title)

        // Set the web view title built from the help center name
        toolbarTitle?.text = getString(R.string.webview_title, getString(R.string.help_center))
    }
}
