/*
 * Shows the employee documents and forms web page, caching its inflated view in a companion field
 * next to the dialog and file-chooser callbacks that DocumentsChromeClient stores. onCreateView
 * builds a fresh WebView with a WebJsBridge when no view is cached, AppConfig.documentsLoaded is
 * false or parameters are pending; otherwise it returns the cached view. onWebContentStopLoading
 * sets that flag from connectivity and the error view, and the setJs overrides finish whichever
 * callback the chrome client stored.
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
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import config.AppConfig
import events.StopLoadingEvent
import network.NetworkUtils
import utils.AppUtils
import utils.WebJsBridge
import java.io.File

class DocumentsFormsFragment : WebContentFragment() {
    override val containerName: String
        get() = "BfEmployeeDocuments"

    override var storedView: View?
        get() = DocumentsFormsFragment.storedView
        set(value) {
            DocumentsFormsFragment.storedView = value
        }

    companion object {
        var storedView: View? = null
        var pendingJsResult: JsResult? = null
        var pendingFileCallback: ValueCallback<Array<Uri>>? = null
    }

    override val fragmentTitleId: Int
        get() = R.string.documents_forms

    override val isModuleLoaded: Boolean
        get() = AppConfig.documentsLoaded

    override fun getWebChromeClient(): WebChromeClient = DocumentsChromeClient()

    /**
     * The base comes from server_url in "LoginInfo", else R.string.SERVER_URL. Base B with
     * employee 42 gives B/secure/benefits/mobile/documents?company_employee_id=42 before
     * getURLWithParameters.
     */
    override fun generatePageUrl(): String =
        getURLWithParameters("${MyApplication.instance.getSharedPreferences("LoginInfo", 0).getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))}/secure/benefits/mobile/documents?company_employee_id=${GhModelEmployee.companyEmployeeId}")

    override fun resetLoadedFlag(loaded: Boolean) {
        AppConfig.documentsLoaded = loaded
    }

    /**
     * Always confirmed, since an alert can only be dismissed; status is not consulted.
     */
    override fun setJsAlertStatus(status: Boolean) {
        pendingJsResult?.confirm()
    }

    override fun setJsConfirmStatus(status: Boolean) {
        if (status)
            pendingJsResult?.confirm()
        else
            pendingJsResult?.cancel()
    }

    /**
     * With a null intent the page gets null. Otherwise, except for Google Docs storage Uris,
     * FileChooserParams.parseResult turns the result code and intent into the Uri array, giving
     * null unless the code is RESULT_OK.
     */
    override fun setJsActivityResult(activityResult: Pair<Int, Intent?>) {
        if (activityResult.second != null) {
            // Google Docs storage URIs are resolved to a local file first
            if (activityResult.second?.data?.authority == "com.google.android.apps.docs.storage"
                || activityResult.second?.data?.authority == "com.google.android.apps.docs.storage.legacy"
            ) {
                val fileUri: Uri = activityResult.second?.data!!
                val file: File? = AppUtils.getFileFromURI(requireContext(), fileUri)
                pendingFileCallback?.onReceiveValue(
                    arrayOf(
                        Uri.fromFile(
                            file
                        )
                    )
                )
            } else
                pendingFileCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        activityResult.first,
                        activityResult.second
                    )
                )
        } else
            pendingFileCallback?.onReceiveValue(null)
        // Cleared on every path, so the callback is answered once and the next chooser does not
        // cancel it.
        pendingFileCallback = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tracked before the branch, so the reuse path is recorded too and the fresh path records
        // a second event below.
        AppUtils.trackEventPage(
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.documentformsfragment),
            0L
        )
        // A fresh view is built when none is cached, the page has not finished loading, or
        // parameters are pending. The flag stays cleared until onWebContentStopLoading confirms a
        // load.
        if (storedView == null || !AppConfig.documentsLoaded || areThereParameters()) {
            AppConfig.documentsLoaded = false
            setContentView(super.onCreateView(inflater, container, savedInstanceState))
            val jsInstance = WebJsBridge(requireContext())
            jsInstance.fragment = this
            spinnerLayout?.visibility = View.GONE
            // Requires a NavigationActivity host; only hostActivity and navigationListener are
            // wired here.
            jsInstance.hostActivity = activity as NavigationActivity
            jsInstance.navigationListener = activity as NavigationActivity
            jsInstance.titleResId = R.string.documents_forms
            // Scripts reach the bridge as window.Android, visible from the next page load on.
            mWebView!!.addJavascriptInterface(jsInstance, "Android")
            AppUtils.trackEventPage(
                getString(R.string.category_ui),
                getString(R.string.oncreateview) + generatePageUrl(),
                getString(R.string.documentformsfragment),
                0L
            )
            storedView = getContentView()
        } else {
            // Reuse: the cached view and its loaded page are returned without a new WebView.
            isContainerShown()
            showStatusBar(storedView)
            setupWebview(storedView)
            return storedView
        }
        return getContentView()
    }

    override fun onWebContentStopLoading(isOffline: Boolean) {
        super.onWebContentStopLoading(isOffline)

        // Connected with the error view showing keeps the flag false; connected and error-free
        // sets it true unless isOffline is set. Disconnected emits StopLoadingEvent, clears the
        // flag and shows the status bar.
        if (NetworkUtils.isConnected(MyApplication.instance.isInternetConnected)) {
            val errorLayout = getErrorView()
            if (null != errorLayout && errorLayout.visibility == View.VISIBLE) {
                AppConfig.documentsLoaded = false
                if (null != activity) {
                    val appCompatActivity: AppCompatActivity =
                        activity as AppCompatActivity
                    appCompatActivity.supportActionBar?.u()
                }
            } else {
                if (!isOffline) {
                    isContainerShown()
                    AppConfig.documentsLoaded = true
                }
            }
        } else {
            MyApplication.instance.dispatcher.emitEvent(StopLoadingEvent())
            AppConfig.documentsLoaded = false
            showStatusBar(getContentView())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
