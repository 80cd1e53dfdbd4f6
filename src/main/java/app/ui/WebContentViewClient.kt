/*
 * Prepares and watches a WebView page for a WebContentListener. Page start seeds localStorage and
 * sessionStorage; page finish injects optional CSS, passes the page's HTML to
 * window.Android.getHTML and reports completion two seconds later. errorReceived is reset on
 * start, set by a failed main-frame load and read by that delayed report. Navigations are passed
 * to the listener, and a self-asserted confirmation URL triggers a localStorage dump for the
 * 45-days token.
 */
package app.ui

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.session.UserSession
import app.support.AppUtils
import listeners.WebContentListener
import org.json.JSONObject

open class WebContentViewClient(webContentListener: WebContentListener) : WebViewClient() {
    private var errorReceived = false
    val listener: WebContentListener = webContentListener

    override fun onPageFinished(view: WebView?, url: String?) {
        if (listener.isResizingRequired()) {
            view?.loadUrl("javascript:try{if (document.styleSheets[0]) {document.styleSheets[0].insertRule('html * {font-size: 12px !important;}', 0);}} catch (error) {console.log(error);}")
        }

        if (listener.isHideViewContent()) {
            if (listener.hideViewContent()) {
                // The hide rule is inserted at index 999 and the show branch deletes index 999, so
                // the two branches pair up by that index.
                view?.loadUrl("javascript:try{if (document.styleSheets[0]) {document.styleSheets[0].insertRule('html * {display: none !important;}', 999);}} catch (error) {console.log(error);}")
            } else {
                view?.loadUrl("javascript:try{if (document.styleSheets[0]) {document.styleSheets[0].deleteRule(999);}} catch (error) {console.log(error);}")
            }
        }

        //Use this method to retrieve the HTML from the page
        view?.loadUrl("javascript:try{window.Android.getHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');} catch (error) {console.log(error);}")

        // Completion is reported two seconds after page finish, using errorReceived as it stands
        // then, so an error that arrives within that window is still reported.
        Handler(Looper.getMainLooper()).postDelayed({
            listener.onWebContentStopLoading(errorReceived)
        }, 2000)

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        errorReceived = false

        val localStorageItem = AppUtils.getEss45DaysToken()
        val itemKey = localStorageItem.first
        val itemValue = localStorageItem.second
        // isInApp is always set. The stored item is added only when both its key and value are
        // non-blank. Stored values go in as JavaScript string literals (JSONObject.quote), as
        // UserSession.buildLocalStorageScript writes them.
        val tokenSavedSuccessScript = if (!itemKey.isNullOrBlank() && !itemValue.isNullOrBlank()) {
            "window.localStorage.setItem('isInApp', '1');window.localStorage.setItem(" + JSONObject.quote(itemKey) + ", " + JSONObject.quote(itemValue) + ");"
        } else {
            "window.localStorage.setItem('isInApp', '1');"
        }

        // For ESS logins the script adds appIsLogin and appIdpToken, which is an empty string
        // literal when essIdToken is null. It also adds the saved essLocalStorage script and a
        // session role, where manager outranks supervisor and employee is the fallback.
        val startingScript = if (AppUtils.isEssLogin()) {
            val tempScript1 = tokenSavedSuccessScript + "window.localStorage.setItem('appIsLogin', '1');"

            val tempScript2 = tempScript1 +
                "window.localStorage.setItem('appIdpToken', " + JSONObject.quote(UserSession.essIdToken ?: "") + ");"

            val tempScript3 = tempScript2 + UserSession.buildLocalStorageScript(UserSession.essLocalStorage)

            tempScript3 + if (listener.isESSManager()) {
                "window.sessionStorage.setItem('role', 'manager');"
            } else if (listener.isESSSupervisor()) {
                "window.sessionStorage.setItem('role', 'supervisor');"
            } else {
                "window.sessionStorage.setItem('role', 'employee');"
            }
        } else {
            tokenSavedSuccessScript
        }

        // Runs at page start, before onWebContentStartLoading. The try wrapper logs script errors
        // to the console instead of failing.
        view?.evaluateJavascript("try{$startingScript} catch (error) {console.log(error);}", null)

        listener.onWebContentStartLoading()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // WebViewClient's default implementation forwards main-frame errors to the four-argument
        // overload below, which sets errorReceived.
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val url = request.url.toString()

        // evaluateJavascript delivers its result JSON-encoded, so the listener receives the
        // serialized localStorage as a quoted string; blank results are dropped.
        if (url.contains("api/SelfAsserted/confirmed?") && view != null) {
            view.evaluateJavascript("javascript:try{JSON.stringify(localStorage);} catch (error) {}") { value ->
                if (value != null && !value.isBlank()) {
                    listener.on45DaysTokenReady(value)
                }
            }
        }

        // With a saved ESS storage on an ESS page, every navigation is handed to the listener and
        // the WebView does not load it. Otherwise the listener gets an empty URL and loading
        // proceeds. Posting runs the listener after this callback returns.
        if (listener.isESSPage() && !UserSession.essLocalStorage.isNullOrBlank()) {
            view?.post {
                listener.onWebContentURLChanged(request.url.toString())
            }
            // return true to stay in the web page
            return true
        }

        view?.post {
            listener.onWebContentURLChanged("")
        }
        // return false to let the WebView load the URL
        return false
    }

    /**
     * Stops the load and replaces the page with empty HTML, so the WebView shows a blank page
     * instead of the failed content.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        errorReceived = true

        view.stopLoading();
        view.loadData("", "text/html", "utf-8");
    }
}
