/*
 * Hosts a web-based time-off page and passes its JavaScript alerts, confirms, file pickers and
 * camera captures between the page and native code. onCreateView reuses the cached view only when
 * the module has loaded and there are no parameters; otherwise it builds a new page with a
 * WebJsBridge that also holds this fragment. TimeoffChromeClient stores the pending JsResult and
 * chooser callback in the companion object, and the setJs* overrides answer them after the user
 * responds. onWebContentStopLoading sets the loaded flag that governs this reuse.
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

abstract class BaseTimeoffFragment protected constructor() : WebContentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached view is reused only if all three conditions hold; any miss rebuilds and reloads
        // the page.
        return if (storedView != null && isModuleLoaded && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView)
            setupWebview(storedView)
            storedView
        } else {
            // Reset before building, so an unfinished load is never treated as loaded.
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)
            WebJsBridge(requireContext()).apply {
                // Unlike the schedule bridge, this bridge is also given the fragment itself.
                fragment = this@BaseTimeoffFragment
                this@BaseTimeoffFragment.spinnerLayout?.visibility = View.GONE
                // Throws ClassCastException if the host activity is not a NavigationActivity.
                activity = this@BaseTimeoffFragment.activity as NavigationActivity
                navigationActivity = this@BaseTimeoffFragment.activity as NavigationActivity
                fragmentTitleId = this@BaseTimeoffFragment.fragmentTitleId
                // Exposes the bridge to page scripts as window.Android.
                mWebView!!.addJavascriptInterface(this, "Android")
            }

            AppUtils.trackEvent(
                getString(R.string.category_ui),
                getString(R.string.category_ui) + getString(R.string.oncreateview) + " " + generatePageUrl(),
                getString(R.string.basetimeofffragment),
                0L
            )
            // Kept for reuse by a later onCreateView once the loaded flag is true.
            storedView = contentView
            contentView
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)

        // No internet connection
        if (!NetworkUtils.isAvailable(MyApplication.appState.networkInfo)) {
            // With no network, subscribers receive StopLoadingEvent and the flag stays false, so
            // the page reloads next time.
            MyApplication.appState.eventBus.post(StopLoadingEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
        } else {
            // A visible error view wins over hasError and keeps the module marked unloaded.
            if (errorView != null && errorView!!.visibility == View.VISIBLE) {
                resetLoadedFlag(false)
                if (activity != null) {
                    (activity as AppCompatActivity).supportActionBar?.u()
                }
            } else if (!hasError) {
                isContainerShown()
                // Set only on a clean load with network and no visible error view; hasError true
                // leaves the flag unchanged.
                resetLoadedFlag(true)
            }
        }
    }

    /** Js related functions  */
    override fun setJsActivityResult(fileChooserResult: Pair<Int, Intent?>) {
        val data = fileChooserResult.second
        if (data != null) {
            // Throws if the Intent has no URI.
            val uri = data.data!!

            // URIs of these providers are first turned into a local file
            if (uri.authority == "com.google.android.apps.docs.storage" ||
                uri.authority == "com.google.android.apps.docs.storage.legacy"
            ) {
                // URIs from the two listed authorities reach the page as a file URI of the File
                // that AppUtils returns; any other URI is handled by parseResult.
                val filePath = AppUtils.getFileFromUri(requireContext(), data.data!!)
                fileChooserCallback?.onReceiveValue(arrayOf(Uri.fromFile(filePath)))
            } else {
                fileChooserCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams
                        .parseResult(fileChooserResult.first, fileChooserResult.second)
                )
            }
        } else {
            // A null Intent answers the page with null.
            fileChooserCallback?.onReceiveValue(null)
        }
        // Cleared so that each chooser callback is answered at most once.
        fileChooserCallback = null
    }

    override fun setJsActivityCameraResult(filePath: Array<Uri?>) {
        // Camera URIs go to the page unchanged; the callback is then cleared so it cannot be
        // answered again.
        fileChooserCallback?.onReceiveValue(filePath)
        fileChooserCallback = null
    }

    override fun setJsAlertStatus(fileChooserResult: Boolean) {
        // The argument is ignored, and the alert is always confirmed.
        pendingJsResult?.confirm()
    }

    override fun setJsConfirmStatus(fileChooserResult: Boolean) {
        pendingJsResult?.let {
            // true confirms the pending JavaScript confirm and false cancels it.
            if (fileChooserResult) {
                it.confirm()
            } else {
                it.cancel()
            }
        }
    }

    /**
     * This client stores dialogs and chooser callbacks in this class's companion object.
     */
    override fun getWebChromeClient(): WebChromeClient = TimeoffChromeClient()

    /**
     * Static state shared by all BaseTimeoffFragment instances and by TimeoffChromeClient, so one
     * pending dialog and one chooser callback are held at a time.
     */
    companion object {
        /** Js related variables  */
        var pendingJsResult: JsResult? = null
        var fileChooserCallback: ValueCallback<Array<Uri?>?>? =
            null
    }
}
