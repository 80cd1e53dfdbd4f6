/*
 * Hosts the chat room web page on top of WebContentFragment. It builds the view once, with a
 * WebJsBridge named "Android" and a context menu on the WebView, then reuses that view while the
 * module is loaded and no parameters are pending. BaseChatRoomChromeClient stores alert, confirm
 * and file-chooser callbacks in the companion fields. The set* overrides answer them with the
 * user's choice, a picked file or camera URIs, and clear the file callback afterwards. Reusing the
 * view, and a failed load while online with no error view shown, both call chatStatus.refresh().
 */
package com.norvinia.time_attendance.fragment.ta

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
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
import common.AppUtils
import common.WebJsBridge
import events.StopLoadingEvent
import network.NetworkUtils

abstract class BaseChatRoomFragment : WebContentFragment() {

    val requestCode = 108
    companion object {
        /**
         * These are process-wide, so the latest dialog or chooser from any chat room fragment
         * overwrites an earlier pending one.
         */
        var pendingJsResult: JsResult? = null
        var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // if an image is long-clicked
        val result = mWebView?.hitTestResult
        // Only image hits are handled here. For these the extra holds the image source, and only
        // inline data:image sources get the menu.
        if (result?.type == WebView.HitTestResult.IMAGE_TYPE || result?.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Menu options to ask the user what they want to do with the image
            if(result?.extra != null && result.extra!!.contains("data:image")) {
                menu.setHeaderTitle(getString(R.string.select_option))
                // Items use ids 1 and 2. Their listeners return false, so the click is not
                // consumed here and passes on to the normal menu handling.
                menu.add(0, 1, 0, R.string.save_image).setOnMenuItemClickListener { false }
                menu.add(0, 2, 0, R.string.cancel).setOnMenuItemClickListener { false }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Reusing storedView keeps the live page; this path only repeats the setup steps and
        // refreshes chatStatus.
        if (storedView != null && isModuleLoaded() && areThereParameters() == false) {

            isContainerShown()
            showStatusBar(this.storedView)
            MyApplication.getInstance().chatStatus.refresh()
            setupWebview(this.storedView)

            return storedView
        }

        // Reinitialize the load content variables
        resetLoadedFlag(false)

        setContentView(super.onCreateView(inflater, container, savedInstanceState))

        val bridge = WebJsBridge(requireContext())

        val spinnerLayout = getSpinnerLayout()
        spinnerLayout?.visibility = View.GONE

        //setupjsbridge
        bridge.activity = activity as NavigationActivity
        bridge.hostActivity = activity as NavigationActivity
        bridge.chatRoomActivity = activity as NavigationActivity
        bridge.fragmentTitleId = fragmentTitleId

        // Exposes the bridge to page scripts as window.Android. The WebView is then registered for
        // context menus so that long presses reach onCreateContextMenu.
        mWebView!!.addJavascriptInterface(bridge, "Android")

        // Register the context menu for the web view.
        registerForContextMenu(mWebView!!)

        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.basechatroomfragment), 0L
        )
        // Stored so that the fast path above returns this same view.
        this.storedView = contentView
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onWebContentStopLoading(success: Boolean) {

        super.onWebContentStopLoading(success)

        val app = MyApplication.getInstance()
        // Order matters: offline is checked first, then a visible error view, then a plain
        // failure. Only the last branch sets the loaded flag to true and refreshes chatStatus.
        if (!NetworkUtils.isConnected(app.networkState)) {
            app.appState.post(StopLoadingEvent())

            resetLoadedFlag( false)
            showStatusBar(this.contentView)
        } else if(errorView?.visibility == View.VISIBLE){
            // Reinitialize the load content variables
            resetLoadedFlag(false)

            if(activity != null) {
                val actionBar = (activity as AppCompatActivity).supportActionBar
                actionBar?.u()
            }
        } else if (!success) {
            isContainerShown()
            resetLoadedFlag(true)
            MyApplication.getInstance().chatStatus.refresh()
        }
    }

    /**
     * Camera capture already yields URIs, so they go straight to the page. The callback is cleared
     * so that it is never answered twice.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {
        fileUploadCallback?.onReceiveValue(result)
        fileUploadCallback = null
    }

    /**
     * result.first is the result code and result.second the returned Intent; with no Intent the
     * page gets null. URIs from the two docs.storage authorities are turned into a local File and
     * passed as a file URI. Any other result goes through parseResult, which returns null unless
     * the code is RESULT_OK.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        when {
            result.second != null -> {
                val uri = (result.second as Intent?)?.data
                if("com.google.android.apps.docs.storage" == uri!!.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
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
     * An alert has one outcome, so status is ignored and the result is always confirmed.
     */
    override fun setJsAlertStatus(status: Boolean) {
        pendingJsResult?.confirm()
    }

    /**
     * Maps the user's choice onto the page's confirm(): true confirms and false cancels.
     */
    override fun setJsConfirmStatus(status: Boolean) {
        if(status)
            pendingJsResult?.confirm()
        else pendingJsResult?.cancel()
    }

    /**
     * Supplies the client that fills this class's companion fields, which links the client and the
     * fragment.
     */
    override fun getWebChromeClient(): WebChromeClient {
        return BaseChatRoomChromeClient()
    }

}
