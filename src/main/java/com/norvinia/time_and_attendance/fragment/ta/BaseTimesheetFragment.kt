/*
 * Sends a web page's JavaScript alerts, confirms and file-chooser requests out of the WebView onto
 * the app's event bus, then completes them when the host calls setJsAlertStatus,
 * setJsConfirmStatus, setJsActivityResult or setJsActivityCameraResult. The pending JsResult and
 * file callback live in companion fields, so all instances and subclasses share them. A new dialog
 * overwrites the stored result, and a new chooser first answers the old callback with null.
 * onCreateView either reuses the subclass's stored view or builds a fresh page with a JsBridge.
 * onWebContentStopLoading then sets the subclass's loaded flag, which decides whether the next
 * onCreateView reuses that view.
 */
package com.norvinia.time_and_attendance.fragment.ta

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
import androidx.core.view.isVisible
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.PunchRecordLoader
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.support.JsBridge
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import events.EventBus
import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent
import events.TemplateNotFoundEvent

abstract class BaseTimesheetFragment : WebContentFragment() {

    companion object {
        /**
         * Callback for the file chooser now open. Every path that answers it sets it back to null,
         * so each WebView request gets at most one value.
         */
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
        /**
         * Result of the latest alert or confirm dialog. It is overwritten by each new dialog and
         * answered by setJsAlertStatus or setJsConfirmStatus.
         */
        var jsResult: JsResult? = null

        /** Hands result to handler (ErrorHandlerAdapter kind 3). */
        @JvmStatic
        fun invokeEventHandler(handler: (Any?) -> Any?, result: Any?) {
            // The handler's return value is discarded.
            handler.invoke(result)
        }
    }

    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Returning true below tells the WebView the app shows the alert itself. The page
                // waits until confirm is called on this stored result.
                jsResult = result
                val jsAlertEvent = JsAlertEvent()
                jsAlertEvent.data = message
                PunchRecordLoader.initEventBus(MyApplication.Companion)
                EventBus.subject.onNext(jsAlertEvent)
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // As with alerts, the page's confirm() call waits until setJsConfirmStatus
                // confirms or cancels this result.
                jsResult = result
                val jsConfirmEvent = JsConfirmEvent()
                jsConfirmEvent.data = message
                PunchRecordLoader.initEventBus(MyApplication.Companion)
                EventBus.subject.onNext(jsConfirmEvent)
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {

                // A chooser still pending is answered with null, which the WebView treats as
                // cancelled, before the new callback replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }

                mFilePathCallback = filePathCallback
                val jsFileChooser = JsFileChooserEvent()
                jsFileChooser.data = "show_source"
                PunchRecordLoader.initEventBus(MyApplication.Companion)
                EventBus.subject.onNext(jsFileChooser)
                return true
            }
        }
    }

    /**
     * Subscribes only when disposable is non-null. The observer is added to it, so disposing it
     * ends the subscription. Only TemplateNotFoundEvent is acted on; other events are ignored, and
     * a bus error is logged to analytics.
     */
    private fun registerEventBusListener() {
        disposable?.let { cs ->
            PunchRecordLoader.initEventBus(MyApplication.Companion)
            val bus = EventBus.subject
            val observer = LambdaObserver<Any>(
                { result ->
                    when (result) {
                        is TemplateNotFoundEvent -> activity?.runOnUiThread { showNoTimesheetsError() }
                    }
                },
                { _: Throwable ->
                    AppUtils.logAnalyticsEvent(
                        0L,
                        getString(R.string.category_ui),
                        getString(R.string.terminationeventerror),
                        getString(R.string.basetimesheetfragment)
                    )
                },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
            bus.subscribe(observer)
            cs.add(observer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; if disposable is still null at this point, no listener is
        // registered.
        registerEventBusListener()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse path: a view stored by this subclass exists, its module is flagged loaded and
        // there are no parameters. The same view is returned without reloading the page.
        if (getStoredView() != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(getStoredView()!!)
            setupWebview(getStoredView())
            AppUtils.trackPendoEvent("HCM_Mobile_TimeSheets_Page")
            return getStoredView()
        }

        // The module is marked not loaded until onWebContentStopLoading sets it true. A recreate
        // before then builds the page again instead of reusing it.
        resetLoadedFlag(false)

        contentView = super.onCreateView(inflater, container, savedInstanceState)
        // Throws if the fragment is not attached
        requireContext()
        // The host activity must be a NavigationActivity or the casts here throw.
        val jsBridge = JsBridge().apply {
            spinnerLayout?.visibility = View.GONE
            externalLinkListener = this@BaseTimesheetFragment
            drawerListener = activity as NavigationActivity
            webPageListener = activity as NavigationActivity
            requestId = getFragmentTitleId()
        }
        // Page JavaScript reaches the bridge as the global object Android.
        mWebView!!.addJavascriptInterface(jsBridge, "Android")

        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.basetimesheetfragment)
        )

        // Kept for the reuse path at the top of this method.
        setStoredView(contentView!!)
        return contentView
    }

    /**
     * The cases are checked in order. If the server is unreachable, a ContentRefreshEvent is
     * posted and the flag is cleared. If the error view is visible, the flag is cleared and the
     * action bar shown. With neither and no error, the flag is set true. When it is reachable and
     * hasError is true but no error view shows, the flag is left unchanged.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_TimeSheets_Page")

        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.getInstance().ghEventBus
            EventBus.subject.onNext(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)

        } else if (this.errorView?.isVisible == true) {
            resetLoadedFlag(false)
            if (activity != null) {
                (activity as AppCompatActivity).supportActionBar?.show()
            }

        } else if (!hasError) {
            isContainerShown()
            resetLoadedFlag(true)
        }
    }

    /**
     * Camera URIs go straight to the page, then the callback is dropped.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {
        if (mFilePathCallback != null) {
            mFilePathCallback!!.onReceiveValue(result)
        }

        mFilePathCallback = null
    }

    /**
     * A null intent answers with null, as a cancel. URIs from the two Drive storage authorities,
     * or any URI on API 34 and above, are turned into a File by AppUtils.getFileFromUri and passed
     * as a file URI. All others go through parseResult.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        if (result.second != null) {

            val fileUri = result.second?.data
            if (fileUri != null && ("com.google.android.apps.docs.storage" == fileUri.authority ||
                "com.google.android.apps.docs.storage.legacy" == fileUri.authority ||
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ) {
                val file = AppUtils.getFileFromUri(
                    requireContext(),
                    fileUri
                )

                if (mFilePathCallback != null) {
                    // If no File comes back, the page receives null, the same as a cancel.
                    mFilePathCallback!!.onReceiveValue(file?.let { arrayOf(Uri.fromFile(it)) })
                }
            } else {
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            result.first,
                            result.second
                        )
                    )
                }
            }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
            }
        }

        mFilePathCallback = null
    }

    /**
     * An alert has only one button, so status is ignored and the result is always confirmed.
     */
    override fun setJsAlertStatus(status: Boolean) {
        if (jsResult != null) {
            jsResult!!.confirm()
        }
    }

    /**
     * true makes the page's confirm() return true; false cancels it, and confirm() returns false.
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

}
