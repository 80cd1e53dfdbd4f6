package com.norvinia.time_and_attendance.activity

import androidx.navigation.AnimBuilder as AnimationBuilder
import com.heartland.mobiletime.R

/**
 * A value of 0 ignores an event error and 1 sets slide animations (the merged library branches,
 * a Compose type check and a text label, are gone).
 */
class ActionFunction2(@JvmField val instance: Int) : (Any?) -> Any? {

    override fun invoke(e: Any?): Any {
        val bird = instance
        when (bird) {
            0 -> return LoginNativeActivity.ignoreEventError(e as Throwable)
            1 -> (e as AnimationBuilder).run {
                // The pop animations mirror the forward pair, so going back reverses the slide.
                enter = R.anim.slide_in_right
                exit = R.anim.slide_out_left
                popEnter = R.anim.slide_in_left
                popExit = R.anim.slide_out_right
            }
        }

        return Unit

    }

}
