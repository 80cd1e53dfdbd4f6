/*
 * Shows a server web page inside a WebView and reuses the previously built view when the subclass
 * reports its module as loaded and no parameters are pending. A WebJsBridge is exposed to page
 * scripts as "Android" and kept as the view's tag, so a reused view can be rebound to the current
 * fragment and activity. The nested chrome client stores pending dialog results and the
 * file-chooser callback in companion fields and posts events on AppState.bus. The listener
 * registered in onCreate routes those events back to handlers, and the set...Result/Status
 * overrides later complete the stored callbacks. Since the fields live in the companion, all
 * instances share one pending dialog and one pending chooser.
 */
package com.norvinia.time_attendance.fragment.ta

import util.AppUtils
import util.WebJsBridge
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import network.NetworkUtils
import ra.e
import rxbus.AppState
import events.FileChooserEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.StopLoadingEvent

abstract class BaseTimesheetFragment: WebContentFragment() {

    /**
     * The listener is registered before super.onCreate, and only when the inherited disposable is
     * already non-null at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        registerEventBusListener()
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //if the container and storedView is there, show it,
        if (getStoredView() != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(getStoredView()!!)
            (getStoredView()!!.tag as? WebJsBridge)?.let {
                it.fragment = this
                it.activityReference = (activity) as NavigationActivity
                it.navigatioActivity = (activity) as NavigationActivity
            }
            setupWebview(getStoredView())
            return getStoredView()
        }

        // Clearing the flag means a rebuilt page is not reused until onWebContentStopLoading marks
        // it loaded again.
        resetLoadedFlag(false)
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        val JSBridge = WebJsBridge(requireContext())
        spinnerLayout?.visibility = View.GONE
        JSBridge.fragment = this
        JSBridge.activityReference = (activity) as NavigationActivity
        JSBridge.navigatioActivity = (activity) as NavigationActivity
        JSBridge.fragmentTitle = getFragmentTitleId()
        mWebView!!.addJavascriptInterface(JSBridge, "Android")
        // The tag is how the reuse branch above finds this bridge again.
        contentView!!.tag = JSBridge
        AppUtils.logEvent(getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview)
                    + " "+ generatePageUrl(),getString(R.string.basetimesheetfragment),0)
        // The subclass decides where the view is kept, so a later onCreateView can return it
        // instead of reloading.
        setStoredView(contentView!!)
        return contentView
    }

    // Display web content according to the flag "loadedCachedData"
    override fun onWebContentStopLoading(loadedCachedData: Boolean) {
        super.onWebContentStopLoading(loadedCachedData)
        // With no network, StopLoadingEvent is posted and the flag is cleared, so the next
        // onCreateView rebuilds instead of reusing an offline page.
        if(!NetworkUtils.isNetworkAvailable(MyApplication.gzInstance.currentContext)) {
            MyApplication.gzInstance.rxBus.send(StopLoadingEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
        }else{
            // A visible error view also clears the flag, so the failed page is never reused.
            if (errorView != null && errorView?.visibility == View.VISIBLE) {

                resetLoadedFlag(false)
                if (activity != null) {

                    val appCompatAction =
                        (activity as AppCompatActivity).supportActionBar

                    appCompatAction?.u()
                }
            } else if (!loadedCachedData) {
                isContainerShown()
                resetLoadedFlag(true)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun registerEventBusListener() {

        if (disposable != null) {

            // Events are dispatched by runtime type: a Pair with a String first becomes an
            // activity result, and the stop-loading, alert, confirm and file-chooser events each
            // reach their handler.
            val disposableEvent = e<Any>({ o: Any? ->
                if (o != null) {
                    // A wrong payload, such as a non-Int second element or a null message, throws
                    // here and is only logged, so the subscriber keeps receiving events.
                    try {

                    if (o is Pair<*, *>) {
                        if (o.first is String) {
                            val action = o.first as String
                            val code = o.second as Int
                            fragmentActivityResult(action, code)

                        }
                    }
                    if (o is StopLoadingEvent) {
                        // Passing true as loadedCachedData means this path never sets the loaded
                        // flag to true.
                        val boolean = true
                        onWebContentStopLoading(boolean)
                    }
                    if (o is JsAlertEvent) {
                        onJsAlertReceived(o.message!!)
                    }
                    if (o is JsConfirmEvent) {
                        onJsAlertReceived(o.message!!)
                    }
                    if (o is FileChooserEvent) {

                        filechooserEvent(o.message!!)
                    }
                    } catch (ex: Exception) {
                        Log.e("BaseTimesheetFragment", "Bus event handling failed", ex)
                    }
                }
            }, { t: Throwable? -> })

            AppState.bus.N(disposableEvent)
            disposable!!.b(disposableEvent)
        }
    }

    override fun setJsActivityCameraResult(result: Array<Uri>) {
        // The callback is cleared after delivery, so each chooser request gets exactly one answer.
        fileChooserCallback?.onReceiveValue(result)
        fileChooserCallback = null
    }

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        // Google drive file selection result is handled here
        if (result.second == null) {
            fileChooserCallback?.onReceiveValue(null)
        } else if (result.second!!.data!!.authority == "com.google.android.apps.docs.storage" || result.second!!.data!!.authority == "com.google.android.apps.docs.storage.legacy") {
            val file = AppUtils.getFileFromUri(requireContext(), result.second!!.data!!)
            fileChooserCallback?.onReceiveValue(arrayOf(Uri.fromFile(file)))
        } else {
            fileChooserCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    result.first, result.second
                )
            )
        }
        fileChooserCallback = null
    }

    /**
     * The pending alert is confirmed whatever result is passed in. Nothing happens if no alert is
     * waiting.
     */
    override fun setJsAlertStatus(result: Boolean) {
        if (jsAlertResult != null) {
            jsAlertResult!!.confirm()
        }
    }

    /**
     * true confirms the pending confirm dialog and false cancels it, which sets the page's
     * confirm() return value.
     */
    override fun setJsConfirmStatus(result: Boolean) {
        if (result) {
            if (jsAlertResult != null) {
                jsAlertResult!!.confirm()
            }
        } else {
            if (jsAlertResult != null) {
                jsAlertResult!!.cancel()
            }
        }
    }

    override fun getWebChromeClient(): WebChromeClient {
        return TimesheetChromeClient()
    }


    /**
     * Every override returns true, which tells the WebView the app will finish the dialog or
     * chooser itself. The page stays waiting until the stored JsResult or callback is completed.
     */
    internal class TimesheetChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult?
        ): Boolean {
            jsAlertResult = result

            AppState.bus.d(JsAlertEvent().also { it.message = message })
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            jsAlertResult = result

            AppState.bus.d(JsConfirmEvent().also { it.message = message })
            return true
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // An unanswered earlier callback gets null before it is replaced, so the WebView is
            // never left waiting on it.
            if (fileChooserCallback != null) {
                fileChooserCallback!!.onReceiveValue(null)
                fileChooserCallback = null
            }
            fileChooserCallback = filePathCallback
            val command = "show_source"
            AppState.bus.d(FileChooserEvent().also { it.message = command })
            return true
        }
    }

    companion object {
        /**
         * Only one pending value is held per field, so a second dialog arriving before the first
         * is answered overwrites the first.
         */
        var jsAlertResult: JsResult? = null
        var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    }
}
