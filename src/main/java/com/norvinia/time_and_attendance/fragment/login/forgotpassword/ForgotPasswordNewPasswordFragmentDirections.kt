/*
 * Supplies the argument-free navigation actions from the new-password step, back to login or to
 * send-feedback, as ActionOnlyNavDirections; the private constructor leaves the companion
 * functions as the only entry points.
 */
package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.heartland.mobiletime.R

class ForgotPasswordNewPasswordFragmentDirections private constructor() {
    companion object {
        fun actionBackToLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_back_to_login)
        }

        fun actionForgotPasswordToSendFeedback(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_to_sendFeedback)
        }
    }
}
