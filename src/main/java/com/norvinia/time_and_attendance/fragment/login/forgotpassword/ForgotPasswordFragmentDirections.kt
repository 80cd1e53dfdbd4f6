/*
 * Builds the NavDirections for the three actions leaving the forgot-password destination, each an
 * ActionOnlyNavDirections that carries only the action id and no arguments. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

class ForgotPasswordFragmentDirections private constructor() {
    companion object {
        fun actionForgotPasswordToForgotPasswordVerificationCodeFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_forgot_password_to_forgotPasswordVerificationCodeFragment)
        fun actionBackToLogin(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_login)
        fun actionForgotPasswordToSendFeedback(): NavDirections = ActionOnlyNavDirections(R.id.action_forgot_password_to_sendFeedback)
    }
}
