/*
 * Shows a time-off web page in a WebView and relays its JavaScript alerts, confirms and
 * file-chooser requests to the app event bus. The JsResult or file callback from the page is
 * parked in companion fields until the host answers through setJsAlertStatus, setJsConfirmStatus,
 * setJsActivityResult or setJsActivityCameraResult. onCreateView either builds a new view with a
 * JsBridge exposed as "Android" or reuses the stored one. onWebContentStopLoading sets the loaded
 * flag and bars once a load ends.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.annotation.SuppressLint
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

abstract class BaseTimeoffFragment  : WebContentFragment() {

    /**
     * This companion is separate from BaseScheduleFragment's, but is shared by all instances of
     * this class's subclasses, so one pending dialog and one pending file request exist at a time.
     */
    companion object {
        var jsResult: JsResult? = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }

    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Returning true keeps the page waiting until the stored result is confirmed in
             * setJsAlertStatus.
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
             * The stored result is settled later by setJsConfirmStatus with either confirm or
             * cancel.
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

                // A callback still pending from an earlier request is answered with null first, so
                // it is cancelled rather than silently dropped.
                if (mFilePathCallback != null) {
                    mFilePathCallback?.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback

                // The event carries the string "show_source" in data; the answer returns through
                // setJsActivityResult or setJsActivityCameraResult.
                MyApplication.instance.ghEventBus.post(
                    JsFileChooserEvent().apply {
                        this.data = "show_source"
                    })

                return true
            }
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_TimeOff_Page")

        // Without reachability the load counts as failed, a refresh is requested, and the
        // error-view checks are skipped.
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)

            return
        }

        // A visible error view resets the loaded flag and brings back the action bar; when
        // hasError is true and no error view shows, nothing changes.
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
            // Builds a new view when none is stored, the module is not marked loaded, or
            // parameters are pending; the loaded flag becomes true only after a good load in
            // onWebContentStopLoading.
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)

            val context = requireContext()
            val bridge = JsBridge()
            // This fragment itself receives the bridge's external-link callbacks.
            bridge.externalLinkListener = this

            spinnerLayout?.visibility = View.GONE

            // Throws ClassCastException unless the host activity is a NavigationActivity.
            bridge.drawerListener = activity as NavigationActivity
            bridge.webPageListener = activity as NavigationActivity

            bridge.requestId = getFragmentTitleId()
            // mWebView must already exist from super.onCreateView; page scripts reach the bridge
            // as the global object Android.
            mWebView!!.addJavascriptInterface(bridge, "Android")
            AppUtils.logAnalyticsEvent(
                0,
                this.getString(R.string.category_ui),
                this.getString(R.string.oncreateview) + " " + generatePageUrl(),
                this.getString(R.string.basetimeofffragment)
            )

            setStoredView(contentView)
            return contentView

        } else {
            // Reuse path: the stored view is set up again and returned without adding a new
            // bridge.
            isContainerShown()
            showStatusBar(getStoredView())

            setupWebview(getStoredView())
            AppUtils.trackPendoEvent("HCM_Mobile_TimeOff_Page")
            return getStoredView()
        }

    }

    /**
     * Camera captures arrive as ready URIs and are passed straight to the page, then the callback
     * is cleared.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {
        mFilePathCallback?.onReceiveValue(result)
        mFilePathCallback = null
    }

    /**
     * result.first is the result code and result.second the returned Intent; a null Intent hands
     * the page null.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {

        if (result.second != null) {
            // The data Uri is null when the returned Intent carries several files in clip data.
            val selectedImage: Uri? = result.second?.data
            // Google Drive documents (and every pick on API 34+) are copied to a local file first
            if (selectedImage != null && (("com.google.android.apps.docs.storage" == selectedImage.authority) ||
                ("com.google.android.apps.docs.storage.legacy" == selectedImage.authority) ||
                (Build.VERSION.SDK_INT >= 34))
            ) {
                // On API 34 and above every pick with a single data URI takes this copy path,
                // whatever its provider; a multi-file result with null data still goes to
                // parseResult. The data!! cannot fail because selectedImage was checked non-null.
                val context = requireContext()
                val file: File? = AppUtils.getFileFromUri(context, result.second?.data!!)
                mFilePathCallback?.onReceiveValue(if (file != null) arrayOf(Uri.fromFile(file)) else null)

            } else {
                // parseResult returns the chosen URIs, or null if the result code is not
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
        // Always cleared so the next chooser request does not find a stale callback.
        mFilePathCallback = null

    }

    /**
     * The flag is ignored; an alert can only be acknowledged, so the stored result is confirmed.
     */
    override fun setJsAlertStatus(isConfirmed: Boolean) {
        jsResult?.confirm()
    }

    /**
     * With no stored result nothing happens; otherwise true confirms and false cancels.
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
