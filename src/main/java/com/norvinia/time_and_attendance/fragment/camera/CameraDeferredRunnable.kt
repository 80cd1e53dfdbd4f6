/*
 * Wraps one of two deferred actions as a Runnable so it can be posted wherever a Runnable is
 * accepted. The selector, fixed at construction, picks the handler, and the two untyped fields are
 * cast to that handler's types only when run() executes.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.webkit.WebView
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.fragment.login.bindSendCodeAndHideSpinner
import kotlin.jvm.internal.Ref

/**
 * Deferred runnable that runs one of two handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.processAndExit(ref)
 *  * other: bindSendCodeAndHideSpinner(webView, fragment)
 */
class CameraDeferredRunnable(
    val selector: Int,
    val target: Any,
    val argument: Any) : Runnable {
    override fun run() {
        when (selector) {
            // A target or argument of the wrong type is not caught at construction; the `as` cast
            // throws ClassCastException here, when the runnable finally runs.
            0 -> (target as BaseCameraFragment).processAndExit(argument as Ref.ObjectRef<Any?>)
            else -> bindSendCodeAndHideSpinner(target as WebView,
                argument as HeartlandPortalLoginFragment)
        }
    }
}
