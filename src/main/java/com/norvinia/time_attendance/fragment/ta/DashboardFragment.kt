/*
 * Shows the dashboard web page and caches its inflated view in a companion field. A later visit
 * returns that same view without reloading while AppConfig.dashboardLoaded is true and
 * areThereParameters() is false. onCreateView either reattaches the cached view or builds a fresh
 * one with a WebJsBridge exposed as "Android". onWebContentStopLoading then sets the loaded flag
 * from connectivity and the error view. The setJs overrides complete the dialog and file-chooser
 * callbacks that DashboardChromeClient stores in the companion, and the clock button is wired on
 * both paths.
 */
package com.norvinia.time_attendance.fragment.ta

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import config.AppConfig
import events.StopLoadingEvent
import network.NetworkUtils
import utils.AppUtils
import utils.WebJsBridge
import views.clickWithDebounce
import java.io.File
import java.util.TimeZone

class DashboardFragment : WebContentFragment() {
    override val containerName: String
        get() = "TaMobileDashboardPage"

    override var storedView: View?
        get() = DashboardFragment.storedView
        set(value) {
            DashboardFragment.storedView = value
        }

    /**
     * Shared by every DashboardFragment and written by DashboardChromeClient, so only one pending
     * dialog result and one chooser callback exist at a time.
     */
    companion object {
        var storedView: View? = null
        var pendingJsResult: JsResult? = null
        var pendingFileCallback: ValueCallback<Array<Uri>>? = null
    }

    override val viewId: Int
        get() = R.layout.fragment_dashboard

    override val fragmentTitleId: Int
        get() = R.string.dashboard

    override val isModuleLoaded: Boolean
        get() = AppConfig.dashboardLoaded

    override fun getWebChromeClient(): WebChromeClient = DashboardChromeClient()

    private var clockInOutButton: Button? = null

    /**
     * The base is server_url from the "LoginInfo" preferences, else R.string.SERVER_URL. Base B,
     * employee 42 and zone America/Chicago give
     * B/mobile/dashboard/index?company_employee_id=42&timezone=America/Chicago, which is then
     * passed to getURLWithParameters.
     */
    override fun generatePageUrl(): String =
        getURLWithParameters("${MyApplication.instance.getSharedPreferences("LoginInfo", 0).getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))}/mobile/dashboard/index?company_employee_id=${GhModelEmployee.companyEmployeeId}&timezone=${TimeZone.getDefault().id}")

    override fun resetLoadedFlag(loaded: Boolean) {
        AppConfig.dashboardLoaded = loaded
    }

    /**
     * An alert can only be dismissed, so the pending result is confirmed whatever status is;
     * nothing happens if none is pending.
     */
    override fun setJsAlertStatus(status: Boolean) {
        pendingJsResult?.confirm()
    }

    /**
     * true makes the page's confirm() return true, and false makes it return false.
     */
    override fun setJsConfirmStatus(status: Boolean) {
        if (status)
            pendingJsResult?.confirm()
        else
            pendingJsResult?.cancel()
    }

    override fun setJsActivityResult(activityResult: Pair<Int, Intent?>) {
        // first is the result code and second the returned intent; with no intent the page
        // receives null. Outside the Google Docs case, FileChooserParams.parseResult yields null
        // unless the code is RESULT_OK.
        if (activityResult.second != null) {
            // Google Docs storage URIs are resolved to a local file first
            if (activityResult.second?.data?.authority == "com.google.android.apps.docs.storage"
                || activityResult.second?.data?.authority == "com.google.android.apps.docs.storage.legacy"
            ) {
                val fileUri: Uri = activityResult.second?.data!!
                val file: File? = AppUtils.getFileFromURI(requireContext(), fileUri)
                pendingFileCallback?.onReceiveValue(
                    arrayOf(
                        Uri.fromFile(
                            file
                        )
                    )
                )
            } else
                pendingFileCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        activityResult.first,
                        activityResult.second
                    )
                )
        } else
            pendingFileCallback?.onReceiveValue(null)
        // Cleared on every path, so the next onShowFileChooser does not answer an already used
        // callback a second time.
        pendingFileCallback = null
    }

    /**
     * The button is visible only when clockEnabled and clockVisible are both set, else GONE. Taps
     * go through clickWithDebounce with 1000L before calling k(1) on clockInOutEvent, and nothing
     * runs if viewModel or clockInOutEvent is null.
     */
    private fun setupClockButton(view: View?) {
        clockInOutButton = view?.findViewById(R.id.clockinout_button)
        clockInOutButton?.visibility =
            if (AppConfig.clockEnabled && AppConfig.clockVisible) View.VISIBLE else View.GONE
        clockInOutButton?.let {
            it.clickWithDebounce(1000L) {
                viewModel?.clockInOutEvent?.k(1)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse path: the cached view and its already loaded page are reattached without building
        // a new WebView.
        if (storedView != null && AppConfig.dashboardLoaded && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView)
            setupClockButton(storedView)
            setupWebview(storedView)
            return storedView
        } else {
            // Cleared first, so the page counts as unloaded until onWebContentStopLoading sees a
            // successful load.
            AppConfig.dashboardLoaded = false
            setContentView(super.onCreateView(inflater, container, savedInstanceState))
            val jsInstance = WebJsBridge(requireContext())
            spinnerLayout?.visibility = View.GONE
            jsInstance.fragment = this
            // The host must be a NavigationActivity, otherwise these casts throw
            // ClassCastException.
            jsInstance.hostActivity = activity as NavigationActivity
            jsInstance.navigationListener = activity as NavigationActivity
            jsInstance.actionListener = activity as NavigationActivity
            jsInstance.eventListener = activity as NavigationActivity
            jsInstance.titleResId = R.string.dashboard
            // Page script reaches the bridge as window.Android; WebView exposes an added interface
            // only from the next page load on.
            mWebView!!.addJavascriptInterface(jsInstance, "Android")
            AppUtils.trackEventPage(
                getString(R.string.category_ui),
                getString(R.string.oncreateview) + " " + generatePageUrl(),
                getString(R.string.dashboardfragment),
                0L
            )
            storedView = getContentView()
            setupClockButton(storedView)
        }
        return getContentView()
    }

    override fun onWebContentStopLoading(isOffline: Boolean) {
        super.onWebContentStopLoading(isOffline)

        // Connected with the error view visible leaves the flag false; connected without an error
        // marks it loaded unless isOffline is set. Not connected emits StopLoadingEvent, clears
        // the flag and shows the status bar.
        if (NetworkUtils.isConnected(MyApplication.instance.isInternetConnected)) {
            val errorLayout = getErrorView()
            if (null != errorLayout && errorLayout.visibility == View.VISIBLE) {
                AppConfig.dashboardLoaded = false
                if (null != activity) {
                    val appCompatActivity: AppCompatActivity =
                        activity as AppCompatActivity
                    appCompatActivity.supportActionBar?.u()
                }
            } else {
                if (!isOffline) {
                    isContainerShown()
                    AppConfig.dashboardLoaded = true
                }
            }
        } else {
            MyApplication.instance.dispatcher.emitEvent(StopLoadingEvent())
            AppConfig.dashboardLoaded = false
            showStatusBar(getContentView())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
