package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment
import kotlin.jvm.internal.d0_2

/**
 * Kind 0 needs arg to be a d0_2. Every other kind requires fragment to be a LoginNativeFragment
 * and passes arg through uncast, possibly null.
 */
class FragmentActionRunnable2(val fragment: androidx.fragment.app.k, val arg: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val viewState = arg as d0_2
                NavigationActivity.onWebPageShown2(
                    fragment,
                    viewState
                )
            }
            else -> {
                LoginNativeFragment.showErrorFromObject(
                    fragment as LoginNativeFragment,
                    arg
                )
            }
        }
    }
}
