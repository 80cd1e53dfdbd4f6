/*
 * Provides a typed NavDirections factory for the back-to-login action, carrying no arguments,
 * unlike handleBackButton's bundle.
 */
package com.norvinia.time_and_attendance.fragment

import com.heartland.mobiletime.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SelectCompanyFragmentDirections private constructor() {
    companion object {
        fun actionBackToLogin(): NavDirections = 
            ActionOnlyNavDirections(R.id.action_back_to_login)
    }
}
