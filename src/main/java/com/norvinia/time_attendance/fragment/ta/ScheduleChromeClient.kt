/*
 * Sends JavaScript alert, confirm and file-chooser requests from the schedule web page to native
 * code through the application event bus. Each handler stores the WebView callback in
 * BaseScheduleFragment's companion object, posts an event and returns true to take over handling.
 * The fragment's setJs* methods later answer and clear what was stored here.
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

class ScheduleChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Held until the dialog is answered
        BaseScheduleFragment.pendingJsResult = result
        val jsAlertEvent = JsAlertEvent()
        jsAlertEvent.message = message
        MyApplication.appState.eventBus.post(jsAlertEvent)
        // Returning true means the app will answer, so the page waits until the stored result is
        // confirmed.
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Held until the dialog is answered
        BaseScheduleFragment.pendingJsResult = result
        val jsConfirmEvent = JsConfirmEvent()
        jsConfirmEvent.message = message
        MyApplication.appState.eventBus.post(jsConfirmEvent)
        // The page stays blocked until BaseScheduleFragment confirms or cancels the stored result.
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Cancel any pending file chooser callback
        if (BaseScheduleFragment.fileChooserCallback != null) {
            // The older request is answered with null before it is replaced, so it is not left
            // unanswered.
            BaseScheduleFragment.fileChooserCallback!!.onReceiveValue(null)
            BaseScheduleFragment.fileChooserCallback = null
        }

        // Update the newly created fileChooser
        BaseScheduleFragment.fileChooserCallback = filePathCallback

        // Posted with no message set, unlike the time-off client.
        MyApplication.appState.eventBus.post(FileChooserEvent())
        // true tells WebView that filePathCallback will be answered later through the fragment.
        return true
    }
}
