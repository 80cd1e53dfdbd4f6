package com.norvinia.time_and_attendance.fragment.camera

import android.view.View
import com.norvinia.time_and_attendance.fragment.login.registration.RegisterSMSFragment
import kotlin.jvm.internal.Ref

/**
 * Deferred call that runs one of two handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.recycleCapturedBitmap(ref)
 *  * other: RegisterSMSFragment.backToLogin(view)
 */
class CameraActionInvoker(val selector: Int,
    val receiver: Any,
    val argument: Any) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        // For selector 0 the fragment is the argument and the ref is the receiver, the reverse of
        // the other branch.
        0 -> (argument as BaseCameraFragment).recycleCapturedBitmap(receiver as Ref.ObjectRef<Any?>)
        else -> (receiver as RegisterSMSFragment).backToLogin(argument as View)
    }
}
