/*
 * Wraps each navigation action from the registration screen as NavDirections with no arguments;
 * the private constructor leaves only the companion factories for use. Each factory returns a new
 * ActionOnlyNavDirections for one action id.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.heartland.mobiletime.R

class RegisterAuthenticatorFragmentDirections private constructor() {
  companion object {
    fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)

    fun actionRegisterAuthenticatorToNewPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_register_authenticator_to_NewPassword)

    fun actionRegisterAuthenticatorToVerifyMFAFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_register_authenticator_to_verifyMFAFragment)

    /**
     * The fragment navigates with this same action id directly, supplying its own argument bundle
     * instead.
     */
    fun actionMfaToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mfa_to_sendFeedback)
  }
}
