/*
 * Shows the enrollment history page in a WebView and bridges the page's JavaScript alerts,
 * confirms and file picks to the hosting activity through the app event bus. onCreateView returns
 * the cached view while UserSession says the module is loaded and there are no parameters;
 * otherwise it builds a new view, attaches a JsBridge and caches it. onWebContentStopLoading
 * decides whether that flag is set or cleared. The WebChromeClient parks each pending JsResult or
 * file callback in companion fields. The setJs* methods, called later with the user's answer,
 * settle those fields and clear the file callback.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent
import app.session.UserSession
import app.support.AppUtils
import app.support.JsBridge
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import java.io.File

class EnrollmentHistoryFragment : WebContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+" "+generatePageUrl(),getString(R.string.enrollmenthistoryfragment))
        // Reuse only applies when a view was cached, the session flag says this page finished
        // loading cleanly, and no parameters are pending; any other case rebuilds the view and
        // reloads the page.
        if (storedView != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView)
            setupWebview(storedView)
            AppUtils.trackPendoEvent("HCM_Mobile_EnrollmentHistory_Page")
            return storedView
        } else {
            // The flag is cleared before the rebuild, so the page counts as not loaded until
            // onWebContentStopLoading sets it again after a load without errors.
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)
            requireContext()
            val webBridge = JsBridge()
            webBridge.externalLinkListener = this
            val loadingSpinner = spinnerLayout
            loadingSpinner?.visibility = View.GONE
            // Both casts require the host to be a NavigationActivity; a null activity or a
            // different activity type throws here.
            webBridge.drawerListener = (activity as NavigationActivity?)!!
            webBridge.webPageListener = (activity as NavigationActivity?)!!
            webBridge.requestId = getFragmentTitleId()
            // mWebView is created by super.onCreateView above, so this must come after that call;
            // page scripts reach the bridge as the global object "Android".
            mWebView!!.addJavascriptInterface(webBridge, "Android")
            AppUtils.logAnalyticsEvent(0L, getString(R.string.category_ui),getString(R.string.oncreateview)+generatePageUrl(),getString(R.string.enrollmenthistoryfragment))
            // Kept in the companion, so a later instance of this fragment can return the same view
            // instead of loading again.
            storedView = contentView

        }
        return contentView
    }

    /**
     * The load end has three outcomes. With no reachable network, a refresh event is posted and
     * the flag is cleared. If the error view is showing, the flag is cleared and the action bar is
     * shown again. A clean load sets the flag.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_EnrollmentHistory_Page")
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
        } else {
            if (errorView != null && errorView!!.visibility == View.VISIBLE) {
                resetLoadedFlag(false)
                if (activity != null) {
                    val ab = (activity as AppCompatActivity?)!!.supportActionBar
                    ab?.show()
                }
            } else if (!hasError) {

                // When hasError is true and the error view is not visible, none of the branches
                // runs, so the flag keeps its current value.
                isContainerShown()
                resetLoadedFlag(true)
            }
        }
    }

    /**
     * Builds the URL from the stored server_url preference, the fixed enrollment-history path and
     * the employee id, then passes it through getURLWithParameters.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion,
                R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) +
                    "/secure/benefits/mobile/enrollment-history?company_employee_id="
                    + GhModelEmployee.company_employee_id
        )
    }

    override fun getContainerName(): String
        = "BfEmployeeEmploymentHistory"
    override fun getFragmentPageId(): Int
        = R.id.enrollmentHistory
    override fun isModuleLoaded(): Boolean
        = UserSession.isEnrollmentHistoryLoaded

    /**
     * The flag is held in UserSession rather than in the fragment, so it outlives this instance
     * and is read back by isModuleLoaded.
     */
    override fun resetLoadedFlag(loadFlag: Boolean) {
        UserSession.isEnrollmentHistoryLoaded = loadFlag
    }

    override fun getFragmentTitleId(): Int
        = R.string.enrollment_history

    override fun getStoredView(): View? {
        return storedView
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    /**
     * Sends the activity result to the callback saved by onShowFileChooser, then clears that
     * callback. A null Intent answers null, and a null file copy also answers null.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        val data = result.second
        if (data != null) {
            val uri = data.data
            // Picks from these two provider authorities, and every pick on API 34
            // (UPSIDE_DOWN_CAKE) and later, take the local-copy branch. All other picks, and a
            // result without a data Uri, go through parseResult with the result code.
            if (uri == null || (!"com.google.android.apps.docs.storage".equals(uri.authority)
                && !"com.google.android.apps.docs.storage.legacy".equals(uri.authority)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ) {
                mFilePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.first,
                        data
                    )
                )
            } else {
                // Files from these document providers are copied to a local file first
                val file: File? = AppUtils.getFileFromUri(
                    requireContext(),
                    uri
                )
                // If getFileFromUri returns null, let yields null and the page receives no file.
                mFilePathCallback?.onReceiveValue(
                    file?.let { arrayOf(Uri.fromFile(it)) }
                )
            }
        } else {
            // No result Intent means nothing was picked, so the WebView gets null, which it treats
            // as a cancelled chooser.
            mFilePathCallback?.onReceiveValue(null)
        }
        // Clearing the callback here means the next onShowFileChooser does not find a stale
        // callback to cancel.
        mFilePathCallback = null
    }

    /**
     * Camera captures skip the Intent parsing and are passed straight to the pending callback,
     * which is then cleared.
     */
    override fun setJsActivityCameraResult(results: Array<Uri>) {
        mFilePathCallback?.onReceiveValue(results)
        mFilePathCallback = null
    }

    /**
     * status is not read: an alert has only one outcome, so the stored result is always confirmed.
     */
    override fun setJsAlertStatus(status: Boolean) {

        jsResult?.confirm()
    }

    /**
     * true confirms and false cancels the pending JavaScript confirm. With no stored result this
     * does nothing.
     */
    override fun setJsConfirmStatus(status: Boolean) {
        if (jsResult != null) {
            if (status) {
                jsResult!!.confirm()
            } else {
                jsResult!!.cancel()
            }
        }

    }

    override fun getWebChromeClient(): WebChromeClient
        {
            // Each override returns true, so the WebView waits for the app to answer instead of
            // showing its own dialog or chooser.
            return object : WebChromeClient() {
                override fun onJsAlert(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    // The result is stored so that setJsAlertStatus can settle it after the
                    // activity has shown the message carried by the event.
                    jsResult = result
                    val ghJsAlertEvent = JsAlertEvent()
                    ghJsAlertEvent.data = message
                    MyApplication.instance.ghEventBus.post(ghJsAlertEvent)
                    return true
                }

                override fun onJsConfirm(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
                ): Boolean {
                    // Same pattern as the alert, but setJsConfirmStatus settles the result with
                    // confirm or cancel.
                    jsResult = result
                    val ghJsConfirmEvent = JsConfirmEvent()
                    ghJsConfirmEvent.data = message
                    MyApplication.instance.ghEventBus.post(ghJsConfirmEvent)
                    return true
                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    // A new chooser request replaces an unanswered one, so the old callback is
                    // first answered with null and the earlier request ends as cancelled.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                        mFilePathCallback = null
                    }
                    mFilePathCallback = filePathCallback
                    val ghJsFileChooserEvent = JsFileChooserEvent()
                    // The event asks the activity to show a source choice. The result comes back
                    // through setJsActivityResult or setJsActivityCameraResult.
                    ghJsFileChooserEvent.data = "show_source"
                    ghJsFileChooserEvent.extra = "BfEmployeeDocuments"
                    MyApplication.instance.ghEventBus.post(ghJsFileChooserEvent)
                    return true
                }
            }
        }

    /**
     * Companion fields are shared by every instance of this fragment, so the cached view and
     * pending callbacks outlive a single fragment object.
     */
    companion object {
        var storedView: View? = null
        var jsResult: JsResult?  = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }
}
