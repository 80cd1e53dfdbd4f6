/*
 * Hosts the employee self-service web pages in a WebView and connects them to the app through a
 * JavaScript bridge named "Android", the app event bus and shared AppConfig state. Page callbacks
 * for alerts, confirms and file choosers are parked in companion fields and published as bus
 * events; the UI later answers them through setJsAlertStatus, setJsConfirmStatus and
 * setJsActivityResult. Bridge callbacks store tokens and storage data, save base64 files to
 * Downloads, and route navigation requests to destination ids. The loadRequested flag links the
 * bridge's load requests to onWebContentStopLoading, which ignores page-finish events while it is
 * set.
 */
package com.norvinia.time_attendance.fragment.ess

import helpers.AppUtils
import helpers.WebJsBridge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat

import callbacks.EventBusConsumer
import callbacks.PresenterErrorCallback
import callbacks.SavedFileRunnable

import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.fragment.WebContentFragment
import com.norvinia.time_and_attendance.fragment.punch.ProfileErrorConsumer
import com.norvinia.time_attendance.fragment.ta.BaseTimesheetFragment
import com.heartland.mobiletime.R

import common.NetworkUtils
import common.ProfileResultConsumer

import events.FileChooserEvent
import events.JsAlertEvent
import events.JsConfirmEvent
import events.PresenterSuccessCallback
import events.StopLoadingEvent
import events.TokenSyncedEvent

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

import listeners.EssBridgeListener
import listeners.WebEventListener

import org.json.JSONException

import store.AppConfig
import store.SessionState

import tasks.InsertTokenTask

import vb.p

@SuppressLint("SetJavaScriptEnabled")
abstract class BaseESSFragment : WebContentFragment(), EssBridgeListener, WebEventListener {

    /**
     * Set by onGetEssData and onAuthDataReceived and cleared by onAccountError and onNavigateTo;
     * while true, onWebContentStopLoading does nothing.
     */
    var loadRequested = false
    /**
     * Read from the "ess_reload" argument; when true, onCreateView builds a new view instead of
     * reusing storedView.
     */
    var reloadRequested = false
    /**
     * Name sent by the page through onSetFileName; onSaveFile uses only its last path segment as
     * the Downloads file name.
     */
    var pendingFileName: String? = null
    /**
     * Passed to requestPermissions in onSaveFile and matched again in onRequestPermissionsResult.
     */
    val permissionRequestCode = 108
    /**
     * Holds the last payload from onSaveFile so the save can be replayed after permissions are
     * granted.
     */
    var pendingFileData: String = ""
    /**
     * Read from the "ess_has_ess_permissions" argument, defaulting to true; when false,
     * onViewCreated shows the error state.
     */
    var hasEssPermissions = true

    override fun isESSPage(): Boolean = true

    override fun isResizingRequired(): Boolean = false

    override fun hasPermissionsToShow(): Boolean {
        return hasEssPermissions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here, not in onCreateView, ties the subscription to the fragment instance,
        // so a reused view does not add a second subscription.
        registerEventBusListener()
    }

