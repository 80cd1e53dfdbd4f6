/*
 * Forwards the dashboard page's JavaScript alert, confirm and file-chooser requests out of the
 * WebView. Each handler stores the WebView's callback in a DashboardFragment companion field and
 * emits an event on the application dispatcher for the UI to act on. Each returns true, so the
 * WebView waits instead of showing its own dialog. The fragment later completes the stored
 * callbacks.
 */
package com.norvinia.time_attendance.fragment.ta

import android.net.Uri
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.norvinia.time_and_attendance.application.MyApplication
import events.FileChooserEvent
import events.JsAlertEvent
import events.JsConfirmEvent

class DashboardChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Stored before emitting, so a handler that answers at once can find it; any earlier
        // unanswered result is overwritten.
        DashboardFragment.pendingJsResult = result
        JsAlertEvent().apply {
            this.message = message
            MyApplication.instance.dispatcher.emitEvent(this)
        }
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        DashboardFragment.pendingJsResult = result
        JsConfirmEvent().apply {
            this.message = message
            MyApplication.instance.dispatcher.emitEvent(this)
        }
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A callback that is still waiting is answered with null, meaning cancelled, before it is
        // replaced.
        if (DashboardFragment.pendingFileCallback != null) {
            DashboardFragment.pendingFileCallback?.onReceiveValue(null)
            DashboardFragment.pendingFileCallback = null
        }
        DashboardFragment.pendingFileCallback = filePathCallback
        MyApplication.instance.dispatcher.emitEvent(FileChooserEvent())
        return true
    }
}
