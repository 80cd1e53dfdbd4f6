/*
 * Gives typed NavDirections factories for each navigation action leaving the verification code
 * screen. Each one wraps a single action ID in ActionOnlyNavDirections with no arguments. The
 * private constructor leaves the companion functions as the only entry points.
 */
package com.norvinia.time_and_attendance.fragment.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.heartland.mobiletime.R

class VerifyMFACodeFragmentDirections private constructor() {
    companion object {
        fun actionVerificationCodeToSelectCompanyFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_verification_code_to_selectCompanyFragment)

        fun actionVerificationCodeToForgotPasswordNewPasswordFragment():
                NavDirections =
                ActionOnlyNavDirections(R.id.action_verification_code_to_forgotPasswordNewPasswordFragment)

        fun actionVerificationCodeToAddExtraSecurityFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_verification_code_to_addExtraSecurityFragment)

        /**
         * Carries no arguments, so the titleBar, showDisclaimer and showSystemInfo flags that
         * openSendFeedback puts in its bundle are absent when this factory is used.
         */
        fun actionVerificationCodeToSendFeedback(): NavDirections =
                ActionOnlyNavDirections(R.id.action_verification_code_to_sendFeedback)

        fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)
    }
}
