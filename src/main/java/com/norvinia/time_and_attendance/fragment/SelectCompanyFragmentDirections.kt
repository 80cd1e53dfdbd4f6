package com.norvinia.time_and_attendance.fragment

import com.heartland.mobiletime.R
import o4.a_2
import o4.f_2

/**
 * Navigation action back to login, the same id handleBackButton navigates with.
 */
class SelectCompanyFragmentDirections private constructor() {
    companion object {
        fun actionBackToLogin(): f_2 = 
            a_2(R.id.action_back_to_login)
    }
}
