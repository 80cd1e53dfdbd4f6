/*
 * A WebView that tells an optional EnterKeyListener when the enter key is released, after the
 * WebView itself has handled the event.
 */
package com.norvinia.time_and_attendance.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView
import listeners.EnterKeyListener

class GhWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    /**
     * Notified when the enter key is released.
     */
    var enterKeyListener: EnterKeyListener? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val dispatched = super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            enterKeyListener?.onEnterKey()
        }
        // The WebView's own result is returned, so the listener never changes whether the key
        // counts as handled, and presses are ignored.
        return dispatched
    }
}
