/*
 * A WebView that tells an optional EnterKeyListener about released keys: enter goes to onEnterKey,
 * and digit keys from the main row or the numpad go to onOtherKey. On Samsung devices at Android 9
 * or lower, every other released key also goes to onOtherKey, and the WebView keeps its own input
 * connection. Everywhere else it supplies a BaseInputConnection that turns a one-character
 * backspace from the soft keyboard into a DEL key press and release.
 */
package com.norvinia.time_and_attendance.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import listeners.EnterKeyListener

class GhCustomKeyboardWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    /**
     * Notified when the enter key or a digit key is released.
     */
    var enterKeyListener: EnterKeyListener? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The WebView handles the event first, and its result is returned unchanged, so listener
        // calls never decide whether a key counts as consumed.
        val dispatched = super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_ENTER -> enterKeyListener?.onEnterKey()

                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_NUMPAD_0, KeyEvent.KEYCODE_NUMPAD_1,
                KeyEvent.KEYCODE_NUMPAD_2, KeyEvent.KEYCODE_NUMPAD_3, KeyEvent.KEYCODE_NUMPAD_4,
                KeyEvent.KEYCODE_NUMPAD_5, KeyEvent.KEYCODE_NUMPAD_6, KeyEvent.KEYCODE_NUMPAD_7,
                KeyEvent.KEYCODE_NUMPAD_8, KeyEvent.KEYCODE_NUMPAD_9 -> enterKeyListener?.onOtherKey()

                else -> if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                    Build.MANUFACTURER.compareTo("samsung") == 0) {
                    // Only on Samsung at API 28 or lower: any other released key, such as a
                    // letter, is also reported as an other key.
                    enterKeyListener?.onOtherKey()
                }
            }            
        }
        return dispatched
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        // compareTo returning 0 is an exact, case-sensitive match on the manufacturer string, so
        // the check and the key branch above pick the same devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && Build.MANUFACTURER.compareTo("samsung") == 0) {
            return super.onCreateInputConnection(outAttrs)
        }

        // Deliver single-character deletions as DEL key events
        return object : BaseInputConnection(this, false) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only the exact pair (1, 0) is converted, while (2, 0) or (1, 1) fall through to
                // the base class; the release is sent only if the press was accepted, since &&
                // short-circuits.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                            sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }

                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
