package com.norvinia.time_and_attendance.fragment.feedback

import com.heartland.mobiletime.R
import o4.a_2
import o4.f_2

class FeedbackFragmentDirections private constructor() {
    companion object {
	/**
	 * Navigation action back to login; the class is never instantiated and only exposes this
	 * factory.
	 */
	fun actionBackToLogin(): f_2 =
	    a_2(R.id.action_back_to_login)
    }
}
