package com.norvinia.time_and_attendance.fragment

import android.webkit.WebView
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalWebClient
import kotlin.jvm.internal.d0_2

/**
 * Generic single-method bridge that forwards a call to a target object.
 * The [kind] selects the call made by [run].
 */
class FragmentRunnable(
    val kind: Int,
    val target: Any,
    val arg: Any
) : Runnable {

    /**
     * Kind must match the runtime types of target and arg, or the cast throws when run rather than
     * at construction. Any kind other than 0 or 1 takes the web client branch.
     */
    override fun run() {
        when (kind) {
            0 -> BaseFragment.showToastFor(target as BaseFragment, arg as String)
            1 -> BaseCameraFragment.showCapturedPreview(target as BaseCameraFragment, arg as d0_2)
            else -> HeartlandPortalWebClient.loadCreateAccountAndHideSpinner(target as WebView, arg as HeartlandPortalLoginFragment)
        }
    }
}
