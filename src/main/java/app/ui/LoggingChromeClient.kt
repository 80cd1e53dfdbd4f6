/*
 * Sends WebView console messages, page-load completion and JavaScript alert and confirm calls to
 * analytics through AppUtils.logAnalyticsEvent. Alert and confirm become native dialogs when the
 * context can show one. Each JsResult is either tied to a dialog action or settled at once, since
 * the page's script stays blocked until the result is confirmed or cancelled.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.heartland.mobiletime.R

class LoggingChromeClient(val context: Context?) : WebChromeClient() {
    /**
     * Null message parts concatenate as "null". Returning the superclass result leaves the default
     * console handling in place.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        AppUtils.logAnalyticsEvent(
            0,
            MyApplication.getInstance().getString(R.string.category_ui),
            MyApplication.getInstance().getString(R.string.onconsolemessage) + " " +
                    consoleMessage?.messageLevel() + ", " + consoleMessage?.sourceId() + ", " + consoleMessage?.lineNumber() + ", " + consoleMessage?.message(),
            MyApplication.getInstance().getString(R.string.ghwebchromeclient)
        )
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Only completion is logged, so intermediate progress values produce no events.
        if (newProgress == 100) {
            AppUtils.logAnalyticsEvent(
                0,
                MyApplication.getInstance().getString(R.string.category_ui),
                MyApplication.getInstance().getString(R.string.onprogresschanged) + " " + newProgress + "%",
                MyApplication.getInstance().getString(R.string.ghwebchromeclient)
            )
        }
        super.onProgressChanged(view, newProgress)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // A dialog needs a non-null context that is not a finishing activity, and is skipped in
        // ESS sessions. Otherwise the alert is confirmed immediately so the script continues.
        if (this.context != null && (context !is Activity || !(context as Activity).isFinishing) && !UserSession.isEss) {
            AppUtils.showAlertDialog(
                this.context,
                "",
                message ?: "",
                "",
                "",
                null,
                null,
                { result?.confirm() },
                null
            )
        } else {
            result?.confirm()
        }
        // Logged whether or not a dialog appeared, with url and message appended as plain text.
        AppUtils.logAnalyticsEvent(
            0,
            MyApplication.getInstance().getString(R.string.category_ui),
            MyApplication.getInstance().getString(R.string.onjsalert) + " " + url + " " + message,
            MyApplication.getInstance().getString(R.string.ghwebchromeclient)
        )
        // Returning true means WebView shows no default dialog of its own; the dialog's cancel
        // handler confirms result.
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // The OK action confirms and the other cancels, so the page's confirm() returns true or
        // false. With no usable context it returns false.
        if (this.context != null && (context !is Activity || !(context as Activity).isFinishing)) {
            AppUtils.showAlertDialog(
                this.context,
                "",
                message ?: "",
                MyApplication.getInstance().getString(R.string.ok),
                MyApplication.getInstance().getString(R.string.cancel),
                { result?.confirm() },
                { result?.cancel() },
                null,
                null
            )
        } else {
            result?.cancel()
        }
        AppUtils.logAnalyticsEvent(
            0,
            MyApplication.getInstance().getString(R.string.category_ui),
            MyApplication.getInstance().getString(R.string.onjsconfirm) + " " + url + " " + message,
            MyApplication.getInstance().getString(R.string.ghwebchromeclient)
        )
        return true
    }
}
