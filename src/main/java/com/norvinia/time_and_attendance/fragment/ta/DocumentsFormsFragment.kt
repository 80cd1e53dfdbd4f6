/*
 * Shows the employee documents page in a WebView. onCreateView returns the companion's stored view
 * while UserSession.documentsLoaded is set and no parameters are pending. Otherwise it builds a
 * view and attaches a JsBridge named Android. onWebContentStopLoading sets or clears that flag
 * depending on how the load ended. Alerts, confirms and file chooser requests are posted to the
 * app event bus. The chooser event carries show_source and this container's name, and the answer
 * returns through setJsActivityResult for picked files or setJsActivityCameraResult for camera
 * captures.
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

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R

import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent

import app.session.UserSession

import app.support.AppUtils
import app.support.JsBridge

import java.io.File

class DocumentsFormsFragment : WebContentFragment() {
    override fun getContainerName(): String
        = "BfEmployeeDocuments"

    /**
     * Example: employee id 42 gives the saved server_url followed by
     * /secure/benefits/mobile/documents?company_employee_id=42, which getURLWithParameters then
     * extends; no time zone is sent.
     */
    override fun generatePageUrl(): String {
        val companion = MyApplication.Companion
        val server = ResourceCloser.getStringPreference(
            companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(companion, "LoginInfo", 0), "server_url"
        )
        val url: String = server +
            "/secure/benefits/mobile/documents?company_employee_id=" +
            GhModelEmployee.company_employee_id
        return getURLWithParameters(url)
    }

    /**
     * Early returns make three exclusive outcomes. An unreachable network posts a refresh, clears
     * the flag and shows the status bar. A visible error view clears the flag and hides the action
     * bar. Otherwise a load without error marks the container shown and sets the flag. With
     * hasError true and no visible error view, the flag is left unchanged.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_DocumentsForms_Page")
        if (!ConnectivityChecks.isReachable(MyApplication)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
            return
        }
        val errorView: View? = this.errorView
        if (errorView != null && errorView.visibility == View.VISIBLE) {
            resetLoadedFlag(false)

            // Hide the ActionBar
            if (activity != null) {
                val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
                actionBar?.hide()
            }
            return
        }
        if (!hasError) {
            isContainerShown()
            resetLoadedFlag(true)
        }
    }

    /**
     * Reuses the stored view only when it exists, the documents flag is set and no parameters are
     * pending. Otherwise the flag is cleared, and a fresh view is built and stored.
     */
    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Logged before the cache check, so this entry is written whether or not the stored view
        // is reused.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.documentformsfragment)
        )
        if (storedView != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView)
            setupWebview(storedView)
            AppUtils.trackPendoEvent("HCM_Mobile_DocumentsForms_Page")
            return storedView
        } else {
            resetLoadedFlag(false)
        }
        contentView = super.onCreateView(inflater, viewGroup, savedInstanceState)

        val jsBridge = JsBridge()
        if (jsBridge != null) {
            jsBridge.externalLinkListener = this
            val spinnerLayout = spinnerLayout
            // The spinner layout is hidden on every fresh build.
            spinnerLayout?.visibility = View.GONE

            // These casts throw ClassCastException if the host activity is not a
            // NavigationActivity.
            jsBridge.drawerListener = activity as NavigationActivity
            jsBridge.webPageListener = activity as NavigationActivity
            jsBridge.requestId = getFragmentTitleId()
        }

        // add interface for custom JS for injection
        mWebView!!.addJavascriptInterface(jsBridge, "Android")
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + generatePageUrl(),
            getString(R.string.documentformsfragment)
        )

        // Kept in the companion object so the next instance can reuse it while the loaded flag
        // holds.
        storedView = contentView
        return contentView
    }

    override fun getFragmentTitleId(): Int {
        return R.string.documents_forms
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.documentsLoaded

    override fun getStoredView(): View?
        = Companion.storedView
    override fun setStoredView(value: View?) {
            Companion.storedView = value
        }

    override fun getFragmentPageId(): Int
        = R.id.documentsForms

    /**
     * Returning true hands each dialog or chooser to the app, so the page waits until the stored
     * JsResult or file callback is answered.
     */
    override fun getWebChromeClient(): WebChromeClient
        = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                val event = JsAlertEvent()
                event.data = message
                MyApplication.instance.ghEventBus.post(event)

                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                val event = JsConfirmEvent()
                event.data = message
                MyApplication.instance.ghEventBus.post(event)

                return true
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // A callback that is still pending is answered with null before it is replaced,
                // which ends the page's earlier request.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback
                val event = JsFileChooserEvent()
                // This chooser event names its source in data and this container in extra.
                event.data = "show_source"
                event.extra = getContainerName()
                MyApplication.instance.ghEventBus.post(event)

                return true
            }
        }

    override fun resetLoadedFlag(isReachable: Boolean) {
        UserSession.documentsLoaded = isReachable
    }

    /**
     * Confirms any pending alert regardless of status.
     */
    override fun setJsAlertStatus(status: Boolean) {
        jsResult?.confirm()
    }

    /**
     * true confirms and false cancels the pending confirm; with none pending, nothing happens.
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

    /**
     * Camera captures arrive as ready URIs and go to the page unchanged. The callback is then
     * cleared so it is answered only once.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(result)
        }

        mFilePathCallback = null
    }

    /**
     * Example: on API 34 or later, any data URI is made into a File and returned as a file URI, or
     * as null when no file is produced. Below 34, only the two docs storage authorities take that
     * path, and the rest use parseResult with result.first.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        val intent: Intent? = result.second
        // A null intent sends null to the page. A non-null intent without a data URI goes to
        // parseResult.
        if (intent != null) {
            val authority: String? = intent.data?.authority
            if (intent.data != null && ("com.google.android.apps.docs.storage" == authority ||
                "com.google.android.apps.docs.storage.legacy" == authority ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ) {
                val file: File? = AppUtils.getFileFromUri(requireContext(), intent.data!!)
                if (mFilePathCallback != null) {
                    val uris: Array<Uri>? = file?.let { arrayOf(Uri.fromFile(it)) }
                    mFilePathCallback!!.onReceiveValue(uris)
                }
            } else {
                mFilePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.first, intent
                    )
                )
            }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
            }
        }

        // Cleared on every path so the next chooser request starts with no callback pending.
        mFilePathCallback = null
    }

    /**
     * Kept apart from the dashboard's companion, so each fragment holds its own stored view and
     * pending results across instances.
     */
    companion object {
        var storedView: View? = null
        var jsResult: JsResult? = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }
}
