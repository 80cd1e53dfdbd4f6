/*
 * Builds argument-free NavDirections for three actions from this screen. Each wraps only an action
 * id, so navigating with them passes no bundle, unlike the flags that openSendFeedback sends.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.heartland.mobiletime.R

class AddExtraSecurityFragmentDirections private constructor() {
  companion object {
    fun actionAddExtraSecurityToSelectMFAFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_add_extra_security_to_selectMFAFragment)

    fun actionBackToLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_back_to_login)

    fun actionMfaToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mfa_to_sendFeedback)
  }
}
