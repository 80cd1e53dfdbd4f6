/*
 * Builds the navigation actions available from the verification-code step, each an
 * ActionOnlyNavDirections that wraps one R.id action with no arguments; the private constructor
 * leaves the companion functions as the only entry points. The fragment itself reaches feedback
 * with the raw action id and a Bundle instead of these helpers.
 */
package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.heartland.mobiletime.R

class ForgotPasswordVerificationCodeFragmentDirections private constructor() {
    companion object {
        fun actionBackToLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_back_to_login)
        }

        fun actionForgotPasswordToSendFeedback(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_to_sendFeedback)
        }

        fun actionForgotPasswordToVerifyMFACode(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_to_verifyMFACode)
        }

        fun actionForgotPasswordVerifyCodeToForgotPassword(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_verify_code_to_forgot_password)
        }

        fun actionForgotPasswordVerifyCodeToNewPassword(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_verify_code_to_NewPassword)
        }
    }
}
