/*
 * Packs one of four unrelated deferred calls into a single no-argument function object, so one
 * class can serve several call sites. The integer selector picks the call, and the two untyped
 * fields are cast to the chosen call's types only at invocation. The object keeps no state of its
 * own; it forwards the call and returns that call's result.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.FocusableNode
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.settings.openPayrollTermsUrlFromTime
import kotlin.jvm.internal.Ref

/**
 * Deferred call that runs one of several handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.confirmProfileUpload(bmp)
 *  * 1: HeartlandPortalLoginFragment.prepareLoginView(v)
 *  * 2: openPayrollTermsUrlFromTime(callback, context)
 *  * other: FocusableNode.W(ref, node)
 */
class CameraFragmentInvoker(
    val selector: Int,
    val receiver: Any,
    val argument: Any,
) : () -> Any? {
    /**
     * Receiver and argument swap roles between cases: in case 0 the receiver is the fragment, but
     * in case 1 the argument is the fragment and the receiver is the view.
     */
    override operator fun invoke(): Any? = when (selector) {
        0 -> (receiver as BaseCameraFragment).confirmProfileUpload(argument as Bitmap)
        1 -> (argument as HeartlandPortalLoginFragment).prepareLoginView(receiver as View)
        2 -> openPayrollTermsUrlFromTime(receiver as (Any?) -> Any?, argument as Context)
        else -> FocusableNode.W(receiver as Ref.ObjectRef<Any?>, argument as FocusableNode)
    }
}
