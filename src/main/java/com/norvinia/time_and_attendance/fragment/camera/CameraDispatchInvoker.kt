package com.norvinia.time_and_attendance.fragment.camera

import android.content.Context
import com.norvinia.time_and_attendance.settings.openPayrollPrivacyUrlForTerms
import state.h1_2
import state.k
import kotlin.jvm.internal.Ref

/**
 * Deferred call that runs one of several handlers chosen by [selector].
 *
 *  * 0: BaseCameraFragment.recycleAndClearViewModel(ref)
 *  * 1: openPayrollPrivacyUrlForTerms(callback, context)
 *  * other: k.W with three values taken from an h1_2
 */
class CameraDispatchInvoker(
    val selector: Int,
    val receiver: Any,
    val argument: Any,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        // The fragment is the argument and the ref is the receiver here, the reverse of the
        // selector 1 branch.
        0 -> (argument as BaseCameraFragment).recycleAndClearViewModel(receiver as Ref.ObjectRef<Any?>)
        1 -> openPayrollPrivacyUrlForTerms(receiver as (Any?) -> Any?, argument as Context)
        else -> {
            // These casts throw ClassCastException if this selector was built with other types.
            val holder = receiver as k
            val state = argument as h1_2
            holder.W(state.a, state.g, state.b)
            // Unit makes this branch return a value, like the others.
            Unit
        }
    }
}
