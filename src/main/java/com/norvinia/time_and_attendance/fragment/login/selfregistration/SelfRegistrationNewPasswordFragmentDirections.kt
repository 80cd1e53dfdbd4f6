/*
 * Provides argument-free navigation directions for the new-password step: back to login, to
 * feedback, and to extra security. All three action ids are the same ones used by
 * SelfRegistrationFragmentDirections.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

public class SelfRegistrationNewPasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionBackToLogin(): NavDirections =
        ActionOnlyNavDirections(R.id.action_back_to_login)

    public fun actionRegistrationToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_to_sendFeedback)

    public fun actionRegistrationNewPasswordAddExtraSecurityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registration_new_password_addExtraSecurityFragment)
  }
}
