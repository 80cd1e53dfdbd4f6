/*
 * Sends JavaScript alert, confirm and file-chooser requests from the time-off web page into the
 * application event bus. Each handler stores the WebView callback in BaseTimeoffFragment's
 * companion object and posts an event. Every handler returns true, so WebView waits until the
 * fragment's setJs* methods, run after the user responds, answer and clear the stored callback.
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

class TimeoffChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Held until the dialog is answered
        BaseTimeoffFragment.pendingJsResult = result
        val jsAlertEvent = JsAlertEvent()
        jsAlertEvent.message = message
        MyApplication.appState.eventBus.post(jsAlertEvent)
        // True makes WebView wait until the stored result is confirmed.
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Held until the dialog is answered
        BaseTimeoffFragment.pendingJsResult = result
        val jsConfirmEvent = JsConfirmEvent()
        jsConfirmEvent.message = message
        MyApplication.appState.eventBus.post(jsConfirmEvent)
        // The page blocks until BaseTimeoffFragment confirms or cancels the stored result.
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Cancel any pending file chooser callback
        if (BaseTimeoffFragment.fileChooserCallback != null) {
            // A chooser that is still open is answered with null, so that only the newest request
            // is waiting.
            BaseTimeoffFragment.fileChooserCallback!!.onReceiveValue(null)
            BaseTimeoffFragment.fileChooserCallback = null
        }

        // Update the newly created fileChooser
        BaseTimeoffFragment.fileChooserCallback = filePathCallback

        // Unlike the schedule client, this client sets the event message to "show_source" for
        // subscribers to read.
        val fileChooserEvent = FileChooserEvent().apply {
            message = "show_source"
        }
        MyApplication.appState.eventBus.post(fileChooserEvent)
        // Returning true keeps filePathCallback pending until setJsActivityResult or
        // setJsActivityCameraResult answers it.
        return true
    }
}
