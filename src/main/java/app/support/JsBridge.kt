/*
 * Receives calls from JavaScript running in a WebView and hands each one to whichever listener
 * field the host has assigned. Every method marked @JavascriptInterface is callable from the page,
 * and an unassigned listener turns its calls into silent no-ops. getHTML is the one method with
 * logic: it searches page content for known error texts and either posts an event on the
 * application event bus, tagged with requestId, or calls bridgeListener. Host code must set the
 * listeners and requestId before the page calls in, because every method reads those fields at
 * call time. WebView runs these methods on its own background thread, not the UI thread, so
 * listeners receive them off the main thread.
 */
package app.support

import android.webkit.JavascriptInterface

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication

import org.json.JSONException

import listeners.AuthDataListener
import listeners.AuthFlowListener
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.EmailCheckListener
import listeners.ExternalLinkListener
import listeners.ModuleNavigationListener
import listeners.OperationListener
import listeners.PasteListener
import listeners.PersonalInfoListener
import listeners.ShowTeamScheduleListener
import listeners.WebBridgeListener
import listeners.WebPageListener

import events.AccessDeniedEvent
import events.EventType
import events.PageErrorEvent
import events.PasswordChangedEvent
import events.TemplateNotFoundEvent

class JsBridge {
    /**
     * bridgeListener serves the most methods here, including getHTML's fallbacks, logout, file
     * saving, storage and token sync, so leaving it null disables all of them together.
     */
    var bridgeListener: WebBridgeListener? = null
    var operationListener: OperationListener? = null
    var authDataListener: AuthDataListener? = null
    var drawerListener: DrawerListener? = null
    var pasteListener: PasteListener? = null
    var emailCheckListener: EmailCheckListener? = null
    var authFlowListener: AuthFlowListener? = null
    var moduleListener: ModuleNavigationListener? = null
    var teamScheduleListener: ShowTeamScheduleListener? = null
    var externalLinkListener: ExternalLinkListener? = null
    var personalInfoListener: PersonalInfoListener? = null
    var webPageListener : WebPageListener? = null
    var chatCountListener: ChatCountListener? = null

    /**
     * Read only by getHTML, which copies it into AccessDeniedEvent, PageErrorEvent and
     * PasswordChangedEvent; if it is never set, those events carry null.
     */
    var requestId : Int ? = null

    /**
     * On current Android versions only methods carrying this annotation are visible to the page,
     * so a new bridge method without it cannot be called from JavaScript.
     */
    @JavascriptInterface
    fun addNewAccount(text: String) {
        bridgeListener?.onAddNewAccount(text)
    }

    @JavascriptInterface
    fun authMFAError(text : String) {
        authFlowListener?.authMFAError(text)
    }

    /**
     * Calls from the page are accepted and ignored; the method must keep existing for such calls
     * to resolve.
     */
    @JavascriptInterface
    fun backToSignIn() {
        // No-op
    }

    @JavascriptInterface
    fun chatMessageCount(count: String, operation: String) {
        // Exact, case-sensitive comparison: "subtract" gives true, while "Subtract" or "add" give
        // false.
        val isRemove = operation.compareTo("subtract") == 0
        chatCountListener?.onChatMessageCount(count, isRemove)
    }

    @JavascriptInterface
    fun checkEmail(email: String?) {
        emailCheckListener?.checkEmail(email)
    }

    @JavascriptInterface
    fun exceededEmailCodeError(text: String, isExceeded: Boolean) {
        authFlowListener?.exceededEmailCodeError(text, isExceeded)
    }

