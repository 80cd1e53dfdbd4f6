/*
 * Wraps navigation action ids from the MFA selection screen in argument-free NavDirections
 * objects, with one factory per action. The private constructor leaves the companion functions as
 * the only entry points.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

class SelectMFAFragmentDirections private constructor() {
  companion object {
    fun actionSelectMfaToRegisterAuthenticatorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_mfa_to_registerAuthenticatorFragment)

    fun actionSelectMfaToRegisterSMSFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_select_mfa_to_registerSMSFragment)

    /**
     * Returns directions for the action that leads back to the login screen.
     */
    fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)

    fun actionMfaToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mfa_to_sendFeedback)
  }
}
