/*
 * Selector 0 sends the value, cast to Boolean?, and the shared string reference to
 * WebContentFragment.loadCurrentUrl; any other selector sends them to the login fragment's
 * loadCurrentUrl. The fragment must match the chosen type, or the cast throws.
 */
package com.norvinia.time_and_attendance.fragment

import android.webkit.ValueCallback
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import kotlin.jvm.internal.Ref

// Forwards a WebView result to the fragment chosen by the selector.
class WebValueCallback(
    val fragment: BaseFragment,
    val state: Ref.ObjectRef<String>,
    val selector: Int
) : ValueCallback<Any?> {

    override fun onReceiveValue(value: Any?) {
        when (selector) {

            0 -> WebContentFragment.loadCurrentUrl(
                (fragment as WebContentFragment),
                state,
                (value as Boolean?)
            )

            else -> HeartlandPortalLoginFragment.loadCurrentUrl(
                (fragment as HeartlandPortalLoginFragment),
                state,
                (value as Boolean?)
            )
        }
    }
}
