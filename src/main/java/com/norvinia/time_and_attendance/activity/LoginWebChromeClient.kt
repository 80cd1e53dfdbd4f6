/*
 * Chrome client for LoginNativeActivity's WebView that turns page alert and confirm calls into
 * native dialogs and logs each of them to analytics. On API 30 and below it watches the console
 * for a Promise.any TypeError. When that error appears, it waits six seconds and injects jQuery
 * script that shows a code-incorrect message, hides the loaders and restores the form. Page load
 * completion is also logged once progress reaches 100.
 */
package com.norvinia.time_and_attendance.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class LoginWebChromeClient(private val activity: LoginNativeActivity) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Only devices at API 30 or lower get this workaround. Newer devices just pass the message
        // on.
        if (Build.VERSION.SDK_INT <= 30) {
            if (consoleMessage.message().contains("Uncaught (in promise) TypeError: Promise.any is not a function")) {
                // The callback is posted to the main looper because WebView.loadUrl must run on
                // the UI thread. The delay is 6000 ms.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // The error element is inserted only if none exists yet. The script also hides
                    // both loaders, resets the content opacity to 1 and marks the code inputs red.
                    // It binds Continue to undo all of this and show the loader again. Script
                    // errors are caught and logged to the console, and a null mWebView skips the
                    // call.
                    activity.mWebView?.loadUrl("javascript:try{"+
                            "if(!\$('.mfa-verifier-instructions-error').length) {" +
                            "\$('<div id=\"error-message\" class=\"flex items-center mt-4\" role=\"alert\" aria-label=\"The verification code is incorrect. Check your code and try again.\"><p class=\"mfa-verifier-instructions-error text-sm text-red-600 max-w-lg\">The verification code is incorrect. Check your code and try again.</p></div>').insertAfter(\"#resend-code-sent-msg\");" +
                            "} " +
                            "\$('.main-loader-wrapper.relative').hide(); " +
                            "\$('#mfa-choice-content').css({ 'opacity' : 1}); " +
                            "\$('.verify-code-input.text-3x1.w-10.h-12.mr-2').addClass('error text-red-600 border-red-600 focus:outline-none focus:border-red-600'); " +
                            "\$('.button-loader.loader-animation').hide(); " +
                            "\$('#continueBtn').on('click', function() {" +
                            "\$('#error-message').hide(); " +
                            "\$('.verify-code-input.text-3x1.w-10.h-12.mr-2').removeClass('error text-red-600 border-red-600 focus:outline-none focus:border-red-600'); " +
                            "\$('#mfa-choice-content').css({ 'opacity' : 0.05}); " +
                            "\$('.main-loader-wrapper.relative').show();});" +
                            "} " +
                            "catch (error) {console.log(error);}")
                }, 6000)
            }
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // A dialog is shown only while the activity is alive and the session is not ESS. Otherwise
        // the alert is confirmed at once so the page script does not stay blocked.
        if (!activity.isFinishing && !UserSession.isEss) {
            AppUtils.showAlertDialog(activity, "", message ?: "", "", "", null, null, {
                result?.confirm()
            }, null)
        } else {
            result?.confirm()
        }
        AppUtils.logAnalyticsEvent(0L, MyApplication.getInstance().getString(R.string.category_ui), MyApplication.getInstance().getString(R.string.onjsalert)
            .plus(" ").plus(url).plus(" ").plus(message),
            MyApplication.getInstance().getString(R.string.ghwebchromeclient))
        // Returning true tells the WebView the app owns the dialog, so every path above must
        // confirm the result.
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // When the activity is still running, OK confirms and Cancel cancels. While finishing, the
        // result is cancelled, so the page's confirm() gets false.
        if (!activity.isFinishing) {
            AppUtils.showAlertDialog(activity, "", message ?: "", MyApplication.getInstance().getString(R.string.ok), MyApplication.getInstance().getString(R.string.cancel), {
                result?.confirm()
            }, {
                result?.cancel()
            }, null, null)
        } else {
            result?.cancel()
        }
        AppUtils.logAnalyticsEvent(0L, MyApplication.getInstance().getString(R.string.category_ui), MyApplication.getInstance().getString(R.string.onjsconfirm)
            .plus(" ").plus(url).plus(" ").plus(message),
            MyApplication.getInstance().getString(R.string.ghwebchromeclient))
        // As with alerts, true means the page waits for the confirm or cancel issued above.
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Only the final update is logged, giving a label ending in "100%", so intermediate
        // progress produces no events.
        if (newProgress == 100) {
            AppUtils.logAnalyticsEvent(0L, MyApplication.getInstance().getString(R.string.category_ui), MyApplication.getInstance().getString(R.string.onprogresschanged) + " " + newProgress + "%",
                MyApplication.getInstance().getString(R.string.ghwebchromeclient))
        }
        super.onProgressChanged(view, newProgress)
    }
}
