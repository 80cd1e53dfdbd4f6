package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment
import kotlin.jvm.internal.Ref

/**
 * Kind 0 needs arg to be a Ref.ObjectRef. Every other kind requires fragment to be a LoginNativeFragment
 * and passes arg through uncast, possibly null.
 */
class FragmentActionRunnable2(val fragment: androidx.fragment.app.Fragment, val arg: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val viewState = arg as Ref.ObjectRef<List<String>>
                NavigationActivity.onWebPageShownCallback(
                    fragment,
                    viewState
                )
            }
            else -> {
                (fragment as LoginNativeFragment).showLoginError(
                    arg.toString(),
                    true
                )
            }
        }
    }
}
