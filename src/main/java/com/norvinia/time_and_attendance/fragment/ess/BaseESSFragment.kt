/*
 * Hosts the self-service web pages in a WebView: it configures the WebView, exposes a JsBridge to
 * page scripts under the name "Android", and handles the callbacks that bridge makes for
 * navigation, login and logout, tokens, storage and file downloads. When a page finishes loading,
 * it counts the load for analytics, injects two page-fixing scripts, and then shows either the
 * content or an error state. JS alerts, confirms and file-chooser requests are passed to other
 * code as events on the global event bus, and their pending callbacks are held in companion fields
 * until setJsAlertStatus, setJsConfirmStatus or setJsActivityResult answers them. Session values
 * received from the page are written to UserSession and saved through saveSession.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.norvinia.time_and_attendance.activity.ActivityConnectivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.heartland.mobiletime.R
import events.ContentRefreshEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.JsFileChooserEvent
import events.NavigateToEvent
import events.PageErrorEvent
import events.ReloadEvent
import events.WebViewStateEvent
import listeners.AuthDataListener
import listeners.WebBridgeListener
import app.session.LoginStorageClearCallback
import app.session.UserSession
import tasks.SaveRecordTask
import app.support.AppUtils
import app.support.JsBridge
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import com.norvinia.time_and_attendance.network.RestESSResponse
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * Subclasses choose which page they stand for by overriding getESSFragmentId. This class
 * implements both listener interfaces so that the JsBridge built in onCreateView can send every
 * callback back to it.
 */
abstract class BaseESSFragment : WebContentFragment(), WebBridgeListener, AuthDataListener {

    /**
     * Set to true by onGetEssData while the ESS URL reloads, and cleared by onNavigateTo and
     * onAccountError. While it is true, onWebContentStopLoading ignores finished page loads.
     */
    private var fetchingESSData = false

    /**
     * Set by the page through onSetFileName before a download. saveToLocalFile refuses to save
     * while it is null or empty, and onRequestPermissionsResult retries a pending save only when
     * it is set.
     */
    private var externalFileName: String? = null

    /**
     * Holds the last data URL given to onSaveFile, so that a save held up by a permission prompt
     * can be retried once the permission is granted.
     */
    private var externalFileData: String = ""

    private val REQUEST_STORAGE_PERMISSION = 108
    /**
     * Counts the finished page loads that onWebContentStopLoading accepts. It goes back to 0 each
     * time an analytics event fires.
     */
    private var pageLoadCount = 0

