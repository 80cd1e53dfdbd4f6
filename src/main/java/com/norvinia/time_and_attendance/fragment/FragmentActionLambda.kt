package com.norvinia.time_and_attendance.fragment

import android.view.View
import com.norvinia.time_and_attendance.fragment.feedback.ScreenshotFragment
import com.norvinia.time_and_attendance.fragment.login.registration.AddExtraSecurityFragment
import kotlin.jvm.internal.d0_2

/**
 * Generic single-method bridge that forwards a call to a target object.
 * The [kind] selects the call made by [invoke].
 */
class FragmentActionLambda(
    val kind: Int,
    val target: Any,
    val arg: Any
) : yi.a_2 {

    /**
     * Kind 0 takes the d0_2 as target and the fragment as arg, the reverse of the other kinds. A
     * mismatch throws ClassCastException when invoked.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> NoNetworkFragment.navigateOnTitleMatch(target as d0_2, arg as NoNetworkFragment)
            1 -> ScreenshotFragment.dispatchCallbackClick(target as ScreenshotFragment, arg as View)
            else -> AddExtraSecurityFragment.onBackToLoginClick(target as AddExtraSecurityFragment, arg as View)
        }
    }
}
