/*
 * Supplies navigation directions for leaving the login screen toward password recovery,
 * registration, company selection, feedback, multi-factor setup and the content graph. Each
 * factory wraps one fixed action id in ActionOnlyNavDirections, so nothing but the id travels with
 * the move, and a NavController's navigate resolves it.
 */
package com.norvinia.time_and_attendance.fragment.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

/**
 * The private constructor keeps the class uninstantiable, so callers reach the factories only
 * through the companion object.
 */
class LoginNativeFragmentDirections private constructor() {
  companion object {
    /**
     * Each call builds a fresh object, and navigate throws if this action isn't reachable from the
     * current destination.
     */
    fun actionLoginNativeToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_forgotPasswordFragment)

    fun actionLoginNativeToRegistrationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_registrationFragment)

    fun actionLoginToContentNavGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_content_nav_graph)

    fun actionLoginToSelectCompanyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_selectCompanyFragment)

    fun actionLoginToSendFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_sendFeedback)

    /**
     * The multi-factor routes below carry no code, phone number or user data either, so those
     * screens must get such values some other way.
     */
    fun actionLoginNativeToSelectMFAFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_selectMFAFragment)

    fun actionLoginNativeToRegisterAuthenticatorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_registerAuthenticatorFragment)

    fun actionLoginNativeToRegisterSMSFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_registerSMSFragment)

    fun actionLoginNativeToVerifyMFACode(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_verifyMFACode)

    fun actionLoginNativeToAddExtraSecurityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_addExtraSecurityFragment)

    fun actionLoginNativeToRegistrationNewPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_registrationNewPasswordFragment)

    fun actionLoginNativeToForgotPasswordNewPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_forgotPasswordNewPasswordFragment)

    fun actionLoginNativeToForgotPasswordVerificationCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_native_to_forgotPasswordVerificationCodeFragment)

    /**
     * Where this lands is set in the navigation graph, not here.
     */
    fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)
  }
}
