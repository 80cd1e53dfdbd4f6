/*
 * Builds one function object whose behavior is chosen by caseIndex. Cases 0 and 1 pass a throwable
 * to a fragment's static error handler, and case 2 reads a group from a MatchGroupCollection by
 * integer index. Any other index substitutes an AnnotatedString into a TextStringSimpleNode. The
 * receiver and argument are cast to the types the chosen case expects, so a mismatched pair throws
 * ClassCastException.
 */
package com.norvinia.time_and_attendance.fragment

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.ui.text.AnnotatedString
import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment

class ErrorAndMatchLambda(val receiver: Any?,
                          val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(t0: Any?): Any? {
        when (caseIndex) {

            0 -> return WebContentFragment.onEventBusError(
                (receiver as WebContentFragment), t0 as Throwable?)

            1 -> return PrivacyFragment.onEventBusError(
                (receiver as PrivacyFragment), t0 as Throwable?)

            2 -> {
                // Group of the match at the given index, or null when that group took no part
                return (receiver as MatchGroupCollection)[t0 as Int]
            }
            else -> return TextStringSimpleNode.substituteText(
                (receiver as TextStringSimpleNode), t0 as AnnotatedString)
        }
    }
}
