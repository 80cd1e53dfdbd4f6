/*
 * Hosts a web-based schedule page and passes its JavaScript alerts, confirms and file pickers to
 * native code and back. onCreateView returns the cached view when the module has loaded and there
 * are no parameters; otherwise it builds a fresh page and attaches a WebJsBridge as "Android".
 * ScheduleChromeClient stores each pending JsResult and file-chooser callback in the companion
 * object and posts an event, and the setJs* overrides later answer them. onWebContentStopLoading
 * sets the loaded flag from the network state, the error view and the load result, and that flag
 * decides whether the next onCreateView reuses the cached view.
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
import androidx.appcompat.app.AppCompatActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import events.StopLoadingEvent
import network.NetworkUtils
import utils.AppUtils
import utils.WebJsBridge

abstract class BaseScheduleFragment : WebContentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse needs all three conditions: a cached view, the loaded flag set in
        // onWebContentStopLoading, and no parameters; if any fails, the page is rebuilt.
        return if (storedView != null && isModuleLoaded && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView!!)
            setupWebview(storedView)
            storedView
        } else {
            // Cleared first, so a page that never finishes loading cleanly is not reused by the
            // next call.
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)
            WebJsBridge(requireContext()).apply {
                this@BaseScheduleFragment.spinnerLayout?.visibility = View.GONE
                // Both casts throw if the host activity is not a NavigationActivity.
                activity = this@BaseScheduleFragment.activity as NavigationActivity
                navigationActivity = this@BaseScheduleFragment.activity as NavigationActivity
                fragmentTitleId = this@BaseScheduleFragment.fragmentTitleId
                // Under the name "Android", page scripts reach this bridge as window.Android.
                mWebView!!.addJavascriptInterface(this, "Android")
            }

            AppUtils.trackEvent(
                getString(R.string.category_ui),
                getString(R.string.category_ui) + getString(R.string.oncreateview) + " " + generatePageUrl(),
                getString(R.string.baseschedulefragment),
                0L
            )
            // Cached so that a later onCreateView can return this view without reloading the page.
            storedView = contentView
            contentView
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)

        // No internet connection
        if (!NetworkUtils.isAvailable(MyApplication.appState.networkInfo)) {
            // Posts StopLoadingEvent to bus subscribers and keeps the flag false, so the next
            // onCreateView rebuilds the page.
            MyApplication.appState.eventBus.post(StopLoadingEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
        } else {
            // A visible error view keeps the flag false even when hasError is false.
            if (errorView != null && errorView!!.visibility == View.VISIBLE) {
                resetLoadedFlag(false)
                if (activity != null) {
                    (activity as AppCompatActivity).supportActionBar?.u()
                }
            } else if (!hasError) {
                // The module is marked loaded only when the network is up, no error view is
                // visible and hasError is false; with hasError true the flag is left as it was.
                isContainerShown()
                resetLoadedFlag(true)
            }
        }
    }

    /** Js related functions  */
    override fun setJsActivityResult(fileChooserResult: Pair<Int, Intent?>) {
        val data = fileChooserResult.second
        if (data != null) {
            // Throws if the returned Intent carries no URI.
            val uri = data.data!!

            // URIs of these providers are first turned into a local file
            if (uri.authority == "com.google.android.apps.docs.storage" ||
                uri.authority == "com.google.android.apps.docs.storage.legacy"
            ) {
                // For the two listed authorities, the page receives a file URI of the File that
                // AppUtils returns; any other URI goes through parseResult together with the
                // result code.
                val filePath = AppUtils.getFileFromUri(requireContext(), data.data!!)
                fileChooserCallback?.onReceiveValue(arrayOf(Uri.fromFile(filePath)))
            } else {
                fileChooserCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams
                        .parseResult(fileChooserResult.first, fileChooserResult.second))
            }
        } else {
            // A null Intent answers the page's file input with null.
            fileChooserCallback?.onReceiveValue(null)
        }
        // Cleared so that the callback is answered only once and the next chooser starts without
        // it.
        fileChooserCallback = null
    }

    override fun setJsAlertStatus(fileChooserResult: Boolean) {
        // The Boolean is not read; an alert is always confirmed.
        pendingJsResult?.confirm()
    }

    override fun setJsConfirmStatus(fileChooserResult: Boolean) {
        pendingJsResult?.let {
            // true confirms and false cancels the JavaScript confirm that is waiting.
            if (fileChooserResult) {
                it.confirm()
            } else {
                it.cancel()
            }
        }
    }

    /**
     * This client is what fills pendingJsResult and fileChooserCallback.
     */
    override fun getWebChromeClient(): WebChromeClient = ScheduleChromeClient()

    /**
     * Shared by every BaseScheduleFragment instance and by ScheduleChromeClient, so only one
     * pending dialog result and one chooser callback are held at a time.
     */
    companion object {
        /** Js related variables  */
        var pendingJsResult: JsResult? = null
        var fileChooserCallback: ValueCallback<Array<Uri?>?>? =
            null
    }
}
