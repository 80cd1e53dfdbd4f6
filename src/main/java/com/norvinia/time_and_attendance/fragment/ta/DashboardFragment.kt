/*
 * Shows the dashboard page in a WebView with a shortcut button above it. onCreateView either
 * reuses the view kept in the companion object or builds a new one. When it builds one, it
 * attaches a JsBridge named Android and wires up the shortcut. generatePageUrl builds the address
 * from the saved server preference, the employee id and the device time zone.
 * onWebContentStopLoading sets or clears UserSession.dashboardLoaded, and that flag decides
 * whether the next onCreateView may reuse the stored view. Page alerts, confirms and file choosers
 * are posted on the app event bus, and their pending JsResult or file callback waits in the
 * companion object until setJsAlertStatus, setJsConfirmStatus or setJsActivityResult answers it.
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
import android.widget.Button

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R

import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent

import app.session.UserSession

import app.support.AppUtils
import app.support.JsBridge

import app.ui3.ClickDebounce

import java.io.File
import java.util.TimeZone

class DashboardFragment : WebContentFragment() {
    /**
     * Bound again on both onCreateView paths through setupShortcut, because the stored view lives
     * in the companion object and can outlast this fragment instance.
     */
    private var shortcutButton: Button? = null

    /**
     * Shows the button only when the session allows both viewing the dashboard and punching. A
     * null view leaves the field null, and every later step is skipped. A click is debounced with
     * a 1000 ms window and sets shortcutAction to 1 on the view model, or does nothing when
     * viewModel is null.
     */
    private fun setupShortcut(savedFragmentView: View?) {
        shortcutButton = savedFragmentView?.findViewById(R.id.clockinout_button)
        shortcutButton?.setVisibility(
            if (UserSession.ableToViewDashboard && UserSession.ableToDoPunch) View.VISIBLE else View.GONE
        )
        shortcutButton?.let { button ->
            ClickDebounce.setOnDebouncedClickListener(button, 1000L) {
                viewModel?.shortcutAction?.setValue(1)
            }
        }
    }

    override fun getContainerName(): String
        = "TaMobileDashboardPage"

    /**
     * Example: with employee id 42 and default zone America/Chicago, the string before
     * getURLWithParameters is the saved server_url followed by
     * /mobile/dashboard/index?company_employee_id=42&timezone=America/Chicago.
     */
    override fun generatePageUrl(): String {
        val companion = MyApplication.Companion
        val server = ResourceCloser.getStringPreference(
            companion, R.string.SERVER_URL,
            PreferencesProvider.getPreferences(companion, "LoginInfo", 0), "server_url"
        )
        val id: String? = TimeZone.getDefault().id
        val url: String = server +
            "/mobile/dashboard/index?company_employee_id=" +
            GhModelEmployee.company_employee_id +
            "&timezone=" +
            id
        return getURLWithParameters(url)
    }

    /**
     * Three outcomes. An unreachable network posts a ContentRefreshEvent, clears the loaded flag
     * and shows the status bar. A visible error view clears the flag and hides the action bar.
     * Otherwise, and only when hasError is false, the container is marked shown and the flag is
     * set so the next onCreateView can reuse the stored view. With hasError true and no visible
     * error view, the flag keeps its old value.
     */
    override fun onWebContentStopLoading(hasError: Boolean) {
        super.onWebContentStopLoading(hasError)
        AppUtils.trackPendoEvent("HCM_Mobile_Dashboard_Page")
        if (!ConnectivityChecks.isReachable(MyApplication.Companion)) {
            MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
            resetLoadedFlag(false)
            showStatusBar(contentView)
        }
        else {
            val errorView: View? = this.errorView
            if (errorView != null && errorView.visibility == View.VISIBLE) {
                resetLoadedFlag(false)

                // Hide the ActionBar
                if (activity != null) {
                    val actionBar: ActionBar? =
                        (activity as AppCompatActivity).supportActionBar
                    actionBar?.hide()
                }
            }
            else if (!hasError) {
                isContainerShown()
                resetLoadedFlag(true)
            }
        }
    }

    override val viewId: Int
        get() = R.layout.fragment_dashboard

    /**
     * The reuse path needs three things: a stored view, the loaded flag set by a clean load, and
     * no pending parameters. It then rebinds the status bar, shortcut and web view to this
     * instance. If any condition fails, the flag is cleared and a fresh view is built.
     */
    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (storedView != null && isModuleLoaded() && !areThereParameters()) {
            isContainerShown()
            showStatusBar(storedView)
            setupShortcut(storedView)
            setupWebview(storedView)
            AppUtils.trackPendoEvent("HCM_Mobile_Dashboard_Page")
            return storedView
        } else {
            resetLoadedFlag(false)
        }
        // The !! on mWebView below throws if the web view is still null after this call.
        contentView = super.onCreateView(inflater, viewGroup, savedInstanceState)
        val jsBridge = JsBridge()

        spinnerLayout?.setVisibility(View.GONE)
        if (jsBridge != null) {
            jsBridge.externalLinkListener = this
            // These casts throw ClassCastException if the host activity is not a
            // NavigationActivity.
            jsBridge.drawerListener = activity as NavigationActivity
            jsBridge.webPageListener = activity as NavigationActivity
            jsBridge.teamScheduleListener = activity as NavigationActivity
            jsBridge.moduleListener = activity as NavigationActivity
            jsBridge.requestId = getFragmentTitleId()
        }

        // add interface for custom JS for injection
        mWebView!!.addJavascriptInterface(jsBridge, "Android")
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.dashboardfragment)
        )

        // Saved in the companion object so a later instance can return it without reloading the
        // page.
        storedView = contentView
        setupShortcut(storedView)
        return contentView
    }

    override fun getFragmentPageId(): Int
        = R.id.dashboard

    override fun getFragmentTitleId(): Int {
        return R.string.dashboard
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.dashboardLoaded

    override fun getStoredView(): View?
        = Companion.storedView
    override fun setStoredView(value: View?) {
            Companion.storedView = value
        }

    /**
     * Returning true from the alert and confirm handlers tells WebView the app shows the dialog
     * itself. The page then stays blocked until the stored JsResult is confirmed or cancelled.
     */
    override fun getWebChromeClient(): WebChromeClient
        = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?, url: String?, message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                val event = JsAlertEvent()
                event.data = message
                MyApplication.instance.ghEventBus.post(event)
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                jsResult = result
                val event = JsConfirmEvent()
                event.data = message
                MyApplication.instance.ghEventBus.post(event)
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // An earlier callback that was never answered gets null first, so the page's
                // previous chooser request ends before the new callback replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback
                val event = JsFileChooserEvent()
                MyApplication.instance.ghEventBus.post(event)
                return true
            }
        }

    override fun resetLoadedFlag(isReachable: Boolean) {
        UserSession.dashboardLoaded = isReachable
    }

    /**
     * Confirms the pending alert whatever status is passed; jsResult keeps its value afterwards.
     */
    override fun setJsAlertStatus(status: Boolean) {
        jsResult?.confirm()
    }

    /**
     * Example: on API 34 or later, any picked data URI is turned into a File by
     * AppUtils.getFileFromUri and sent to the page as a file URI. Below 34, only the two docs
     * storage authorities take that path. Other URIs go through parseResult with the result code
     * from result.first. If getFileFromUri returns null, the page receives null.
     */
    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        val intent: Intent? = result.second
        // A null intent means nothing was picked, and the page receives null. A non-null intent
        // without a data URI is left to the platform to parse.
        if (intent != null) {
            val authority: String? = intent.data?.authority
            if (intent.data != null && ("com.google.android.apps.docs.storage" == authority ||
                "com.google.android.apps.docs.storage.legacy" == authority ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ) {
                val file: File? = AppUtils.getFileFromUri(requireContext(), intent.data!!)
                if (mFilePathCallback != null) {
                    val uris: Array<Uri>? = file?.let { arrayOf(Uri.fromFile(it)) }
                    mFilePathCallback!!.onReceiveValue(uris)
                }
            } else {
                mFilePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        result.first, intent
                    )
                )
            }
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
            }
        }
        // Cleared on every path so each callback is answered at most once and the next chooser
        // starts fresh.
        mFilePathCallback = null
    }

    /**
     * true confirms and false cancels, which the page sees as the return value of its confirm
     * call. Nothing happens when no confirm is pending.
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

    /**
     * Without both session permissions the button keeps the visibility that setupShortcut gave it.
     */
    fun showActionShortcut(isShow: Boolean) {
        if (UserSession.ableToViewDashboard && UserSession.ableToDoPunch) {
            shortcutButton?.setVisibility(
                if (isShow) View.VISIBLE else View.GONE
            )
        }
    }

    /**
     * Shared by all instances. The stored view survives fragment recreation, and the pending
     * JsResult and file callback wait here while events travel over the bus and come back through
     * the set methods.
     */
    companion object {
        var storedView: View? = null
        var jsResult: JsResult? = null
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }
}
