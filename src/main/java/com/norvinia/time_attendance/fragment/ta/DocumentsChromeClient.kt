/*
 * Forwards the documents page's JavaScript alert, confirm and file-chooser requests to the app. It
 * stores each WebView callback in a DocumentsFormsFragment companion field, then emits a matching
 * event on the application dispatcher so the UI can respond. Returning true tells the WebView that
 * the dialog is handled here. DocumentsFormsFragment's setJs overrides later confirm, cancel or
 * answer what was stored.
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

class DocumentsChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Set before the event goes out, so an immediate answer finds it; an older unanswered
        // result is replaced.
        DocumentsFormsFragment.pendingJsResult = result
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
        DocumentsFormsFragment.pendingJsResult = result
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
        // Any earlier chooser callback still open is answered with null, meaning cancelled, before
        // the new one takes its place.
        if (DocumentsFormsFragment.pendingFileCallback != null) {
            DocumentsFormsFragment.pendingFileCallback?.onReceiveValue(null)
            DocumentsFormsFragment.pendingFileCallback = null
        }
        DocumentsFormsFragment.pendingFileCallback = filePathCallback
        MyApplication.instance.dispatcher.emitEvent(FileChooserEvent())
        return true
    }
}
