/*
 * Routes JavaScript alert, confirm and file-chooser requests from the chat room WebView into app
 * events. Each WebView callback is stored in BaseChatRoomFragment's companion fields for that
 * fragment to answer later. Unlike the benefits client, the FileChooserEvent it publishes carries
 * the text and tag values set below.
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

class BaseChatRoomChromeClient : WebChromeClient() {
    //js alert
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Returning true means the app owns the dialog; the page stays blocked until
        // setJsAlertStatus or setJsConfirmStatus resolves this result.
        BaseChatRoomFragment.pendingJsResult = result

        MyApplication.getInstance().appState.publish(JsAlertEvent().apply { text = message})
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        BaseChatRoomFragment.pendingJsResult = result

        MyApplication.getInstance().appState.publish(JsConfirmEvent().apply { text = message})
        return true
    }

    //file upload
    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?): Boolean {

        // Any older unanswered callback gets null first, since WebView expects each callback to be
        // answered exactly once.
        BaseChatRoomFragment.fileUploadCallback?.let {
            it.onReceiveValue(null)
            BaseChatRoomFragment.fileUploadCallback = null
        }

        BaseChatRoomFragment.fileUploadCallback = filePathCallback

        MyApplication.getInstance().appState
            .publish(FileChooserEvent().apply {
                text = "show_source"
                tag = "MobileGhChatMenu"
            })
        // Return true so that WebView knows that you are handling |onShowFileChooser|
        return true
    }
}
