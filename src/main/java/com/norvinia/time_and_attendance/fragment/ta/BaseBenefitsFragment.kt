/*
 * Shows a benefits web page in a WebView and passes the page's JavaScript alerts, confirms and
 * file pickers to the rest of the app over the event bus. The chrome client stores the pending
 * JsResult or file callback in companion fields and posts an event. The host answers later through
 * setJsAlertStatus, setJsConfirmStatus, setJsActivityResult or setJsActivityCameraResult, and each
 * of these resolves the stored handle. onCreateView reuses a stored view when it can; otherwise it
 * builds a new one and attaches a JsBridge. onWebContentStopLoading decides the loaded flag from
 * reachability, the error view and the load result.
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

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R

import app.support.AppUtils
import app.support.JsBridge

import java.io.File


import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent

@Suppress("DEPRECATION")
abstract class BaseBenefitsFragment : WebContentFragment() {
    override fun getWebChromeClient(): WebChromeClient
        {
            return object : WebChromeClient() {
                /**
                 * Returning true tells the WebView the dialog is handled here, so the page waits
                 * until the stored jsResult is confirmed through setJsAlertStatus.
                 */
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    jsResult = result
                    val event = JsAlertEvent()
                    event.data = message
                    MyApplication.instance.ghEventBus.post(event)
                    return true
                }

                /**
                 * The page waits on the stored jsResult until setJsConfirmStatus confirms it for
                 * true or cancels it for false.
                 */
                override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    jsResult = result
                    val event = JsConfirmEvent()
                    event.data = message
                    MyApplication.instance.ghEventBus.post(event)
                    return true
                }

                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                    // Each file callback must be answered once, so an earlier request still
                    // pending is completed with null (no file) before the new one replaces it.
                    if (mFilePathCallback != null) {
                        mFilePathCallback!!.onReceiveValue(null)
                        mFilePathCallback = null
                    }
                    mFilePathCallback = filePathCallback

                    val event = JsFileChooserEvent()
                    // The chosen files return later through setJsActivityResult or
                    // setJsActivityCameraResult, and both complete mFilePathCallback.
                    event.data = "show_source"
                    event.extra = "BfEmployeeDashboard"
                    MyApplication.instance.ghEventBus.post(event)
                    return true
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached view is reused only when all three checks pass; otherwise the loaded flag is
        // cleared so the page is built and loaded again.
        if (getStoredView() != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(getStoredView())
            setupWebview(getStoredView())
            AppUtils.trackPendoEvent("HCM_Mobile_Benefits_Page")
            return getStoredView()
        }
        resetLoadedFlag(false)
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        // Fails fast if the fragment is not attached
        requireContext()
        val bridge = JsBridge()
        bridge.externalLinkListener = this
        spinnerLayout?.visibility = View.GONE
        // These casts assume the host activity is a NavigationActivity; any other host throws a
        // ClassCastException.
        bridge.drawerListener = activity as NavigationActivity
        bridge.webPageListener = activity as NavigationActivity
        bridge.personalInfoListener = activity as NavigationActivity
        bridge.requestId = getFragmentTitleId()
        // Registered under the name "Android", so the page's script reaches the bridge's methods
        // through that object.
        mWebView!!.addJavascriptInterface(bridge, "Android")

        AppUtils.logAnalyticsEvent(
                0L,
                getString(R.string.category_ui),
                getString(R.string.oncreateview) + generatePageUrl(),
                getString(R.string.baseschedulefragment))

        // Storing the view lets a later onCreateView take the reuse path.
        setStoredView(contentView)
        return contentView
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_Benefits_Page")
        // When the host is unreachable, a refresh event is posted and the flag stays false
        // whatever hasError says. A visible error view also leaves the flag false and shows the
        // action bar again. Only a load without an error marks the module loaded.
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
            return
        } else if (errorView != null && errorView!!.visibility == View.VISIBLE) {
            resetLoadedFlag(false)
            if (activity != null) {
                val actionBar = (activity as AppCompatActivity).supportActionBar
                actionBar?.show()
            }
        } else if (!hasError) {
            isContainerShown()
            resetLoadedFlag(true)
        }
    }

    override fun setJsActivityCameraResult(result: Array<Uri>) {
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(result)
        }
        // Cleared even when it was already null, so the next chooser starts with no pending
        // callback.
        mFilePathCallback = null
    }

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        val data: Intent? = result.second
        if (data != null) {
            val uri: Uri? = data.data
            // For these two provider authorities, or for any uri on UPSIDE_DOWN_CAKE or newer, the
            // content is copied to a File and returned as a file uri. If getFileFromUri gives
            // null, the page receives null. Other uris go through parseResult with the result code
            // and intent.
            if (uri != null && (("com.google.android.apps.docs.storage" == uri.authority
                            || "com.google.android.apps.docs.storage.legacy" == uri.authority)
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                val file: File? = AppUtils.getFileFromUri(requireContext(), uri)
                if (mFilePathCallback != null) {
                    val fileUriArray = file?.let { arrayOf(Uri.fromFile(it)) }
                    mFilePathCallback!!.onReceiveValue(fileUriArray)
                }
            } else if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.first, data))
            }
        } else if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(null)
        }
        mFilePathCallback = null
    }

    /**
     * An alert has only one button, so it is confirmed whatever status is passed.
     */
    override fun setJsAlertStatus(status: Boolean) {
        if (jsResult != null) {
            jsResult!!.confirm()
        }
    }

    override fun setJsConfirmStatus(status: Boolean) {
        if (jsResult != null) {
            if (status) {
                jsResult!!.confirm()
            } else {
                jsResult!!.cancel()
            }
        }
    }

    companion object {
        /**
         * These live in the companion, so every instance shares them and the most recent dialog or
         * chooser overwrites earlier ones.
         */
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
        var jsResult: JsResult? = null
    }
}
