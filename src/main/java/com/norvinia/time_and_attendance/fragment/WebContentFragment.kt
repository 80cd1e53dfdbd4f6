/*
 * Base fragment that hosts a GhWebView page and switches it among the page itself, an error panel,
 * a no-network panel and an invalid-ESS panel. onCreate subscribes to the app event bus.
 * Access-denied, password-changed and page-error events that carry this fragment's title id blank
 * the page and show the matching error, while content-refresh events show the no-network panel.
 * onCreateView parses push parameters and wires the web view and buttons through setupWebview,
 * then calls loadContent, which checks reachability and loads the URL either directly for ESS
 * pages or with auth headers after clearing cookies. showStatusBar then sets the toolbar title and
 * visibility from whichever panel is visible, and subclasses supply the URL, container name, title
 * id, stored view and loaded flag.
 */
package com.norvinia.time_and_attendance.fragment

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.views.GhWebView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.heartland.mobiletime.R
import app.support.AppUtils
import viewmodel.NavigationViewModel
import app.ui.WebContentViewClient
import listeners.ExternalLinkListener
import listeners.JsResultListener
import events.AccessDeniedEvent
import events.ContentRefreshEvent
import events.EventType
import events.PageErrorEvent
import events.PasswordChangedEvent
import events.RetryConnectionEvent
import events.WebViewEvent
import app.session.UserSession
import app.ui3.setOnDebouncedClickListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONObject

/**
 * Most methods reach views through getStoredView rather than a view passed in, so subclasses must
 * keep the stored root view current.
 */
@Suppress("Deprecation")
abstract class WebContentFragment : BaseFragment(), ExternalLinkListener, JsResultListener {
    /**
     * Set by setContainerInfo and showHtmlError; handleBackPress combines it with
     * currentContainerName to decide whether the page handles back itself.
     */
    var containerShow = false
    var contentView: View? = null
    var errorView: LinearLayout? = null
    var invalidESSLayout: ConstraintLayout? = null
    /**
     * Assigned from the inflated layout in setupWebview and stays null until onCreateView has run.
     */
    var mWebView: GhWebView? = null
    var noNetworkLayout: ConstraintLayout? = null
    var viewModel: NavigationViewModel? = null
    /**
     * Cleared when the web view is wired in setupWebview and set by stopLoading to record that
     * loading was cancelled.
     */
    var webViewStop = false
    /**
     * Holds the event-bus subscription; cleared before re-registering and in onDestroy so the
     * observer stops receiving events.
     */
    var disposable = CompositeDisposable()
    /**
     * Container name last reported through setContainerInfo, compared ignoring case with
     * getContainerName in handleBackPress.
     */
    var currentContainerName: String = ""
    /**
     * Key/value pairs from the fcm_parameters argument, filled by parseParameters and consumed
     * once by getURLWithParameters.
     */
    var parameters: Map<String, String> = emptyMap()
    var HCM_CONTAINER_MAP: Map<String, String> = mapOf(
        Pair("TaMobileDashboardPage", "HCM_Mobile_Dashboard_Page"),
        Pair("TimeSheetContainer", "HCM_Mobile_TimeSheets_Page"),
        Pair("ScheduleContainer", "HCM_Mobile_Schedule_Page"),
        Pair("TimeOffContainer", "HCM_Mobile_TimeOff_Page"),
        Pair("ResetPasswordContainer", "HCM_Mobile_ResetPassword_Page"),
        Pair("CrisisManagementContainer", "HCM_Mobile_CrisisManagement_Page"),
        Pair("TeamScheduleContainer", "HCM_Mobile_TeamSchedule_Page"),
        Pair("TeamTimeSheets", "HCM_Mobile_TeamTimeSheets_Page"),
        Pair("MobileTeamTimeOffController", "HCM_Mobile_TeamTimeOff_Page"),
        Pair("BfEmployeeDashboard", "HCM_Mobile_Benefits_Page"),
        Pair("BfEmployeeDocuments", "HCM_Mobile_DocumentsForms_Page"),
        Pair("BfEmployeeEmploymentHistory", "HCM_Mobile_EnrollmentHistory_Page"),
        Pair("MobileGhChatMenu", "HCM_Mobile_Chat_Page")
    )

