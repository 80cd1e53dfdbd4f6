/*
 * Builds the navigation actions available from the SMS registration screen, each one wrapping a
 * fixed action id in a NavDirections with no arguments. The private constructor leaves the
 * companion functions as the only way to use it.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

class RegisterSMSFragmentDirections private constructor() {
  companion object {
    fun actionRegisterSmsToVerifyMFAFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_register_sms_to_verifyMFAFragment)

    fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)

    fun actionMfaToSendFeedback(): NavDirections = ActionOnlyNavDirections(R.id.action_mfa_to_sendFeedback)
  }
}
