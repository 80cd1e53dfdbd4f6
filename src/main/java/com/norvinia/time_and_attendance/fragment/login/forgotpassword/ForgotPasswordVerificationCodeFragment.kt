/*
 * Drives the password-reset step where the user types the emailed verification code, with the
 * email prefilled from the previous step's "mfaEmail" argument. Two text watchers keep
 * verificationEmail and verificationCode in step with their fields and enable Continue only for a
 * valid email plus a six-character code. Submitting and resending both go through
 * presenter.activity, the hosting LoginNativeActivity attached in onViewCreated, which shows the
 * spinner and makes the request; only submit checks connectivity first. showMFAEmailError turns
 * server message text into a local error line and field border, and it stays silent while the
 * resend notice is shown. Footer links open terms, privacy, the support dialer or feedback.
 */
package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import databinding.ForgotPasswordVerificationCodeBinding

import app.ui3.ClickDebounce

import app.login.LoginActivityHolder

import app.support.AppUtils

import contract.NewPasswordView

class ForgotPasswordVerificationCodeFragment : BaseFragment(), NewPasswordView {
    /**
     * Set in onCreateView; because it is lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ForgotPasswordVerificationCodeBinding
    /**
     * Its activity field is filled in onViewCreated; until then every presenter.activity?. call
     * below does nothing.
     */
    private val presenter = LoginActivityHolder()

    // Store the email received in the previous step
    private var verificationEmail: String = ""
    /**
     * Mirrors the code field; Continue is enabled only when this is exactly 6 characters, so 5 or
     * 7 characters keep it disabled.
     */
    private var verificationCode: String = ""


