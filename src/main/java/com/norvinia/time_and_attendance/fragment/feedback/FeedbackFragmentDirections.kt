/*
 * Supplies this screen's one navigation action: a NavDirections that carries only the
 * back-to-login action id, with no arguments.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import com.heartland.mobiletime.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class FeedbackFragmentDirections private constructor() {
    companion object {
	fun actionBackToLogin(): NavDirections =
	    ActionOnlyNavDirections(R.id.action_back_to_login)
    }
}