    @JavascriptInterface
    fun getHTML(html: String) {

        // Checks run in order, and the first match posts one event and returns. Order matters:
        // "Time sheet template not found by id:" also satisfies the case-insensitive "Not Found"
        // test below, so it must be tested first to yield TemplateNotFoundEvent rather than
        // PageErrorEvent.
        if(html.indexOf("{\"success\":0,\"msg\":\"Access Denied", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(AccessDeniedEvent(requestId))
            return
        }
        else if(html.indexOf("{\"success\":0,\"msg\":\"Time sheet template not found by id:", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(TemplateNotFoundEvent())
            return
        }
        else if((html.indexOf("{\"success\":0,\"msg\":", 0) != -1) && (html.indexOf("Not Found", 0, true) != -1)){
            MyApplication.getInstance().ghEventBus.post(PageErrorEvent(requestId, false))
            return
        }
        else if(html.indexOf("Fatal error", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(PageErrorEvent(requestId, false))
            return
        }
        else if(html.indexOf("<h1>Page not found</h1><br>The page you were looking for has moved or is no longer active.", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(PageErrorEvent(requestId, false))
            return
        }
        else if(html.indexOf("<h1>502 Bad Gateway</h1>", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(PageErrorEvent(requestId, false))
            return
        }
        else if(html.indexOf("<html><head></head><body>{\"success\":0,\"msg\":\"DateTimeZone::__construct(): Unknown or bad timezone ()\",\"data\":[]}", 0) != -1){
            MyApplication.getInstance().ghEventBus.post(PageErrorEvent(requestId, false))
            return
        }
        else if((html.indexOf("{\"success\":0,\"msg\":\"It seems your password changed recently, please logout and login again to continue.\",\"data\":[]}", 0) != -1) ||
            (html.indexOf("{\"success\":0,\"msg\":\"Parece que tu contraseña cambió", 0) != -1) ||
            (html.indexOf("{\"success\":0,\"msg\":\"Il semble que votre mot de passe ait changé", 0) != -1)){
            MyApplication.getInstance().ghEventBus.post(PasswordChangedEvent(requestId))
            return
        }
        else if((html.indexOf("<html><head></head><body>{\"status\":0,\"msg\":\"Cannot find the account. Email", 0) != -1) ||
            (html.indexOf("<html><head></head><body>{\"status\":0,\"msg\":\"No se puede encontrar la cuenta Gh por", 0) != -1) ||
            (html.indexOf("<html><head></head><body>{\"status\":0,\"msg\":\"Impossible de trouver le compte Gh par", 0) != -1) ||
            (html.indexOf("<html><head></head><body>{\"status\":0,\"msg\":\"Not able to get the id token", 0) != -1)){
            bridgeListener?.onGetEssData()
            return
        }
        else if(html.indexOf("Oops, something appears to have gone wrong", 0) != -1){
            // Both service-failure texts report an account error with an empty message string.
            bridgeListener?.onAccountError("")
            return
        }
        else if(html.indexOf("Our services aren't available right now", 0) != -1){
            bridgeListener?.onAccountError("")
            return
        }
    }

    @JavascriptInterface
    fun gotoModule(message: String) {
        // The second argument is always false for calls coming from the page.
        moduleListener?.onGotoModule(message, false)
    }

    @JavascriptInterface
    fun logToApp(msg: String?) {
        // No-op
    }

    @JavascriptInterface
    fun loginError(text: String) {
        authFlowListener?.loginError(text)
    }

    @JavascriptInterface
    fun loginFailHandler(authData: String) {
        // Uses the same callback as setAuthData, so the listener cannot tell a login failure apart
        // from ordinary auth data.
        authDataListener?.onAuthDataReceived(authData)
    }

    @JavascriptInterface
    fun logoutInApp(message: String?) {
        // Needs a listener and a non-empty message, and the logout is then forwarded only if the
        // reachability check passes; otherwise it is dropped.
        if (bridgeListener != null && (!message.isNullOrEmpty() && message.isNotEmpty())) {
            if (ConnectivityChecks.isReachable(MyApplication)) {
                bridgeListener?.onLogoutInApp(message)
            }
        }
    }

    @JavascriptInterface
    fun mfaEmailError(text: String, isExceeded: Boolean) {
        authFlowListener?.mfaEmailError(text, isExceeded)
    }

    @JavascriptInterface
    fun mfaError(text: String) {
        authFlowListener?.mfaError(text)
    }

    @JavascriptInterface
    fun navigationTo(data: String) {
        bridgeListener?.onNavigateTo(data)
    }

    @JavascriptInterface
    fun onOperationCompleted(eventTypeOrdinal: Int, data: String, needsSync: Boolean) {
        // The ordinal indexes EventType.values(), so 0 maps to the first declared constant; an
        // index outside that range throws ArrayIndexOutOfBoundsException on the bridge thread.
        operationListener?.onOperationCompleted(EventType.values()[eventTypeOrdinal], data, needsSync)
    }

    @JavascriptInterface
    fun onOperationFailed(eventTypeOrdinal: Int, data: String) {
        operationListener?.onOperationFailed(EventType.values()[eventTypeOrdinal], data)
    }


    @JavascriptInterface
    fun onPageShown(message: String) {
        webPageListener?.onWebPageShown(message)
    }

    @JavascriptInterface
    fun openExternalLink(link: String) {
        externalLinkListener?.onOpenExternalLink(link)
    }

    @JavascriptInterface
    fun pasteData() {
        pasteListener?.pasteData()
    }

    @JavascriptInterface
    fun saveFile(data: String?) {
        if (bridgeListener != null && data != null) {
            // A null payload is ignored, and the flag passed along is always true.
            this.bridgeListener!!.onSaveFile(data, true)
        }
    }

    @JavascriptInterface
    fun setAuthData(authData: String) {
        authDataListener?.onAuthDataReceived(authData)
    }

    @JavascriptInterface
    fun setFileName(data: String?) {
        // A null file name is ignored.
        if (bridgeListener != null && data != null) {
            this.bridgeListener!!.onSetFileName(data)
        }
    }

    @JavascriptInterface
    fun setIdTokenForESS(authData: String) {
        bridgeListener?.onSetEssIdToken(authData)
    }

    /**
     * The annotation only declares the exception for Java callers; the body itself just forwards
     * the string.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun setLocalStorage(data: String) {
        bridgeListener?.onSetLocalStorage(data)
    }

    @JavascriptInterface
    fun setSessionStorage(data: String) {
        bridgeListener?.onSetSessionStorage(data)
    }

    @JavascriptInterface
    fun showAddExtraSecurity() {
        // The page cannot choose the flag, which is always false from here.
        authFlowListener?.showAddExtraSecurity(false)
    }

    @JavascriptInterface
    fun showDrawerMenu() {
        drawerListener?.onDrawerClicked()
    }

    @JavascriptInterface
    fun showForgotPassword() {
        authFlowListener?.showForgotPassword()
    }

    @JavascriptInterface
    fun showForgotPasswordMFA() {
        authFlowListener?.showForgotPasswordMFA()
    }

    @JavascriptInterface
    fun showForgotPasswordVerificationCode(email: String) {
        authFlowListener?.showForgotPasswordVerificationCode(email)
    }

    @JavascriptInterface
    fun showMFASelection() {
        authFlowListener?.showMFASelection()
    }

    @JavascriptInterface
    fun showRegisterAuthenticator(secret: String) {
        authFlowListener?.showRegisterAuthenticator(secret)
    }

    @JavascriptInterface
    fun showRegisterSMS() {
        authFlowListener?.showRegisterSMS()
    }

    @JavascriptInterface
    fun showTeamSchedule(message: String) {
        teamScheduleListener?.onShowTeamSchedule(message)
    }

    @JavascriptInterface
    fun showUpdatePassword() {
        authFlowListener?.showUpdatePassword()
    }

    @JavascriptInterface
    fun showVerifyMFA(instructions: String, coolBackVisible: Boolean) {
        // Passes both page arguments through unchanged.
        authFlowListener?.showVerifyMFA(instructions, coolBackVisible)
    }

    @JavascriptInterface
    fun syncAuthToken(data: String) {
        bridgeListener?.onSyncAuthToken(data)
    }

    @JavascriptInterface
    fun syncPersonalInfoFromWeb(data: String?) {
        // A null or empty payload is dropped, so the listener only ever receives non-empty data.
        if (personalInfoListener != null && (data != null && !data.isEmpty())) {
            personalInfoListener?.onPersonalInfoChanged(data)
        }
    }

    @JavascriptInterface
    fun webViewReady() {
        // Tells the auth flow that the page side of the bridge has loaded.
        authFlowListener?.webViewReady()
    }
}
