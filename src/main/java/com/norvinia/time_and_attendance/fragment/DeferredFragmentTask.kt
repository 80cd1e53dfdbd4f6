package com.norvinia.time_and_attendance.fragment

import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment
import com.norvinia.time_and_attendance.network.RestResponse
import kotlin.jvm.internal.d0_2
import sdk.pendo.io.views.custom.videoplayer.PendoYoutubePlayer

/**
 * Generic single-method bridge that forwards a call to a target object.
 * The [kind] selects the call made by [run].
 */
class DeferredFragmentTask(
    val kind: Int,
    val target: Any,
    val arg: Any
) : Runnable {

    /**
     * Argument order differs by kind: kind 0 passes the response first, kind 1 the fragment first.
     * Any kind above 1 goes to the player call.
     */
    override fun run() {
        when (kind) {
            0 -> PersonalInfoFragment.handleSubmitError(target as RestResponse, arg as PersonalInfoFragment)
            1 -> LoginNativeFragment.showLoginFailure(target as LoginNativeFragment, arg as d0_2)
            else -> PendoYoutubePlayer.d(target as PendoYoutubePlayer, arg as String)
        }
    }
}