    /**
     * Returns true when both the storage and camera permissions are granted. If either is missing,
     * on API 29 and below it requests them and returns false, so the save waits for
     * onRequestPermissionsResult. On newer APIs it returns true without asking.
     */
    private fun checkPermissions(): Boolean {
        val readExternalStoragePermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraAccess = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED || cameraAccess != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                requestPermissions(AppUtils.getRequiredPermissions(), REQUEST_STORAGE_PERMISSION)
                return false
            } else {
                return true
            }


        }
        return true
    }

    /**
     * Cuts everything up to and including "base64," from a data URL, removes spaces and line
     * breaks, and decodes the rest. For example, "data:text/csv;base64,QUJD" becomes "QUJD" and
     * decodes to the three bytes of "ABC". A decoding error is printed and null is returned.
     */
    private fun getFileData(encoded64Data: String): ByteArray? {
        try {
            val identifier = "base64,"
            val last = encoded64Data.indexOf(identifier) + identifier.length
            val unwrappedEncodedImageData = encoded64Data.substring(0, last)
            val encodedData = encoded64Data.replace(unwrappedEncodedImageData, "").replace(" ", "").replace("\r", "").replace("\n", "")
            return android.util.Base64.decode(encodedData, android.util.Base64.DEFAULT)
        } catch (e: Exception) {
            println(e.message)
        }
        return null
    }

    /**
     * Turns a dotted subtype into a file extension. The three OOXML subtypes become .xlsx, .docx
     * and .pptx, and ".octet-stream" becomes ".csv". Any other value, such as ".pdf", is returned
     * as it is.
     */
    private fun getFileType(mimeType: String): String {
        if (mimeType == ".vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            return ".xlsx"
        else if (mimeType == ".vnd.openxmlformats-officedocument.wordprocessingml.document")
            return ".docx"
        else if (mimeType == ".vnd.openxmlformats-officedocument.presentationml.presentation")
            return ".pptx"
        else if (mimeType == ".octet-stream")
            return ".csv"
        else
            return mimeType
    }

    /**
     * Builds the MFA page URL from the stored server_url (or the SERVER_URL resource) plus
     * "/mfa?email=" and the session email, and compares it exactly with the WebView's current URL.
     * A null current URL gives false.
     */
    private fun isLoginURL(): Boolean {
        val currentUrl = mWebView?.url
        val loginPageUrl = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("server_url", MyApplication.instance.getString(R.string.SERVER_URL)) + "/mfa?email=" + UserSession.email
        return currentUrl != null && currentUrl.compareTo(loginPageUrl) == 0
    }

    /**
     * Writes the decoded bytes to a new uniquely named file in the public Downloads folder, using
     * the page-supplied name. Any I/O or argument error is printed and null is returned.
     */
    private fun saveToLocalFile(fileData: ByteArray, mimeType: String): File? {
        if (externalFileName.isNullOrEmpty()) {
            showToast(getString(R.string.type_error))
            return null
        }

        try {
            val baseName = File(externalFileName!!.replace('\\', '/')).name
            var fileName = baseName
            // For "docs\\report.pdf" the base name is "report.pdf", so the prefix is "report" and
            // the suffix is ".pdf". Only a name that ends in "." falls back to the mime-derived
            // suffix, with any slashes replaced by underscores.
            val preffixLength = fileName.lastIndexOf(".")
            if (preffixLength != -1) fileName = fileName.substring(0, preffixLength)

            var suffix = ".${baseName.substringAfterLast(".")}"
            if (suffix.compareTo(".") == 0) {
                suffix = mimeType.replace('/', '_').replace('\\', '_')
            }

            // createTempFile adds random digits between the prefix and the suffix, so repeated
            // downloads never overwrite each other. It throws when the prefix is shorter than
            // three characters, and the catch below then returns null.
            val file = File.createTempFile(fileName, suffix, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
            FileOutputStream(file).use { it.write(fileData) }
            return file
        } catch (e: Exception) {
            println(e.message)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is made in onCreate so that it is already active before any view is
        // built or any page event is posted.
        registerEventBusListener()
    }

    private var reload = false
    var hasESSPermissions = true
    /**
     * Reads the arguments, then rebuilds the WebView when there is no stored view, when the module
     * is not marked loaded, when parameters are present, or when a reload was asked for. Otherwise
     * it reuses the stored view. Both branches return getStoredView(), so the rebuild branch must
     * call setStoredView before it returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        reload = arguments?.getBoolean("ess_reload", false) ?: false
        hasESSPermissions = arguments?.getBoolean("ess_has_ess_permissions", true) ?: true

        if (getStoredView() == null || !isModuleLoaded() || areThereParameters() || reload) {
            resetLoadedFlag(false)
            contentView = super.onCreateView(inflater, container, savedInstanceState)
            // requireContext() throws IllegalStateException if the fragment is not attached, which
            // stops setup before the activity casts below.
            requireContext()

            // The hosting activity must be a NavigationActivity, because both casts throw
            // otherwise. The bridge is registered as "Android", and the injected scripts in
            // onWebContentStopLoading call Android.addNewAccount through it.
            JsBridge().apply {
                val progressbarTemp = this@BaseESSFragment.spinnerLayout
                if (progressbarTemp != null) {
                    progressbarTemp.visibility = View.GONE
                }
                drawerListener = getActivity() as NavigationActivity
                webPageListener = getActivity() as NavigationActivity
                requestId = this@BaseESSFragment.getFragmentTitleId()
                authDataListener = this@BaseESSFragment
                bridgeListener = this@BaseESSFragment
                mWebView!!.addJavascriptInterface(this, "Android")
            }

            // DOM storage must be on for the localStorage and sessionStorage scripts run by
            // reloadURWithJavascript and onGetEssData.
            mWebView!!.settings.run {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                textZoom = 120
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
                allowContentAccess = true
            }

            CookieManager.getInstance().apply {
                setAcceptThirdPartyCookies(mWebView, true)
            }

            AppUtils.logAnalyticsEvent(
                0,
                getString(R.string.category_ui),
                "${getString(R.string.oncreateview)} ${generatePageUrl()}",
                getString(R.string.baseessfragment))
            // Storing the view lets a later onCreateView reuse it instead of reloading, as long as
            // the loaded flag stays true.
            setStoredView(contentView)
        } else {
            // This is the reuse path: the existing WebView is shown again and asked to load its
            // content.
            isContainerShown()
            showStatusBar(getStoredView()!!)
            loadContent(getStoredView()!!)
            setupWebview(getStoredView())
        }
        return getStoredView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ess_has_ess_permissions argument is false here, so the error view is shown in place
        // of the page.
        if (!hasESSPermissions) {
            showNetworkOrESSError(false)
        }
    }

    /**
     * The default page is home. onWebContentStopLoading compares this value with
     * ess_profile_section to decide when to fire its analytics event.
     */
    open fun getESSFragmentId(): Int {
        return R.id.ess_home
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when all of these hold: the user is not logged into ESS, the module is not
        // loaded, the WebView is on the MFA login URL, and the activity's current fragment is an
        // ESS one.
        if (!AppUtils.isEssLogin() && !isModuleLoaded() && isLoginURL()) {
            if ((activity as NavigationActivity).isCurrentFragmentESS()) loadContent(getStoredView())
        }
    }

    /**
     * Each override hands the work to event-bus subscribers and keeps the WebView callback in a
     * companion field. Returning true tells the WebView that the app will answer, so the page
     * waits until the matching setJs* method completes the callback.
     */
    override fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // A chooser callback that is still pending is answered with null before it is
                // replaced, so the earlier request is closed and does not stay open.
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                    mFilePathCallback = null
                }
                mFilePathCallback = filePathCallback
                MyApplication.instance.ghEventBus.post(JsFileChooserEvent())
                return true
            }
            override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                jsResult = result
                MyApplication.instance.ghEventBus.post(JsAlertEvent().also { it.data = message } )
                return true // Because we handle the Event Alert
            }
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                jsResult = result
                MyApplication.instance.ghEventBus.post(JsConfirmEvent().also { it.data = message } )
                return true // Because we handle the Event Alert
            }

            /**
             * When the page reports that localStorage is unavailable in a data: page, a script is
             * scheduled on the main thread 4000 ms later.
             */
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (consoleMessage.message().indexOf("Failed to read the 'localStorage' property from 'Window': Storage is disabled inside 'data:'") != -1) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        mWebView?.evaluateJavascript("javascript:location.replace();", null)
                    }, 4000)
                }
                return super.onConsoleMessage(consoleMessage)
            }

        }
    }

    override fun isESSPage(): Boolean
        {
            return true
        }

    override fun isResizingRequired(): Boolean
        {
            return false
        }

    /**
     * Reports the ess_has_ess_permissions argument read in onCreateView. It defaults to true.
     */
    override fun hasPermissionsToShow(): Boolean {
        return hasESSPermissions
    }

    /**
     * Hides both error layouts and shows the WebView, then reloads after 1000 ms on the main
     * thread.
     */
    fun reloadPage() {
        // Reset dynamic error layouts
        invalidESSLayout?.visibility = View.GONE
        noNetworkLayout?.visibility = View.GONE

        mWebView?.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            reload()
        }, 1000)
    }

    /**
     * Opens the URL as an external link only when the user is logged into ESS.
     */
    override fun onWebContentURLChanged(url: String) {
        if (AppUtils.isEssLogin()) {
            onOpenExternalLink(url)
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        // Page loads are ignored in four cases: while onGetEssData reloads the ESS URL, when the
        // fragment is detached, when the WebView is stopped, and when the view is in the
        // background.
        if (!fetchingESSData) {
            if (
                this.activity != null &&
                !this.webViewStop &&
                !isBackgroundView()
            ) {
                pageLoadCount += 1
                // On the profile section the event fires on every second accepted load (counts 1,
                // 2, then fire and reset). On other pages it fires on every third load. Because
                // the count resets at 2 on the profile section, it never reaches 3 there.
                if (getESSFragmentId() == R.id.ess_profile_section && pageLoadCount == 2) {
                    pageLoadCount = 0
                    AppUtils.trackPendoEvent("Mobile_ESS_Profile_Page")
                } else if (pageLoadCount == 3) {
                    pageLoadCount = 0
                    AppUtils.trackPendoEvent(getContainerName())
                }
                // JS to re-enable the disabled "Add New Account" button of Direct Deposits,
                // so that a click shows a message instead
                val removeShadow = "javascript:try{" +
                    "var button = document.querySelectorAll('ess-web-direct-deposits vega-card vega-flex vega-button')[0].shadowRoot.firstChild;\n" +
                    "function handleAddNewButtonClick() {\n" +
                    "    Android.addNewAccount(\"This feature is only available with enhanced self service. Please contact your employer for further assistance\");\n" +
                    "}\n" +
                    "if (button !== null && button.disabled && button.getAttribute(\"aria-label\") === \" Add New Account \") {\n" +
                    "button.removeEventListener('click', handleAddNewButtonClick);\n" +
                    "button.disabled = false;\n" +
                    "button.style.pointerEvents = 'auto';\n" +
                    "button.addEventListener(\"click\", handleAddNewButtonClick);\n" +
                    "}} catch (error) {}"
                // Both scripts run on every accepted load. Each is wrapped in try/catch, so a page
                // without the target elements is left unchanged. The button is changed only while
                // it is still disabled, which means each button instance is rewired at most once.
                mWebView?.loadUrl(removeShadow)

                // JS to add message in profile section
                val addMessage = "javascript:try{" +
                    "const profilePage = document.querySelector('ess-web-my-profile');\n" +
                    "const editProfileModal = document.querySelector('[data-target=\"editProfileModal\"]');\n" +
                    "const banner = document.getElementById('infoBanner');\n" +
                    "\n" +
                    "if (profilePage !== null && editProfileModal === null && banner === null) {\n" +
                    "const newHtml = '<div id=\"infoBanner\" style=\"display: flex; align-items: center; background: #CDD1D3; padding: 12px 16px; border-radius: 15px; font-family: Inter, sans-serif; margin-bottom: 10px;\">" +
                    "  <div style=\"width: 25px; height: 25px; margin-right: 10px; flex-shrink: 0;\">" +
                    "<svg width=\"25\" height=\"25\" viewBox=\"0 0 24 24\" fill=\"#1E3544\" xmlns=\"http://www.w3.org/2000/svg\"><circle cx=\"12\" cy=\"12\" r=\"12\"/><text x=\"12\" y=\"16\" text-anchor=\"middle\" font-size=\"14\" font-weight=\"bold\" font-family=\"Times, Times New Roman, serif\" fill=\"white\">i</text></svg>" +
                    "</div>" +
                    "<div style=\"font-weight: bold; font-size: 12px; color: #1E3544;\">Please contact your employer if you need to update your personal information.</div>" +
                    "</div>';\n" +
                    "profilePage.insertAdjacentHTML('afterbegin', newHtml);\n" +
                    "}} catch (error) {}"
                // The banner is inserted only when the profile page is present, the edit modal is
                // absent, and no infoBanner exists yet, so repeated loads do not stack banners.
                mWebView?.loadUrl(addMessage)

                super.onWebContentStopLoading(hasError)

                // Shows error elements if the device has no internet connection.
                if (!ConnectivityChecks.isReachable(MyApplication)) {
                    MyApplication.instance.ghEventBus.post(ContentRefreshEvent())
                    this.resetLoadedFlag(false)
                    this.showStatusBar(this.contentView)
                } else {
                    // A successful load marks the module as loaded, which lets onCreateView reuse
                    // the stored view. A failed load only shows the status bar.
                    if (!hasError) {
                        isContainerShown()
                        this.resetLoadedFlag(true)
                    } else {
                        showStatusBar(getStoredView())
                    }
                }
            }
        }
    }

    /**
     * Clears the fetch flag, then maps the page name sent by the bridge to a destination id.
     * Unknown names map to -99, and then no profile fetch happens. When the user is not logged
     * into ESS, it instead writes is_ess_login synchronously with commit(), hides the spinners,
     * and injects the storage script.
     */
    override fun onNavigateTo(data: String) {
        fetchingESSData = false
        if (AppUtils.isEssLogin()) {
            val destination = {
                when (data) {
                    "home" -> R.id.ess_home
                    "ess_home" -> R.id.ess_home
                    "ess_my_profile" -> R.id.ess_my_profile
                    "ess_paychecks" -> R.id.ess_paychecks
                    "ess_w2_forms" -> R.id.ess_w2_forms
                    "ess_direct_deposits" -> R.id.ess_direct_deposits
                    "ess_messages" -> R.id.ess_messages
                    "ess_profile_section" -> R.id.ess_profile_section
                    else -> -99
                }
            }()

            // The value is passed as the string "true" only when the profile selection is showing
            // and the target is "home". In that case the loaded flag is also cleared so the
            // WebView gets rebuilt.
            var forceReWebview = "false"
            if ((activity as NavigationActivity).isCurrentFragmentProfileSelection() && data.compareTo("home") == 0) {
                resetLoadedFlag(false)
                forceReWebview = "true"
            }

            UserSession.shouldUpdateUser = true

            // The employee-profile fetch runs on the io scheduler, and both callbacks run on that
            // thread. On success, handleEssResponses posts the navigation. On failure, the
            // navigation is posted anyway unless the error message contains "HTTP 401".
            if (destination > 0) {
                UserSession.clearEmployeeProfile()
                MyApplication.instance.ghDataService.getESSEmployeeProfile(UserSession.email!!)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ list ->
                        handleEssResponses(Ref.IntRef().also { it.element = destination },
                            Ref.ObjectRef<String>().also { it.element = forceReWebview }, list)
                    }, { throwable ->
                        if (!(throwable.message ?: "").contains("HTTP 401")) {
                            MyApplication.instance.ghEventBus.post(NavigateToEvent(forceReWebview, destination))
                        }
                    })
            }
        }
        else {
            MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putBoolean("is_ess_login", true).commit().apply {
                hideSpinner()
                hideDialogSpinner()
                reloadURWithJavascript()

            }
        }
    }

    /**
     * Always clears cookies. A user who is not TA, or who has no permission, is logged out with
     * the self-service-disabled message. Everyone else sees the ESS error view. The UI work goes
     * through runOnUiThread because the caller may not be on the main thread.
     */
    override fun onLogoutInApp(data: String) {
        AppUtils.clearCookies(LoginStorageClearCallback())
        if (!UserSession.isTa || !UserSession.hasAnyPermission()) {
            activity?.runOnUiThread {
                stopLoading()
                UserSession.logoutMessageRes = R.string.self_service_disabled
                (activity as NavigationActivity).logOut(true)
            }
        } else {
            activity?.runOnUiThread {
                showNetworkOrESSError(false)
            }
        }
    }

    override fun onGetEssData() {
        fetchingESSData = true
        // The steps run through WebView.post because WebView methods must be called on its thread.
        // The ESS URL (stored ess_url, or the ESS_URL resource) loads only inside the
        // evaluateJavascript callback, so appIsLogin has been removed before the new page starts.
        mWebView?.post {
            mWebView?.clearCache(true)
            mWebView?.clearHistory()

            var pageJs = "javascript: window.localStorage.removeItem('appIsLogin')"

            mWebView?.evaluateJavascript(pageJs) {
                if (!isBackgroundView()) {
                    showDialogSpinner("", false, R.color.white)
                }

                val newUrl = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("ess_url", MyApplication.instance.getString(R.string.ESS_URL))
                mWebView?.loadUrl(newUrl!!)
            }
        }
    }

    fun onLogInFailed(data: String) {
        showMessage(getString(R.string.app_name), data)
    }

    /**
     * The data is a data URL, and it is stored for a retry. The permission check applies only when
     * isViewButton is true, and the retry from onRequestPermissionsResult passes false to skip it.
     * Sharing through NavigationActivity.shareFile is delayed by 200 ms.
     */
    override fun onSaveFile(data: String, isViewButton: Boolean) {

        externalFileData = data

        if (!isViewButton || checkPermissions()) {
            if (data.isNotEmpty()) {
                val decodedData = getFileData(data)

                // The type is the text between the first "/" and the first ";". For example,
                // "data:application/pdf;base64,..." gives "pdf", which becomes ".pdf". An OOXML
                // spreadsheet type becomes ".xlsx" through getFileType.
                val fileType = data.substring(data.indexOf("/") + 1, data.indexOf(';'))

                val mimeType = getFileType(".$fileType")

                if (decodedData == null) {
                    showToast(getString(R.string.type_error))
                    return
                }

                val savedFile = saveToLocalFile(decodedData, mimeType)

                savedFile?.let {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val context = (activity as NavigationActivity)
                        context.shareFile(savedFile)
                    },200)
                }
            }
        }
    }

    /**
     * Only the first grant result is checked. When it is denied below API 33, a storage dialog is
     * shown. From API 33 up, a dialog offers OK or Settings, and Settings opens this app's details
     * page. When it is granted and a file name and data are pending, the save is retried.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    AppUtils.showMessageDialog(requireContext(), getString(R.string.storage_access_required)) { }
                    return
                }
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.photo_access_required),
                    getString(R.string.ok),
                    getString(R.string.settings_text),
                    { },
                    {
                        requireContext().startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + MyApplication.instance.packageName)
                            )
                        )
                    },
                    getString(R.string.photo_access_required_2))
            } else if (!externalFileName.isNullOrEmpty() && externalFileData.isNotEmpty()) {
                onSaveFile(externalFileData, false)
            }
        }
    }

    /**
     * The token is also written into page storage as appIdpToken by reloadURWithJavascript.
     */
    override fun onSetEssIdToken(data: String) {
        UserSession.essIdToken = data
        ActivityConnectivity.getInstance().saveSession(UserSession.toSessionState())
    }

    override fun on45DaysTokenReady(localStorage: String) {
        // A blank value or the literal string "null" is ignored. The parsed pair is stored only
        // when both the employee id and the token are non-blank, and otherwise the method returns
        // with nothing changed.
        if (localStorage.isNotBlank() && localStorage.compareTo("null") != 0) {
            UserSession.parseEss45DaysToken(localStorage).let { (employeeId, ssoToken) ->
                if (employeeId.isNullOrBlank() || ssoToken.isNullOrBlank()) return
                else {
                    UserSession.ess45DaysToken = ssoToken
                    UserSession.ess45DaysTokenName = employeeId
                    ActivityConnectivity.getInstance().saveSession(UserSession.toSessionState())
                }
            }

        }
    }

    /**
     * Stores the new session storage, clears all three applied flags, and then saves the session
     * state.
     */
    override fun onSetSessionStorage(data: String) {
        UserSession.essSessionStorage = data
        UserSession.sessionStorageApplied = false
        UserSession.localStorageApplied = false
        UserSession.tokenApplied = false

        ActivityConnectivity.getInstance().saveSession(UserSession.toSessionState())
    }

    /**
     * The payload is ignored, and the ESS page reload always starts again.
     */
    override fun onAuthDataReceived(authData: String) {
        onGetEssData()
    }

    /**
     * The decoded token is stored and saved only when it parses as a JWT and has not expired
     * within the leeway from AppUtils. Any parse, decode or database error is swallowed, so
     * nothing is stored. In every case, a ReloadEvent is posted unless the view is in the
     * background.
     */
    override fun onSyncAuthToken(data: String) {
        try {
            val decoded = UserSession.decodeAuthToken(data)
            // We need to convert this into JWT and check for the jwt expiry
            val ssoToken = com.auth0.android.jwt.JWT(decoded)
            val isExpired = ssoToken.isExpired(AppUtils.getExpiryLeeway())
            if (!isExpired) {
                UserSession.ghAuthorization = decoded
                UserSession.storeAuthToken(decoded)
                // store decoded to local sso
                UserSession.saveSsoLocally()
                val db = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!
                db.getUserSessionDao()
                db.getEmployeeDao()
                val userSessionDao = db.getSettingsDao()
                db.getSettingsDao()
                // The settings DAO is passed to SaveRecordTask along with the current session
                // state.
                SaveRecordTask(userSessionDao).execute(UserSession.toSessionState())
            }
        } catch (_: Exception) {}
        println("-----> baseess set async token")

        if (!isBackgroundView()) MyApplication.instance.ghEventBus.post(ReloadEvent())
    }

    override fun setJsAlertStatus(isOkStatus: Boolean) {
        // Confirms whatever the flag says, because an alert has only one outcome.
        jsResult?.confirm()
    }

    override fun setJsConfirmStatus(isOkStatus: Boolean) {
        if (isOkStatus) jsResult?.confirm() else jsResult?.cancel()
    }

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {

        val contentUri = result.second?.data
        if (contentUri != null && (contentUri.authority == "com.google.android.apps.docs.storage" || contentUri.authority == "com.google.android.apps.docs.storage.legacy" || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE))
        {
            val file = AppUtils.getFileFromUri(requireContext(), contentUri)
            mFilePathCallback?.onReceiveValue(file?.let { arrayOf(Uri.fromFile(it)) })

        }else{
            mFilePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    result.first,
                    result.second
                )
            )
        }
        // The callback is cleared after answering, so onShowFileChooser does not cancel one that
        // has already been completed.
        mFilePathCallback = null
    }

    override fun onSetLocalStorage(data: String) {
        UserSession.setEssStorage(data)
    }

    override fun onSetFileName(name: String) {
        externalFileName = name
    }

    fun reloadURWithJavascript() {
        activity?.runOnUiThread {

            // isInApp is always set. A user logged into ESS also gets appIsLogin, the token, the
            // stored local storage entries and a role. The role is supervisor ahead of manager
            // ahead of employee.
            var esspage = "window.localStorage.setItem('isInApp', '1');"

            if (AppUtils.isEssLogin()) {
                var essToken =  UserSession.essIdToken
                if (essToken == null) essToken = ""
                esspage += "window.localStorage.setItem('appIsLogin', '1');"
                // JSONObject.quote escapes the token and wraps it in double quotes, so a null
                // token is written as an empty string.
                esspage += "window.localStorage.setItem('appIdpToken', ${JSONObject.quote(essToken)});"
                esspage += UserSession.buildLocalStorageScript(UserSession.essLocalStorage)
                esspage += "window.sessionStorage.setItem('role', '${
                    when {
                        isESSSupervisor() -> ("supervisor")
                        isESSManager() -> ("manager")
                        else -> ("employee")
                    }
                }');"
            }

            // evaluateJavascript runs without waiting, so loadContent starts without waiting for
            // the script to finish.
            mWebView?.evaluateJavascript(esspage, null)

            loadContent(getStoredView())
            reload = true
        }
    }

    fun registerEventBusListener() {
        // The inherited composite is cleared first, so calling this again replaces the
        // subscriptions instead of adding to them.
        val disposable = disposable
        disposable.clear()
        disposable.add(
            MyApplication.instance.ghEventBus.subject.subscribe(
                { o: Any ->
                    if (o is PageErrorEvent) {
                        // Only errors for this fragment's title are handled. Account errors posted
                        // by onAccountError skip the HTML error page. Other errors blank the
                        // WebView and then show it.
                        if (o.fragmentTitleId == getFragmentTitleId()) {
                            activity?.runOnUiThread {
                                if (!o.isAccountError) {
                                    mWebView?.loadData("", "", "")
                                    showHtmlError()
                                }
                            }
                        }
                    } else if (o is ContentRefreshEvent) {
                        showNetworkOrESSError(true)
                    } else if (o is WebViewStateEvent) {
                        // A hidden WebView triggers a ReloadEvent request, and a visible one is
                        // left alone.
                        val webView = mWebView
                        if (webView != null && webView.visibility != View.VISIBLE) {
                            MyApplication.instance.ghEventBus.post(ReloadEvent())
                        }
                    }
                },
                { throwable ->
                    AppUtils.logAnalyticsEvent(
                        0,
                        getString(R.string.category_ui),
                        "${getString(R.string.registereventbuslistener)} ${throwable?.message}",
                        getString(R.string.webcontentfragment))
                }
            )
        )
    }

    /**
     * Called when the injected script runs Android.addNewAccount. It shows a dialog that only the
     * cancel button can close. The width is set after show(), at 60% of the screen: a 1080 px wide
     * screen gives 648 px.
     */
    override fun onAddNewAccount(data: String) {
        requireActivity().runOnUiThread {
            val builder = AlertDialog.Builder(requireActivity())
            val dialog = builder.create()
            val inflater = layoutInflater
            val dialogLayoutView = inflater.inflate(R.layout.dialog_add_new_account, null)
            val cancelButton = dialogLayoutView.findViewById<Button>(R.id.cancel_button)
            dialog.setView(dialogLayoutView)
            dialog.window?.setBackgroundDrawableResource(R.drawable.roundcorner_color_white_background)
            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            val displayMetrics = resources.displayMetrics
            val width = (displayMetrics.widthPixels * 0.6).toInt()
            dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onAccountError(error: String) {
        // The flag is cleared first so that the forced onWebContentStopLoading(true) below is not
        // skipped. The posted PageErrorEvent is marked as an account error, so the subscriber
        // skips the HTML error page.
        fetchingESSData = false
        MyApplication.instance.ghEventBus.post(PageErrorEvent(getFragmentTitleId(), true))
        activity?.runOnUiThread {
            this.onWebContentStopLoading(true)
        }
    }

    /**
     * These fields are shared by every instance, so only one JS dialog result and one chooser
     * callback can be pending at a time.
     */
    companion object {
        /**
         * The ESS profiles found for the user's email (onNavigateTo's lookup): takes the company
         * code and the name from the matching entries, then posts the NavigateToEvent.
         */
        @JvmStatic
        fun handleEssResponses(destinationRef: Ref.IntRef, forceRef: Ref.ObjectRef<String>, responses: List<*>?) {
            val destination = destinationRef.element
            val forceReWebview = forceRef.element
            // Items that are not RestESSResponse are dropped. A null or empty list posts no
            // NavigateToEvent, so no navigation happens.
            val list = responses?.filterIsInstance<RestESSResponse>()
            if (!list.isNullOrEmpty()) {
                for (response in list) {
                    // essCompanyName must be non-null, or this throws. When several entries match
                    // the name exactly, the last match sets the company code.
                    if (UserSession.essCompanyName!!.compareTo(response.clientName) == 0) {
                        UserSession.companyCode = response.clientCode
                    }
                    // The name check ignores case. For example, "Ana Lopez" matches first name
                    // "ana" and last name "LOPEZ". The last matching entry wins.
                    if (UserSession.employeeFullName.startsWith(response.firstName, true) &&
                        UserSession.employeeFullName.endsWith(response.lastName, true)) {
                        UserSession.firstName = response.firstName
                        UserSession.lastName = response.lastName
                    }
                }
                MyApplication.instance.ghEventBus.post(NavigateToEvent(forceReWebview, destination))
            }
        }

        /**
         * Set by onJsAlert and onJsConfirm, and completed by setJsAlertStatus or
         * setJsConfirmStatus.
         */
        var jsResult: JsResult? = null

        /**
         * Set by onShowFileChooser, answered in setJsActivityResult, and then cleared.
         */
        var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    }

}
