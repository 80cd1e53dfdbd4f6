/*
 * Supplies the NavDirections for the navigation actions declared for this screen; each is an
 * ActionOnlyNavDirections that carries an action id and no arguments.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.heartland.mobiletime.R

/**
 * The private constructor means the class cannot be instantiated, so callers use only the
 * companion functions.
 */
class SelfRegistrationVerificationCodeFragmentDirections private constructor() {
    companion object {
        fun actionBackToLogin(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_back_to_login)
        }

        fun actionForgotPasswordToVerifyMFACode(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_forgot_password_to_verifyMFACode)
        }

        /**
         * It carries no bundle, which is why openSendFeedback builds its own arguments and
         * navigates with the raw action id instead.
         */
        fun actionRegistrationToSendFeedback(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_registration_to_sendFeedback)
        }

        fun actionRegistrationVerifyCodeToNewPassword(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_registration_verify_code_to_NewPassword)
        }

        fun actionRegistrationVerifyCodeToRegistration(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_registration_verify_code_to_registration)
        }
    }
}