    override fun getFragmentPageId(): Int {
        return R.id.forgotPasswordVerificationCodeFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ForgotPasswordVerificationCodeBinding.inflate(layoutInflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleKeyboardInset(binding.getRoot())
        // The host must be LoginNativeActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = getActivity() as LoginNativeActivity
        presenter.activity = activity

        // Retrieve the email from arguments passed by the previous fragment
        verificationEmail = arguments?.getString("mfaEmail", "") ?: ""
        // The watchers are attached after this setText, so prefilling does not run the enabling
        // check; Continue keeps its layout state until a field is edited.
        binding.codeEmailEdittext.setText(verificationEmail)
        binding.verificationCodeEdittext.requestFocus()
        binding.noEmailText.text = getString(R.string.did_not_get_code)

        ClickDebounce.setOnDebouncedClickListener(binding.codeContinueButton , 1000) {
            submitCode()
        }

        ClickDebounce.setOnDebouncedClickListener(binding.sendNewCodeLink , 1000) {
            onResendCodeClick(view)
        }

        binding.codeEmailEdittext.addTextChangedListener(object: TextWatcher {
            // Editing the email hides the error and re-checks. For example, a valid address with
            // code "123456" enables Continue, while an invalid address disables it whatever the
            // code.
            override fun afterTextChanged(s: Editable?) {
                showMFAEmailError(getString(R.string.mfa_error_text), false)
                verificationEmail = s.toString()
                this@ForgotPasswordVerificationCodeFragment.binding.codeContinueButton.isEnabled =
                    AppUtils.isValidEmailAddress(this@ForgotPasswordVerificationCodeFragment.verificationEmail)
                            && this@ForgotPasswordVerificationCodeFragment.verificationCode.length > 0
                            && this@ForgotPasswordVerificationCodeFragment.verificationCode.length == 6
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.verificationCodeEdittext.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Editing the code also hides the resend notice; showMFAEmailError refuses to show
                // an error while that notice is visible.
                verificationCode = s.toString()
                this@ForgotPasswordVerificationCodeFragment.binding.codeContinueButton.isEnabled =
                    AppUtils.isValidEmailAddress(this@ForgotPasswordVerificationCodeFragment.verificationEmail)
                            && this@ForgotPasswordVerificationCodeFragment.verificationCode.length == 6
                showMFAEmailError(getString(R.string.mfa_error_text), false)
                this@ForgotPasswordVerificationCodeFragment.binding.resendCodeTextLayout.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        ClickDebounce.setOnDebouncedClickListener(binding.footer.termsLink  ,1000 ) {
            onTermsClick()
        }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.privacyLink ,1000 ) {
            onPrivacyClick()
        }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.supportPhoneLink ,1000) {
            onSupportPhoneClick()
        }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.feedbackLink  ,1000 ) {
            onSendFeedbackClick()
        }

        // The listener is attached but the link is hidden at once, so onSendFeedbackClick cannot
        // be reached from this screen while the link stays GONE.
        binding.footer.feedbackLink.visibility = View.GONE
        binding.brandLogo.subtitleText.text = getString(R.string.forgot_password_sub_title)

        ClickDebounce.setOnDebouncedClickListener(binding.backLayout  ,1000 ) {
            onBackToLoginClick(view)
        }
    }

    private fun onSupportPhoneClick() {
        AppUtils.dialPhone(
            requireActivity(),
            MyApplication.getInstance().getString(R.string.support_phone_number)
        )
    }

    private fun submitCode() {
        // Needs an attached activity: when activity is null the ?. yields null, and casting that
        // to the non-null InputMethodManager throws.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A keyboard that was shown forced stays open.
        inputManager.hideSoftInputFromWindow(activity?.getCurrentFocus()?.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        // When the server is not reachable, only a message dialog is shown; no spinner appears and
        // no request starts.
        if (ConnectivityChecks.isReachable(MyApplication)) {
            // Clears the old error and the resend notice before verifyResetCode receives the
            // current email and code.
            showMFAEmailError(getString(R.string.mfa_error_text), false)
            binding.resendCodeTextLayout.visibility = View.GONE
            presenter.activity?.showDialogSpinner("", false)
            presenter.activity?.verifyResetCode(verificationEmail, verificationCode)
        } else {
            showMessage(this@ForgotPasswordVerificationCodeFragment.getString(R.string.app_name), this@ForgotPasswordVerificationCodeFragment.getString(R.string.no_internet_connection))
        }
    }

    private fun onSendFeedbackClick() {
        // These are flags for the feedback destination; the raw action id is used because
        // ActionOnlyNavDirections carries no arguments.
        val arguments = Bundle();
        arguments.putBoolean("titleBar", true);
        arguments.putBoolean("showDisclaimer", true);
        arguments.putBoolean("showSystemInfo", true);
        findNavController().navigate(R.id.action_forgot_password_to_sendFeedback, arguments, null);
    }

    private fun onPrivacyClick() {
        AppUtils.openUrlInBrowser(requireContext(),getString(R.string.PAYROLL_PRIVACY_URL))
    }

    private fun onTermsClick() {
        AppUtils.openUrlInBrowser(requireContext(),getString(R.string.PAYROLL_TERMS_URL))
    }

    private fun onResendCodeClick(view: View) {
        // Unlike submitCode, no connectivity check runs before resendCodeEmail(true).
        AppUtils.hideKeyboard(view)
        showMFAEmailError(getString(R.string.mfa_error_text), false)
        presenter.activity?.showDialogSpinner("", false)
        presenter.activity?.resendCodeEmail(true)
        // The restore runs on the main thread after a fixed 2000 ms, whenever the resend request
        // actually finishes.
        Handler(Looper.getMainLooper()).postDelayed({ ->
            restoreAfterResend()
        }, 2000)
    }

    private fun restoreAfterResend() {
        // While this notice is visible, showMFAEmailError ignores visible=true calls until a code
        // edit or a submit hides it.
        binding.resendCodeTextLayout.visibility = View.VISIBLE
        presenter.activity?.hideDialogSpinner()
    }

    private fun onBackToLoginClick(view: View) {
        presenter.activity?.backToLogin(view)
    }

    /**
     * Returns early when str is null or blank, or when asked to show while the resend notice is
     * visible, since (A || !visible) && visible reduces to A && visible. With visible=false and a
     * non-blank str, it hides the error line and restores the plain edit_border.
     */
    fun showMFAEmailError(str: String?, visible: Boolean) {

        if ((binding.resendCodeTextLayout.visibility == View.VISIBLE ||  !visible ) && visible
            || str == null || str.isBlank()) {
            return
        }
        binding.messageErrorText.visibility = if (visible) { View.VISIBLE } else { View.GONE }

        // Matches the server text case-sensitively in English, Spanish and French. An incorrect
        // code maps to mfa_error_text, an expired one-time session maps to email_code_expired, and
        // any other text falls to exceeded_email_code_retry_error_text.
        if (str.contains("The verification code is incorrect", false)
            || str.contains("El código de verificación es incorrecto", false)
            || str.contains("Le code de vérification est incorrect", false)
        ) {
            binding.messageErrorText.text = getString(R.string.mfa_error_text)
        } else {
            if (str.contains("One time password verification session", false)
                || str.contains("La sesión única de verificación de contraseña", false)
                || str.contains("La session de vérification de mot de passe", false)
            ) {
                binding.messageErrorText.text = getString(R.string.email_code_expired)
            } else {
                binding.messageErrorText.text =
                    getString(R.string.exceeded_email_code_retry_error_text)
            }
        }

        if (visible) {
            binding.verificationCodeEdittext.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.verificationCodeEdittext.setBackgroundResource(R.drawable.edit_border)
        }
    }

    /**
     * These callbacks are not used on this step; the empty bodies only satisfy NewPasswordView.
     */
    override fun isHCMUser(email: String?) {
    }

    override fun userNotFound(error: String?) {
    }

    override fun isMFAUser(user: String?) {
    }

    override fun handleError(error: String?) {
    }
}