    fun registerEventBusListener() {
        // Subscribes to the app event bus with EventBusConsumer and PresenterErrorCallback, and
        // adds the observer to disposable.
        disposable.c()
        val eventBus = MyApplication.instance.rxBus.listen()
        val eventObserver = ra.e(
            EventBusConsumer(this, 12),
            PresenterErrorCallback(this, 13)
        )
        eventBus.N(eventObserver)
        disposable.b(eventObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        reloadRequested = arguments?.getBoolean("ess_reload", false) ?: false
        hasEssPermissions = arguments?.getBoolean("ess_has_ess_permissions", true) ?: true
        // Reuses the cached view only if the module is loaded, there are no parameters and no
        // reload was asked for; any other case builds the WebView again.
        if (storedView != null &&
            isModuleLoaded && !areThereParameters() &&
            !reloadRequested
        ) {
            isContainerShown()
            showStatusBar(storedView!!)
            loadContent(storedView!!)
            setupWebview(storedView)
            return storedView
        }
        // A fresh view starts unloaded, so onWebContentStopLoading must set the flag to true
        // before the cached-view path can be used.
        resetLoadedFlag(false)
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        val webJsBridge = WebJsBridge(requireContext())
        spinnerLayout?.visibility = View.GONE
        webJsBridge.activity = (activity as NavigationActivity)
        webJsBridge.navigationActivity = (activity as NavigationActivity)
        webJsBridge.titleId = fragmentTitleId
        webJsBridge.essListener = this
        webJsBridge.webListener = this
        // Exposes the bridge to page scripts as window.Android; its essListener and webListener
        // point back to this fragment, which receives the callbacks below.
        mWebView!!.addJavascriptInterface((webJsBridge), "Android")
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            // Text is shown at 120 percent of its normal size.
            textZoom = 120
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            allowContentAccess = true
        }
        val mCookieManager = CookieManager.getInstance()
        // Lets this WebView send and keep cookies from other domains during sign-in.
        mCookieManager.setAcceptThirdPartyCookies(mWebView, true)
        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.baseessfragment),
            0L
        )
        // Cached so a later onCreateView can return this view without reloading the page.
        storedView = contentView
        return contentView
    }

    override fun getWebChromeClient(): WebChromeClient = object : WebChromeClient() {

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Keeps the JsResult so that setJsAlertStatus can close the alert later; returning
                // true tells the WebView the app shows its own dialog.
                pendingJsResult = result
                val ev_jsalert = JsAlertEvent()
                ev_jsalert.message = message
                MyApplication.instance.rxBus.publish(ev_jsalert)
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // setJsConfirmStatus later confirms or cancels this result based on the user's
                // answer.
                pendingJsResult = result
                val ev_jsconfirm = JsConfirmEvent()
                ev_jsconfirm.message = message
                MyApplication.instance.rxBus.publish(ev_jsconfirm)
                return true
            }

            override fun onShowFileChooser(
                view: WebView?,
                filePath: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
// Double check that we don't have any existing callbacks
                if (pendingFileCallback != null) {
                    // Only one chooser can be pending, so any earlier callback is released with
                    // null before the new one is stored.
                    pendingFileCallback!!.onReceiveValue(null)
                    pendingFileCallback = null
                }
                pendingFileCallback = filePath
                // The screen that handles FileChooserEvent opens the picker, and its result
                // returns through setJsActivityResult.
                MyApplication.instance.rxBus.publish(FileChooserEvent())
                return true
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val msg: String = consoleMessage.message()
                // When the page cannot use localStorage, isModuleLoaded is cleared 4000 ms later,
                // so the next onCreateView builds the view again and onResume may reload it.
                if (msg.indexOf("Failed to read the 'localStorage' property from 'Window': Storage is disabled inside 'data:'") != -1) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        isModuleLoaded = false
                    }, 4000)
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }

    //--------------------------------------WEB EVENTS ---------------------------

    override fun setJsActivityResult(result: Pair<Int, Intent?>) {
        val intent = result.second
        val intentData = intent?.data
        // URIs from these two docs storage authorities are first copied to a local file, and the
        // page receives a file URI to that copy.
        if (intentData?.authority == "com.google.android.apps.docs.storage" || intentData?.authority == "com.google.android.apps.docs.storage.legacy") {
            val tempFile =
                AppUtils.copyUriToFile(requireContext(), result.second?.data!!)
            if (pendingFileCallback != null) pendingFileCallback!!.onReceiveValue(
                arrayOf(Uri.fromFile(tempFile))
            )
        } else if (pendingFileCallback != null) pendingFileCallback!!.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(
                result.first,
                result.second
            )
        )
        // Cleared after every answer so that the next onShowFileChooser does not release an
        // answered callback.
        pendingFileCallback = null
    }

    override fun setJsAlertStatus(hasConfirmed: Boolean) {
        // An alert has only one outcome, so hasConfirmed is not used and the result is always
        // confirmed.
        pendingJsResult?.confirm()
    }

    override fun setJsConfirmStatus(hasConfirmed: Boolean) {
        if (pendingJsResult != null) {
            // true confirms the JavaScript confirm() and false cancels it, which gives the page
            // true or false.
            if (hasConfirmed) pendingJsResult!!.confirm() else pendingJsResult!!.cancel()
        }
    }

    override fun onGetEssData() {
        loadRequested = true
        // Posted to the WebView's thread because bridge calls do not come on the UI thread.
        mWebView?.post { loadContent(storedView) }
    }

    override fun onAuthDataReceived(authData: String) {
        loadRequested = true
        mWebView?.post { loadContent(storedView) }
    }

    override fun onAccountError(authData: String?) {
        loadRequested = false
        // Publishes a PresenterSuccessCallback event with fragmentTitleId, then goes to the ESS
        // home destination.
        MyApplication.instance.rxBus.publish(PresenterSuccessCallback(fragmentTitleId))
        activity?.runOnUiThread { toNavigationActivity(R.id.ess_home) }
    }

    override fun onLogoutInApp(data: String) {
        // The session is marked logged out first; when ESS is also signed in, the page's signout()
        // runs on the UI thread, and otherwise the app goes to ESS home.
        AppUtils.setSessionState(SessionState.LOGGED_OUT)
        if (AppConfig.isEssSignedIn) {
            activity?.runOnUiThread { mWebView!!.evaluateJavascript("javascript:signout()", null) }
        } else activity?.runOnUiThread { toNavigationActivity(R.id.ess_home) }
    }

    override fun on45DaysTokenReady(localStorage: String) {
        // Skips a blank payload and the literal text "null"; tokens are saved only when both
        // parsed parts are non-blank.
        if (localStorage.isNotBlank() && localStorage.compareTo("null") != 0) {
            val ghLoginInfoModel = AppConfig.parseLoginInfo(localStorage)
            if (!ghLoginInfoModel.first.isNullOrBlank()
                && !ghLoginInfoModel.second.isNullOrBlank()
            ) AppConfig.saveLoginTokens(
                ghLoginInfoModel.first as String,
                ghLoginInfoModel.second as String
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!hasEssPermissions) {
            showNetworkOrESSError(false)
        }
    }

    @Throws(JSONException::class)
    override fun onSyncAuthToken(data: String) {
// this is to keep token in sync
        AppConfig.authToken = AppConfig.parseAuthToken(data)
        AppConfig.saveAuthToken()
        // The token is first saved through AppConfig, then written to the token table by
        // InsertTokenTask, and TokenSyncedEvent then tells listeners that the token changed.
        val database = AppDataBase.getInstance(MyApplication.instance.applicationContext)!!
        database.loginDao()
        database.profileDao()
        val tokenDao = database.tokenDao()
        database.settingsDao()
        val tk_params = AppConfig.buildTokenEntity()
        InsertTokenTask(tokenDao).execute(tk_params)
        println("-----> baseess set async token")
        MyApplication.instance.rxBus.publish(TokenSyncedEvent())
    }

    @Throws(JSONException::class)
    override fun onSetLocalStorage(data: String) {
        AppConfig.setLocalStorage(data)
    }

    override fun onSetSessionStorage(data: String) {
        AppConfig.setSessionStorage(data)
    }

    override fun onSetEssIdToken(data: String) {
        AppConfig.setEssIdToken(data)
    }

    override fun onSetFileName(name: String) {
        pendingFileName = name
    }

    override fun onSaveFile(data: String) {
        pendingFileData = data
        // Android 13 (TIRAMISU) and later check READ_MEDIA_IMAGES, and older versions check
        // READ_EXTERNAL_STORAGE; the camera permission is needed in both cases.
        val commonStatus = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(
            requireActivity(),
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        ) else ContextCompat.checkSelfPermission(
            requireActivity(),
            android.Manifest.permission.READ_MEDIA_IMAGES
        )
        val cameraStatus =
            ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.CAMERA)
        if (commonStatus != PackageManager.PERMISSION_GRANTED || cameraStatus != PackageManager.PERMISSION_GRANTED) {
            // The payload is already stored in pendingFileData, so onRequestPermissionsResult can
            // call this method again once the permissions are granted.
            requestPermissions(
                AppUtils.getRequiredPermissions(),
                permissionRequestCode
            )
            return
        }
        if (data.isEmpty()) return
        val base64Code: String
        var bytes: ByteArray?
        try {
            // Removes the data-URL header up to and including "base64,". For "data:x;base64,"
            // followed by the payload, indexOf returns 7, and 7 + 7 = 14 gives the 14-character
            // prefix.
            val prefix = data.substring(
                0,
                (data.indexOf("base64,")
                    + 7)
            )
            base64Code = data
                .replace(prefix, "")
                .replace(" ", "")
                .replace("\r", "")
                .replace("\n", "")
            // Spaces and line breaks are removed before decoding; any decoding exception leaves
            // bytes null, which shows the type_error toast below.
            bytes = Base64.decode(base64Code, Base64.DEFAULT)
        } catch (e: Exception) {
            println(e.message)
            bytes = null
        }
        var outputFile: File? = null
        if (bytes != null) if (pendingFileName != null && pendingFileName!!.isNotEmpty()) {
            try {
                // Only the last path segment is kept, so "a/b/report.pdf" becomes "report.pdf";
                // lastIndexOf(".") is 6, which gives the prefix "report".
                val baseName = File(pendingFileName!!).name
                val separatorIndex = baseName.lastIndexOf(".")
                val filename =
                    if (separatorIndex != -1) baseName.substring(
                        0,
                        separatorIndex
                    ) else baseName
                val mExt = "." + p.o0(baseName, "")
                // createTempFile adds random digits between the prefix and the suffix, so saves
                // with the same name do not overwrite each other. It throws if the prefix is
                // shorter than three characters, and the catch then shows can_not_save_file.
                val tempFile = File.createTempFile(
                    filename, mExt, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    )
                )
                val fos = FileOutputStream(tempFile)
                try {
                    fos.write(bytes)
                } finally {
                    fos.close()
                }
                outputFile = tempFile
            } catch (e: Exception) {
                println(e.message)
                showToast(getString(R.string.can_not_save_file))
            }
        } else showToast(getString(R.string.type_error))
        else showToast(getString(R.string.type_error))
        // Hands the saved file to SavedFileRunnable 200 ms later on the main thread.
        if (outputFile != null) Handler(Looper.getMainLooper()).postDelayed(
            SavedFileRunnable(
                this,
                outputFile,
                7
            ), 200
        )
    }

    override fun onNavigateTo(data: String) {
        loadRequested = false
        if (!AppUtils.isUserLoggedIn()) {
            // A logged-out user always goes to ESS home, whatever the requested data is.
            AppUtils.resetSession()
            hideSpinner()
            hideDialogSpinner()
            activity?.runOnUiThread { toNavigationActivity(R.id.ess_home) }
        } else {
            // Ref holders let ProfileResultConsumer and ProfileErrorConsumer share the chosen id
            // and reload flag; -99 marks an unknown name, so no profile request is made.
            val timesheetsParams = Ref.IntRef()
            timesheetsParams.element = -99
            val reloadParam = Ref.ObjectRef<String>()
            reloadParam.element = "false"
            when (data) {
                "ess_profile_section" -> timesheetsParams.element = R.id.ess_profile_section
                "ess_my_profile" -> timesheetsParams.element = R.id.ess_my_profile
                "ess_direct_deposits" -> timesheetsParams.element = R.id.ess_direct_deposits
                "ess_w2_forms" -> timesheetsParams.element = R.id.ess_w2_forms
                "ess_paychecks" -> timesheetsParams.element = R.id.ess_paychecks
                "ess_home", "home" -> timesheetsParams.element = R.id.ess_home
                "ess_messages" -> timesheetsParams.element = R.id.ess_messages
            }
            val navActivity = activity as NavigationActivity
            // Only the plain "home" request reloads, and only when ESSHomeFragment is shown with
            // ess_profile_section on top of the destination stack; the flag is then reset and
            // "true" is passed on.
            val reload = navActivity.getCurrentFragment() is ESSHomeFragment && navActivity.destinationStack.peek() == R.id.ess_profile_section
            if (reload && data.compareTo("home") == 0) {
                resetLoadedFlag(false)
                reloadParam.element = "true"
            }
            AppConfig.isEssNavigation = true
            // Resource ids are positive, so only names matched above clear the cached profile and
            // request it again for the current email.
            if (timesheetsParams.element > 0) {
                AppConfig.clearEssProfile()
                MyApplication.instance.dataService.getESSEmployeeProfile(AppConfig.userEmail!!)
                    .e(za.a_2.a).c(
                        ra.c_2(
                            ProfileResultConsumer(
                                timesheetsParams,
                                reloadParam,
                                5
                            ), ProfileErrorConsumer(timesheetsParams, reloadParam)
                        )
                    )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            permissionRequestCode -> {
                // The request counts as failed if the result is empty or any permission was
                // denied; in that case the save is not retried.
                if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                    showMessage(getString(R.string.error_hint), getString(R.string.can_not_save_file))
                } else if (pendingFileName != null && pendingFileName!!.isNotEmpty()) {
                    // Retries the save with the stored payload, but only if a file name has also
                    // arrived.
                    if (pendingFileData.isNotEmpty()) {
                        onSaveFile(pendingFileData)
                    }
                }
            }

            else -> {
                // Unknown request codes go to the superclass, and the save-error message is also
                // shown for them.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                showMessage(getString(R.string.error_hint), getString(R.string.can_not_save_file))
            }
        }
    }

    override fun onWebContentURLChanged(url: String) {
        // URL changes are passed to onOpenExternalLink only while the user is logged in.
        if (AppUtils.isUserLoggedIn()) {
            onOpenExternalLink(url)
        }
    }

    override fun onWebContentStopLoading(hasError: Boolean) {
        if (!loadRequested) {
            super.onWebContentStopLoading(hasError)
            // With no network, StopLoadingEvent is published and the view stays unloaded. A
            // successful load marks the module loaded, and a failed load shows the status bar on
            // the cached view.
            if (!NetworkUtils.isNetworkAvailable(MyApplication.instance.connectivityManager)) {
                MyApplication.instance.rxBus.publish(StopLoadingEvent())
                resetLoadedFlag(false)
                showStatusBar(contentView)
            } else if (!hasError) {
                isContainerShown()
                resetLoadedFlag(true)
            } else {
                showStatusBar(storedView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged out with nothing loaded: if the WebView is on the MFA page for the current email,
        // built from the saved server_url or the default SERVER_URL, and the ESS screen is
        // visible, the content loads again.
        if (!AppUtils.isUserLoggedIn() && !isModuleLoaded) {
            val currentUrl = mWebView?.url
            val loginPrefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
            val mfaUrl =
                loginPrefs.getString(
                    "server_url",
                    MyApplication.instance.getString(R.string.SERVER_URL)
                ).toString() +
                        "/mfa?email=" + AppConfig.userEmail
            if (currentUrl != null && (currentUrl.compareTo(mfaUrl) == 0) && (activity as NavigationActivity).isEssScreenVisible()) {
                loadContent(storedView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Kept in the companion, so every instance of every subclass shares one pending dialog
         * result and one pending chooser callback.
         */
        var pendingJsResult: JsResult? = null
        var pendingFileCallback:
                ValueCallback<Array<Uri>>? = null
    }
}
