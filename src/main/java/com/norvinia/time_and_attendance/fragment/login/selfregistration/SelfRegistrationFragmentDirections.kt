/*
 * Builds navigation directions for the self-registration screen's actions, each an argument-free
 * ActionOnlyNavDirections wrapping one action id. The private constructor means callers reach
 * these only through the companion functions.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

public class SelfRegistrationFragmentDirections private constructor() {
  public companion object {
    public fun actionBackToLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_back_to_login)

    public fun actionRegistrationToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_to_sendFeedback)

    public fun actionRegistrationToRegistrationVerificationCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_to_registrationVerificationCodeFragment)

    public fun actionRegistrationNewPasswordAddExtraSecurityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_new_password_addExtraSecurityFragment)
  }
}