    /**
     * Layout inflated in onCreateView; an override must still contain the webview, spinner,
     * error_view, retry_text and panel ids that setupWebview looks up.
     */
    open val viewId: Int
        get() = R.layout.gh_webview

    /**
     * Called for links the page opens outside the app; they go to an ACTION_VIEW intent.
     */
    override fun onOpenExternalLink(link: String) {
        openLinkInBrowser(link)
    }

    /**
     * Does nothing unless the fragment is attached and has an activity, since startActivity needs
     * one.
     */
    private fun openLinkInBrowser(url: String) {
        if (activity != null && isAdded && !isDetached) {
            // Server base URL from the LoginInfo preferences, falling back to the SERVER_URL
            // string resource.
            val serverUrl = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                .getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))
            // Relative links are resolved against the configured server
            val scheme = Uri.parse(url).scheme
            // Comparison ignores case, and a missing scheme gives false, so a path such as
            // /docs/a.pdf becomes the server URL directly followed by /docs/a.pdf with no
            // separator added.
            val isWebLink = scheme.equals("http", true) || scheme.equals("https", true)
            val processedUrl = if (!isWebLink) {
                serverUrl + url
            } else {
                url
            }
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(processedUrl)))
        }
    }

    /**
     * Runs the script by loading a javascript: URL in the stored view's web view; nothing happens
     * if the stored view or its webview is missing.
     */
    private fun loadJavascript(script: String) {
        val view = getStoredView()?.findViewById<GhWebView>(R.id.webview)
        view?.loadUrl("javascript:$script")
    }

    private fun registerEventBusListener() {
        // Clearing first means calling this again replaces the old subscription instead of
        // delivering each event twice.
        this.disposable.clear()
        val disposable = this.disposable
        val observable = MyApplication.instance.ghEventBus.subject
        // LambdaObserver takes onNext, onError, onComplete and onSubscribe handlers; only the
        // first two do any work here.
        val observer = LambdaObserver<Any>(
            { event: Any? ->
                when (event) {
                    is AccessDeniedEvent -> {
                        // Each event carries the title id of the fragment it targets, so other
                        // fragments listening on the same bus ignore it.
                        if (event.fragmentTitleId == getFragmentTitleId()) {
                            // View changes are posted to the UI thread, and nothing runs if the
                            // fragment has no activity; loading empty data blanks the page behind
                            // the error panel.
                            activity?.runOnUiThread {
                                mWebView?.loadData("", "", "")
                                showInvalidAuthTokenError()
                            }
                        }
                    }
                    is PasswordChangedEvent -> {
                        if (event.fragmentTitleId == getFragmentTitleId()) {
                            activity?.runOnUiThread {
                                mWebView?.loadData("", "", "")
                                showInvalidPasswordError()
                            }
                        }
                    }
                    is PageErrorEvent -> {
                        if (event.fragmentTitleId == getFragmentTitleId()) {
                            activity?.runOnUiThread {
                                mWebView?.loadData("", "", "")
                                showHtmlError()
                            }
                        }
                    }
                    is ContentRefreshEvent -> {
                        // Refresh events are not filtered by title id, so every subscribed
                        // fragment shows its no-network panel.
                        showNetworkOrESSError(true)
                    }
                }
            },
            { error: Throwable? ->
                val category = getString(R.string.category_ui)
                // Bus errors are only logged as an analytics event under the UI category; after
                // onError the observer receives no further events.
                val message = "${getString(R.string.registereventbuslistener)} ${error?.message}"
                AppUtils.logAnalyticsEvent(0L, category, message, getString(R.string.webcontentfragment))
            },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        observable.subscribe(observer)
        // Adding the observer to the composite lets disposable.clear() dispose it.
        disposable.add(observer)
    }

    /**
     * Shows the action bar and error panel, hides the page and passes false to resetLoadedFlag.
     */
    private fun showErrorView() {
        (activity as NavigationActivity).supportActionBar?.show()
        errorView?.visibility = View.VISIBLE
        mWebView?.visibility = View.GONE
        resetLoadedFlag(false)
    }

    /**
     * The error setters differ only in the details text and whether the oops heading shows; each
     * hides the image.
     */
    private fun showInvalidAuthTokenError() {
        errorView?.findViewById<TextView>(R.id.oops)?.visibility = View.VISIBLE
        errorView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
        errorView?.findViewById<TextView>(R.id.details)?.text = getString(R.string.invalid_auth_token)
        showErrorView()
    }

    private fun showInvalidPasswordError() {
        errorView?.findViewById<TextView>(R.id.oops)?.visibility = View.VISIBLE
        errorView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
        errorView?.findViewById<TextView>(R.id.details)?.text = getString(R.string.invalid_password_changed)
        showErrorView()
    }

    /**
     * True whenever the fragment was started with push parameters, even after getURLWithParameters
     * has consumed them.
     */
    fun areThereParameters(): Boolean = arguments?.getString("fcm_parameters") != null

    /**
     * Each pair is appended with & as the separator in map order; for example page?id=1 with {a=2,
     * b=3} gives page?id=1&a=2&b=3, and a second call returns the URL unchanged.
     */
    fun getURLWithParameters(url: String): String {
        var result = url
        if (parameters.isNotEmpty()) {
            for ((key, value) in parameters) {
                result = "$result&$key=$value"
            }
            // Parameters are only appended once
            parameters = emptyMap()
        }
        return result
    }

    /**
     * Returns false when the page shows this fragment's own container (names match ignoring case
     * and containerShow is set), leaving back to the caller; otherwise it reloads when a session
     * token exists and reports the press as handled.
     */
    open fun handleBackPress(): Boolean {
        if (currentContainerName.compareTo(getContainerName(), true) == 0 && containerShow) {
            return false
        }
        val authToken = UserSession.ghAuthorization
        if (!authToken.isNullOrEmpty()) {
            val navigationActivity = activity as NavigationActivity
            // Restores this fragment's toolbar title before the content reloads.
            navigationActivity.binding.toolbar.findViewById<TextView>(R.id.toolbar_title)?.text =
                getString(R.string.webview_title, getString(getFragmentTitleId()))
            loadContent(getStoredView())
        }
        return true
    }

    /**
     * Non-ESS pages are asked through their container's JavaScript object; ESS pages are reported
     * straight to the activity as the container name followed by ",show".
     */
    fun isContainerShown() {
        if (activity != null) {
            if (!isESSPage()) {
                loadJavascript(getContainerName() + ".isContainerShown();")
            } else {
                (activity as NavigationActivity).onWebPageShown(getContainerName() + ",show")
            }
            showStatusBar(getStoredView())
        }
    }

    /**
     * Three paths: offline shows the no-network panel; ESS pages load the URL directly when
     * permitted; other pages need a session token, or the reset-password screen, and load with
     * auth headers.
     */
    fun loadContent(view: View?) {
        val noNetworkView = view?.findViewById<ConstraintLayout>(R.id.no_network_layout)
        val webView = view?.findViewById<WebView>(R.id.webview)
        if (ConnectivityChecks.isReachable(MyApplication)) {
            noNetworkView?.visibility = View.GONE
            webView?.visibility = View.VISIBLE
            val url = generatePageUrl()
            println("-----> url = $url")
            if (isESSPage()) {
                if (hasPermissionsToShow()) {
                    // The spinner shows only when the module has not loaded yet and the view is
                    // not in the background.
                    if (!isModuleLoaded() && !isBackgroundView()) {
                        showDialogSpinner("", false, R.color.white)
                    }
                    mWebView?.loadUrl(url)
                }
            } else {
                val preferences = MyApplication.instance.getSharedPreferences("LoginInfo", 0)
                val authToken = UserSession.ghAuthorization
                // The reset-password screen is the one case that loads without a token.
                if (!authToken.isNullOrEmpty() || getFragmentTitleId() == R.string.reset_password) {
                    // The load itself runs in the callback given to clearCookiesThen, along with
                    // the server URL read from preferences.
                    AppUtils.clearCookiesThen(
                        mWebView!!,
                        preferences.getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL))
                    ) { _ ->
                        val headers = HashMap<String, String>()
                        headers["auth_company_employee_id"] = UserSession.companyEmployeeId ?: ""
                        // Headers carry the employee id, empty when unknown, and the session token
                        // as a Basic Authorization value.
                        headers["Authorization"] = "Basic " + UserSession.ghAuthorization
                        mWebView?.loadUrl(url, headers)
                    }
                    // Unlike the ESS branch, the spinner here ignores isModuleLoaded.
                    if (!isBackgroundView()) {
                        showDialogSpinner("", false, R.color.white)
                    }
                } else {
                    // With no token, an AccessDeniedEvent for this title goes through the bus, so
                    // the observer registered in onCreate shows the auth-token error.
                    MyApplication.instance.ghEventBus.post(AccessDeniedEvent(getFragmentTitleId()))
                }
            }
        } else {
            // Views change only if the panel is not already visible; the layout must contain the
            // no-network panel for this check.
            val isNoNetworkShown: Boolean? = noNetworkView?.let { it.visibility == View.VISIBLE }
            if (!isNoNetworkShown!!) {
                noNetworkView?.visibility = View.VISIBLE
                webView?.visibility = View.GONE
                resetLoadedFlag(false)
            }
        }
        // Runs on every path so the toolbar matches whichever panel is now visible.
        showStatusBar(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives all its fragments the same view model instance.
        viewModel = ViewModelProvider(requireActivity()).get(NavigationViewModel::class.java)
        registerEventBusListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Remote debugging of web content is enabled only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        // Parameters are parsed before the first load so they are in place if the page URL builder
        // appends them.
        parseParameters()
        // Resize mode lets the page shrink when the soft keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val view = inflater.inflate(viewId, container, false)
        setupWebview(view)
        // The first load waits for the activity's binding, because loadContent reaches the toolbar
        // through it via showStatusBar.
        if ((activity as NavigationActivity).isBindingInitialized()) {
            loadContent(view)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the subscription with the fragment stops bus events from reaching it.
        disposable.clear()
    }

    /**
     * Does nothing when offline; otherwise hides every panel and shows the web view before
     * loading.
     */
    fun reload() {
        if (ConnectivityChecks.isReachable(MyApplication)) {
            invalidESSLayout?.visibility = View.GONE
            noNetworkLayout?.visibility = View.GONE
            errorView?.visibility = View.GONE
            mWebView?.visibility = View.VISIBLE
            loadContent(getStoredView())
        }
    }

    /**
     * Called with the container the page reports; handleBackPress reads both values.
     */
    open fun setContainerInfo(name: String, containerShow: Boolean) {
        currentContainerName = name
        this.containerShow = containerShow
    }

    /**
     * The JavaScript result callbacks are empty here, so subclasses override the ones they need.
     */
    override fun setJsActivityCameraResult(result: Array<Uri>) {}

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {}

    override fun setJsAlertStatus(status: Boolean) {}

    override fun setJsConfirmStatus(status: Boolean) {}

    /**
     * Must run before loadContent, because it assigns mWebView, errorView and the panels that
     * later methods use.
     */
    open fun setupWebview(view: View?) {
        spinnerLayout = view?.findViewById<ConstraintLayout>(R.id.spinner)
        mWebView = view?.findViewById(R.id.webview)
        // The layout must contain a webview; JavaScript is enabled for the container scripts and
        // storage setup.
        val settings = mWebView!!.settings
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.useWideViewPort = true

        val layout = view?.findViewById<LinearLayout>(R.id.error_view)
        errorView = layout
        layout?.visibility = View.GONE

        mWebView?.setWebViewClient(WebContentViewClient(this))
        mWebView?.setWebChromeClient(getWebChromeClient())
        // Passing true also removes disk cache files, so the page is fetched from the network.
        mWebView?.clearCache(true)

        invalidESSLayout = view?.findViewById(R.id.invalid_ess_layout)
        noNetworkLayout = view?.findViewById(R.id.no_network_layout)

        // Taps are debounced to one per second; retry posts a RetryConnectionEvent and reloads
        // through loadContent.
        view?.findViewById<TextView>(R.id.retry_button)?.setOnDebouncedClickListener(1000L) {
            MyApplication.instance.ghEventBus.post(RetryConnectionEvent())
            loadContent(view)
        }

        view?.findViewById<Button>(R.id.invalid_ess_logout_button)?.setOnDebouncedClickListener(1000L) {
            val type = EventType.EVENT_WEBVIEW_IS_READY
            MyApplication.instance.ghEventBus.post(WebViewEvent("", ""))
        }

        val retryText = errorView?.findViewById<TextView>(R.id.retry_text)
        // The error panel must contain retry_text; its tap calls reload, which acts only when
        // online.
        retryText!!.setOnDebouncedClickListener(1000L) {
            reload()
        }

        webViewStop = false
    }

    /**
     * Unlike the other error setters, this one also sets containerShow, which handleBackPress
     * combines with the container name check.
     */
    fun showHtmlError() {
        errorView?.findViewById<TextView>(R.id.oops)?.visibility = View.VISIBLE
        errorView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
        errorView?.findViewById<TextView>(R.id.details)?.text = getString(R.string.oops_something_wrong)
        containerShow = true
        showErrorView()
    }

    /**
     * true shows the no-network panel and false the invalid-ESS panel; the web view is hidden
     * either way.
     */
    fun showNetworkOrESSError(isNetworkError: Boolean) {
        mWebView?.visibility = View.GONE
        invalidESSLayout?.visibility = if (!isNetworkError) View.VISIBLE else View.GONE
        noNetworkLayout?.visibility = if (isNetworkError) View.VISIBLE else View.GONE
        resetLoadedFlag(false)
        if (activity != null) {
            val navigationActivity = activity as NavigationActivity
            // The action bar and title come back only when the activity's current fragment is ESS
            // or its primary fragment is a web view.
            if (navigationActivity.isCurrentFragmentESS() || navigationActivity.isPrimaryFragmentWebView()) {
                navigationActivity.supportActionBar?.show()
                navigationActivity.binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text =
                    getString(R.string.webview_title, getString(getFragmentTitleId()))
            }
        }
    }

    /**
     * Hides both heading and image, leaving only the no-timesheets text.
     */
    fun showNoTimesheetsError() {
        errorView?.findViewById<TextView>(R.id.oops)?.visibility = View.GONE
        errorView?.findViewById<ImageView>(R.id.imageView)?.visibility = View.GONE
        errorView?.findViewById<TextView>(R.id.details)?.text = getString(R.string.no_time_sheets_found)
        showErrorView()
    }

    /**
     * A visible error or no-network panel shows the bar with this fragment's title; otherwise ESS
     * fragments show the bar, non-web-view screens show it with the primary title, and web-view
     * screens hide it unless the title mentions feedback.
     */
    open fun showStatusBar(view: View?) {
        // Background views and a detached fragment leave the toolbar unchanged.
        if (view != null && !isBackgroundView() && activity != null) {
            val errorLayout = view.findViewById<LinearLayout>(R.id.error_view)
            val noNetworkView = view.findViewById<ConstraintLayout>(R.id.no_network_layout)
            val navigationActivity = activity as? NavigationActivity
            val isErrorShown: Boolean? = errorLayout?.let { it.visibility == View.VISIBLE }
            if (!isErrorShown!!) {
                val isNoNetworkShown: Boolean? = noNetworkView?.let { it.visibility == View.VISIBLE }
                if (!isNoNetworkShown!!) {
                    navigationActivity?.binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text =
                        getString(R.string.webview_title, getString(getFragmentTitleId()))
                    val navigation = navigationActivity as NavigationActivity
                    if (navigation.isCurrentFragmentESS()) {
                        navigation.supportActionBar?.show()
                        return
                    }
                    // Reached only when neither the primary nor the current fragment is a web
                    // view.
                    if (!navigation.isPrimaryFragmentWebView() && !navigation.isCurrentFragmentWebView()) {
                        navigation.binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text =
                            getString(R.string.webview_title, getString(navigation.getPrimaryFragmentTitleId()))
                        navigation.supportActionBar?.show()
                        return
                    }
                    navigation.binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text =
                        getString(R.string.webview_title, getString(navigation.getPrimaryFragmentTitleId()))
                    // The web page shows its own header unless the feedback screen is open
                    val isNotFeedback: Boolean? = navigation.binding?.toolbar
                        ?.findViewById<TextView>(R.id.toolbar_title)?.text
                        ?.let { !it.contains(getString(R.string.send_feedback), true) }
                    if (isNotFeedback!!) {
                        navigation.supportActionBar?.hide()
                    }
                    return
                }
            }
            // Reached only when the error or no-network panel is visible.
            navigationActivity?.supportActionBar?.show()
            navigationActivity?.binding?.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text =
                getString(R.string.webview_title, getString(getFragmentTitleId()))
        }
    }

    /**
     * The cancel is recorded in webViewStop before the current load stops.
     */
    fun stopLoading() {
        webViewStop = true
        mWebView?.stopLoading()
    }

    /**
     * Builds a script that writes login state into the page's localStorage and sessionStorage,
     * then reloads the content.
     */
    fun updateLocalStorage() {
        // The token pair is written only when both parts are non-blank; isInApp is written in
        // every case.
        val (key, value) = AppUtils.getEss45DaysToken()
        // JSONObject.quote turns each value into a quoted string literal with quotes and
        // backslashes escaped.
        var script = if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
            "window.localStorage.setItem('isInApp', '1');window.localStorage.setItem(${JSONObject.quote(key)}, ${JSONObject.quote(value)});"
        } else {
            "window.localStorage.setItem('isInApp', '1');"
        }
        // Logged-in users also get appIsLogin, the ESS id token (empty if null), the stored
        // localStorage entries and a role, where manager wins over supervisor and employee is the
        // default.
        if (AppUtils.isLoggedIn()) {
            script = script + "window.localStorage.setItem('appIsLogin', '1');" +
                "window.localStorage.setItem('appIdpToken', " + JSONObject.quote(UserSession.essIdToken ?: "") + ");" +
                UserSession.buildLocalStorageScript(UserSession.essLocalStorage) +
                if (UserSession.isEssManager) {
                    "window.sessionStorage.setItem('role', 'manager');"
                } else if (UserSession.isEssSupervisor) {
                    "window.sessionStorage.setItem('role', 'supervisor');"
                } else {
                    "window.sessionStorage.setItem('role', 'employee');"
                }
        }
        // Replace the hps-token value in the script with a placeholder
        val start = script.indexOf("setItem('hps-token',") + 22
        val token = script.substring(start, script.indexOf("');", start))
        val maskedScript = script.replace(token, "1234", false)
        // The page gets the script itself, not the masked copy. Errors inside the script are
        // logged to the page console instead of propagating. The result is ignored.
        mWebView?.evaluateJavascript("try{$script} catch (error) {console.log(error);}", null)
        // The reload is requested right after the script is handed to the page.
        loadContent(getStoredView())
    }

    /**
     * Gson reads the fcm_parameters JSON object into a string map; with no such argument,
     * parameters keeps its current value.
     */
    private fun parseParameters() {
        val json = arguments?.getString("fcm_parameters")
        if (json != null) {
            val result: Map<String, String> = GsonBuilder().create()
                .fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
            parameters = result
        }
    }

    /**
     * Full page URL that loadContent loads.
     */
    abstract fun generatePageUrl(): String

    /**
     * Name of the page's JavaScript container object, used by isContainerShown and
     * handleBackPress.
     */
    abstract fun getContainerName(): String

    /**
     * String resource id for the toolbar title; also matches bus events to this fragment.
     */
    abstract fun getFragmentTitleId(): Int

    /**
     * Root view that loadContent, reload and loadJavascript work on.
     */
    abstract fun getStoredView(): View?

    abstract fun getWebChromeClient(): WebChromeClient

    /**
     * When true, the ESS load skips the spinner.
     */
    abstract fun isModuleLoaded(): Boolean

    /**
     * Called with false whenever an error or no-network panel replaces the page.
     */
    abstract fun resetLoadedFlag(loaded: Boolean)

    abstract fun setStoredView(view: View?)
}
