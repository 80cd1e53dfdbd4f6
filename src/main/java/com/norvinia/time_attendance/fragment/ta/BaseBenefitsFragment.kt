/*
 * Hosts a benefits web page on top of WebContentFragment. It reuses the view it built before while
 * the module is loaded and no parameters are pending; otherwise it builds the view again and
 * exposes a WebJsBridge to page scripts as "Android". The companion fields hold the callbacks that
 * BaseBenefitsChromeClient stores. setJsAlertStatus, setJsConfirmStatus and setJsActivityResult
 * answer those callbacks when the app reports back. onWebContentStopLoading sets the loaded flag
 * from network, error-view and success checks, in that order.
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
import common.AppUtils
import common.WebJsBridge
import events.StopLoadingEvent
import network.NetworkUtils

abstract class BaseBenefitsFragment : WebContentFragment() {

    companion object {
        /**
         * These are shared by every instance of every subclass, so a new dialog from any benefits
         * page replaces the one still pending.
         */
        var pendingJsResult: JsResult? = null
        var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Fast path: storedView outlives view recreation, so the page is not reloaded and only
        // container, status bar and WebView setup run again. Pending parameters force a full
        // rebuild.
        if (storedView != null && isModuleLoaded() && areThereParameters() == false) {

            isContainerShown()
            showStatusBar(this.storedView)
            setupWebview(this.storedView)

            return storedView
        }

        // Reinitialize the load content variables
        resetLoadedFlag(false)

        setContentView(super.onCreateView(inflater, container, savedInstanceState))

        val bridge = WebJsBridge(requireContext())
        bridge.fragmentBenefits = this

        val spinnerLayout = getSpinnerLayout()
        spinnerLayout?.visibility = View.GONE

        //setupjsbridge
        bridge.activity = activity as NavigationActivity
        bridge.hostActivity = activity as NavigationActivity
        bridge.benefitsActivity = activity as NavigationActivity
        bridge.fragmentTitleId = fragmentTitleId

        // The !! requires mWebView to be set once the parent view has been created above.
        mWebView!!.addJavascriptInterface(bridge, "Android")

        AppUtils.logEvent(
            getString(R.string.category_ui), getString(R.string.oncreateview) + generatePageUrl(),
            getString(R.string.baseschedulefragment), 0L
        )

        // Kept so that the fast path above returns this same view next time.
        this.storedView = contentView

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onWebContentStopLoading(success: Boolean) {

        super.onWebContentStopLoading(success)

        val app = MyApplication.getInstance()
        // The branches are checked in order, so being offline takes precedence over a visible
        // error view, and a visible error view over a plain failed load.
        if (!NetworkUtils.isConnected(app.networkState)) {
            app.appState.post(StopLoadingEvent())

            resetLoadedFlag( false)
            showStatusBar(this.contentView)
        } else if(errorView?.visibility == View.VISIBLE){
            // Reinitialize the load content variables
            resetLoadedFlag(true)

            if(activity != null) {
                val actionBar = (activity as AppCompatActivity).supportActionBar
                actionBar?.show()
            }
        } else if (!success) {
            isContainerShown()
            resetLoadedFlag(false)
        }
    }

    /**
     * result.first is the activity result code and result.second the returned Intent; a null
     * Intent answers the page with null. URIs from the two docs.storage authorities are turned
     * into a local File and sent as a file URI. Other results go through parseResult, which gives
     * null unless the code is RESULT_OK. The callback is cleared afterwards so that the next
     * chooser starts fresh.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        when {
            result.second != null -> {
                val uri = (result.second as Intent?)?.data
                if("com.google.android.apps.docs.storage" == uri?.authority || "com.google.android.apps.docs.storage.legacy" == uri?.authority) {
                    val saved = AppUtils.getFileFromUri(
                        requireContext(),
                        result.second?.data!!
                    )
                    fileUploadCallback?.onReceiveValue(arrayOf(Uri.fromFile(saved)))
                } else {
                    fileUploadCallback?.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            result.first as Int,
                            result.second
                        )
                    )
                }
            }
            else -> fileUploadCallback?.onReceiveValue(null)
        }
        fileUploadCallback = null
    }

    /**
     * An alert has only one outcome, so status is ignored and the page is always released with
     * confirm.
     */
    override fun setJsAlertStatus(status: Boolean) {
        pendingJsResult?.confirm()
    }

    /**
     * The page's confirm() returns true when this confirms and false when it cancels.
     */
    override fun setJsConfirmStatus(status: Boolean) {
        if(status)
            pendingJsResult?.confirm()
        else pendingJsResult?.cancel()
    }

    /**
     * Returns the client that fills this class's companion fields, which links the two classes.
     */
    override fun getWebChromeClient(): WebChromeClient {
        return BaseBenefitsChromeClient()
    }


}
