/*
 * Holds one of three deferred calls as a no-argument function. The selector chosen at construction
 * fixes which call runs, and receiver and argument are cast to that call's parameter types only
 * when invoke() runs, so a mismatch appears then as ClassCastException.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.content.Context
import android.view.View
import com.norvinia.time_and_attendance.fragment.login.selfregistration.SelfRegistrationVerificationCodeFragment
import com.norvinia.time_and_attendance.settings.openPayrollPrivacyUrlAlt
import kotlin.jvm.internal.Ref

/**
 * Deferred call that runs one of several handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.postSaveImage(ref)
 *  * 1: SelfRegistrationVerificationCodeFragment.onBackToLoginClicked(view)
 *  * other: openPayrollPrivacyUrlAlt(callback, context)
 */
class CameraFunctionInvoker(
    val selector: Int,
    val receiver: Any,
    val argument: Any,
) : () -> Any? {
    /**
     * Any selector other than 0 or 1, negative values included, reaches the privacy-URL branch, so
     * the receiver must then be a one-argument function and the argument a Context.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> (receiver as BaseCameraFragment).postSaveImage(argument as Ref.ObjectRef<Any?>)
        1 -> (receiver as SelfRegistrationVerificationCodeFragment).onBackToLoginClicked(argument as View)
        else -> openPayrollPrivacyUrlAlt(receiver as (Any?) -> Any?, argument as Context)
    }
}
