package com.norvinia.time_and_attendance.activity

import animate.AnimationBuilder
import com.heartland.mobiletime.R
import composition.ComposeContext
import lambdas.OneArgFunction
import lang.UnitResult
import uitext.TextLabel

/**
 * A value of 0 ignores an event error, 1 sets slide animations, and 2 only checks the type. Any
 * other value wraps the string in a TextLabel.
 */
class ActionFunction2(@JvmField val instance: Int) : OneArgFunction {

    override fun invoke(e: Any): Any {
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
            // Only checks the type: a wrong type throws ClassCastException, and otherwise
            // UnitResult is returned.
            2 -> e as ComposeContext
            else -> return TextLabel(e as String)
        }

        return UnitResult.INSTANCE

    }

}
