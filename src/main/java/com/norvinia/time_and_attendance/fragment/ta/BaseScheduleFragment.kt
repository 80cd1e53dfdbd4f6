/*
 * Hosts a web page in a WebView and turns the page's JavaScript alerts, confirms and file-chooser
 * requests into app event-bus events. The pending JsResult or file callback is kept in companion
 * fields until the host answers through setJsAlertStatus, setJsConfirmStatus or
 * setJsActivityResult, which then resolve it. onCreateView either builds a fresh content view with
 * a JsBridge attached under the name "Android", or reuses the stored view. After each load,
 * onWebContentStopLoading sets the loaded flag and the bars from reachability and the error view's
 * state.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent
import app.support.AppUtils
import app.support.JsBridge
import java.io.File

abstract class BaseScheduleFragment : WebContentFragment(){

    /**
     * Companion fields are shared by every instance of every subclass of this class, so only one
     * dialog result and one file callback can be held at a time, and a newer request overwrites
     * the older handle.
     */
    companion object {
        var jsResult: JsResult? = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }

    override fun getWebChromeClient(): WebChromeClient{
       return object :  WebChromeClient() {
            /**
             * Returning true tells the WebView the app shows the dialog itself, so the page waits
             * until jsResult is confirmed through setJsAlertStatus.
             */
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                MyApplication.instance.ghEventBus.post(
                    JsAlertEvent().apply {
                        this.data = message
                    }
                )
                return true
            }

            /**
             * Same hand-off as onJsAlert, but the answer comes back through setJsConfirmStatus and
             * may be a confirm or a cancel.
             */
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                MyApplication.instance.ghEventBus.post(JsConfirmEvent().apply {
                    this.data = message

                })

                return true
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                // An earlier chooser request that was never answered is closed with null, which
                // the WebView treats as a cancel, before its callback is replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback?.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback

                // The event carries no data; the picker's outcome must come back through
                // setJsActivityResult.
                MyApplication.instance.ghEventBus.post(JsFileChooserEvent())

                return true
            }
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_Schedule_Page")

        // When the server is unreachable, the page is marked not loaded and a refresh is
        // requested; the error-view checks below are skipped.
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)

            return
        }

        // A visible error view marks the load as failed even when hasError is false, and the
        // action bar is shown again. If hasError is true but no error view is visible, neither
        // branch runs and the loaded flag keeps its value.
        if (errorView != null && errorView!!.visibility == View.VISIBLE) {
            resetLoadedFlag(false)

            if (activity != null) {
                val supportBar = (activity as AppCompatActivity).supportActionBar
                if (supportBar != null)
                    supportBar.show()
            }

        } else if (!hasError) {
            isContainerShown()
            resetLoadedFlag(true)
        }
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (getStoredView() == null || !isModuleLoaded() || areThereParameters()) {
            // Reached when no view is stored, the module is not marked loaded, or parameters are
            // pending; the flag starts false here and is set true only in onWebContentStopLoading
            // after a successful load.
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)
            val context = requireContext()
            val bridge = JsBridge()

            spinnerLayout?.visibility = View.GONE

            // Both casts throw ClassCastException unless the host activity is a
            // NavigationActivity.
            bridge.drawerListener = activity as NavigationActivity
            bridge.webPageListener = activity as NavigationActivity

            bridge.requestId = getFragmentTitleId()
            // mWebView must have been set by super.onCreateView; page scripts reach the bridge as
            // the global object Android.
            mWebView!!.addJavascriptInterface(bridge, "Android")

            AppUtils.logAnalyticsEvent(
                0,
                this.getString(R.string.category_ui),
                this.getString(R.string.oncreateview) + " " + generatePageUrl(),
                this.getString(R.string.baseschedulefragment)
            )

            setStoredView(contentView)
            return contentView

        } else {
            // Reuse path: the stored view is shown and set up again instead of being rebuilt, so
            // no new bridge is attached.
            isContainerShown()
            showStatusBar(getStoredView()!!)
            setupWebview(getStoredView())

            AppUtils.trackPendoEvent("HCM_Mobile_Schedule_Page")
            return getStoredView()
        }

    }

    /**
     * result.first is the picker's result code and result.second its returned Intent; a null
     * Intent gives the page null.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {

        if (result.second != null) {
            // The data Uri is null when the returned Intent carries several files in clip data.
            val selectedImage: Uri? = result.second?.data
            // Google Drive documents are copied to a local file before being handed to the page
            if (selectedImage != null && (("com.google.android.apps.docs.storage" == selectedImage.authority) ||
                ("com.google.android.apps.docs.storage.legacy" == selectedImage.authority))
            ) {
                // If getFileFromUri returns null, the page receives null instead of the remote
                // URI; on success it gets a one-element array with a file URI.
                val context = requireContext()
                val file: File? = AppUtils.getFileFromUri(context, result.second?.data!!)
                mFilePathCallback?.onReceiveValue(if (file != null) arrayOf(Uri.fromFile(file)) else null)

            } else {
                // parseResult yields the picked URIs, or null when the result code is not
                // RESULT_OK.
                mFilePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.first,
                        result.second
                    )
                )
            }
        } else {
            mFilePathCallback?.onReceiveValue(null)
        }
        // Cleared after every answer so the next onShowFileChooser finds no pending callback to
        // cancel.
        mFilePathCallback = null

    }

    /**
     * isConfirmed is not read; an alert has a single outcome, so the stored result is always
     * confirmed.
     */
    override fun setJsAlertStatus(isConfirmed: Boolean) {
        jsResult?.confirm()
    }

    /**
     * Does nothing if no dialog result is stored; otherwise the flag picks confirm or cancel.
     */
    override fun setJsConfirmStatus(isConfirmedStatus: Boolean) {
        if (jsResult != null) {
            if (isConfirmedStatus)
                jsResult?.confirm()
            else
                jsResult?.cancel()
        }
    }


}
