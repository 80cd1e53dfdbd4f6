/*
 * Runs the verification-code step of the forgot-password flow inside a LoginNativeActivity host,
 * reading the email from the "mfaEmail" argument. The `email` and `code` fields are written by the
 * two text watchers and read by the click handlers, so Continue always sends whatever is currently
 * typed. Continue hides the keyboard, checks connectivity and runs a VerifyCodeTask on the
 * activity. "Send new code" runs JavaScript in the activity's webView and schedules delayed tasks.
 * showErrorState turns server messages in English, Spanish or French into localized strings and
 * toggles the error styling.
 */
package com.norvinia.time_attendance.fragment.login.forgotpassword

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import contract.ForgotPasswordView
import listener.ClickUtils
import network.NetworkUtils
import presentation.VerificationCodePresenter
import task.ActivityDelayedTask
import task.FragmentDelayedTask
import task.VerifyCodeTask
import util.AppUtils

class ForgotPasswordVerificationCodeFragment : BaseFragment(), ForgotPasswordView {
    /**
     * Built with the fragment as its view, but onViewCreated replaces that view with the host
     * activity, so later `presenter.view` casts expect a LoginNativeActivity.
     */
    val presenter = VerificationCodePresenter(this as ForgotPasswordView)

    /**
     * Shared input state, read by the Continue, back and watcher callbacks.
     */
    var email = ""
    var code = ""

    override fun hideLoading() {
    }

    override fun onRequestFailed(message: String) {
    }

    override fun onRequestSucceeded(message: String) {
    }

    override fun showErrorMessage(message: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_forgot_password_verification_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Modify status bar color of window */
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireActivity(), R.color.COLOR_BAR)
        }

        // A host that is not a LoginNativeActivity throws ClassCastException here, before any view
        // is set up.
        val setFORGOTPASSWORDFragmentInterface = activity as LoginNativeActivity
        presenter.view = setFORGOTPASSWORDFragmentInterface

        // Falls back to "" when there are no arguments or the key is absent.
        email = arguments?.getString("mfaEmail", "") ?: ""

        view.findViewById<EditText>(R.id.code_email_edittext).setText(email)
        view.findViewById<EditText>(R.id.verification_code_edittext).requestFocus()

        view.findViewById<TextView>(R.id.no_email_text).text = getString(R.string.did_not_get_code)

        val codeContinueButton = view.findViewById<Button>(R.id.code_continue_button)
        // 1000 is passed to ClickUtils as the debounce interval, as on every clickable view here.
        ClickUtils.setDebouncedClick(codeContinueButton, 1000) {
            val imm: InputMethodManager =
                activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard before the request so it does not cover the result.
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            if (NetworkUtils.isConnected(MyApplication.getInstance().appData.networkInfo)) {
                // Passing error = false clears any earlier error: the message is hidden and the
                // normal border is restored.
                showErrorState(getString(R.string.mfa_error_text), error = false)
                // Hiding the resend text lets later error calls to showErrorState display again,
                // since it returns early while that text is visible.
                requireView().findViewById<TextView>(R.id.resend_code_text).setVisibility(View.GONE)
                presenter.hideLoading()

                (presenter.view as LoginNativeActivity?)?.let {
                    // Passes the current email and code with 0; called from the main thread,
                    // runOnUiThread runs the task at once.
                    it.runOnUiThread(VerifyCodeTask(it, email, code, 0))
                }
            } else {
                // Offline taps only show a dialog and leave the error state untouched.
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
            }
        }

        val sendNewCodeLink = view.findViewById<TextView>(R.id.send_new_code_link)
        ClickUtils.setDebouncedClick(sendNewCodeLink, 1000) {
            showErrorState(getString(R.string.mfa_error_text), error = false)
            presenter.hideLoading()

            (presenter.view as LoginNativeActivity?)?.apply {
                // Clicks the page's send-new-code control inside the webView, and a missing
                // element is caught and only logged to the page console.
                webView?.loadUrl("javascript:try{document.getElementById('emailVerificationControl_but_send_new_code').click();} catch (error) {console.log(error);}")
                // Runs 3000 ms later, after the fragment task below.
                Handler(Looper.getMainLooper()).postDelayed(ActivityDelayedTask(this, 2), 3000)
            }

            // Scheduled even when presenter.view is null; fires 2000 ms after the tap.
            Handler(Looper.getMainLooper()).postDelayed(FragmentDelayedTask(this, 8), 2000)
        }

        view.findViewById<EditText>(R.id.code_email_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                showErrorState(getString(R.string.mfa_error_text), error = false)
                email = p0.toString()
                // Enables Continue only for a valid email and a six-character code, e.g. code
                // "12345" keeps it disabled and "123456" enables it.
                requireView().findViewById<Button>(R.id.code_continue_button).isEnabled = AppUtils.isValidEmail(email) && code.isNotEmpty() && code.length == 6
            }
        })

        view.findViewById<EditText>(R.id.verification_code_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                code = p0.toString()
                // Same rule as the email watcher, so editing either field re-evaluates the button.
                requireView().findViewById<Button>(R.id.code_continue_button).isEnabled = AppUtils.isValidEmail(email) && code.length == 6
                showErrorState(getString(R.string.mfa_error_text), error = false)
                // Typing a new code hides the resend notice, which re-allows error messages in
                // showErrorState.
                requireView().findViewById<TextView>(R.id.resend_code_text).setVisibility(View.GONE)
            }
        })

        val termsLink = view.findViewById<TextView>(R.id.terms_link)
        ClickUtils.setDebouncedClick(termsLink, 1000) {
            AppUtils.openUrl(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }

        val privacyLink = view.findViewById<TextView>(R.id.privacy_link)
        ClickUtils.setDebouncedClick(privacyLink, 1000) {
            AppUtils.openUrl(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }

        var contactsText = view.findViewById<TextView>(R.id.contacts_text)
        // AppUtils makes the contact text interactive using the activity context.
        AppUtils.linkContacts(requireActivity(), contactsText)

        var backLayout = view.findViewById<ConstraintLayout>(R.id.back_layout)

        ClickUtils.setDebouncedClick(backLayout, 1000) {
            // Sends the email as currently edited, which may differ from the "mfaEmail" argument.
            presenter.goBack(email)
        }
    }

    /**
     * Updates the shared error TextView and code-field border; a null or blank message changes
     * nothing at all.
     */
    fun showErrorState(
        message: String?,
        error: Boolean
    ) {
        // show mfa error only when resend code is not visible
        val resendCodeTextVisibility : Int = requireView() .findViewById<TextView>(R.id.resend_code_text).visibility
        // While the resend notice is visible, error calls are ignored, but clearing calls (error =
        // false) still run.
        if (resendCodeTextVisibility == View.VISIBLE && error) return

        if (!error) {
            // Even when clearing, the text is still mapped and set below, only hidden, so the next
            // visible error overwrites it.
            if (message != null && !message.isBlank()) {
                requireView().findViewById<TextView>(R.id.message_error_text).apply {
                    visibility = View.GONE
                    // Matching uses substrings, so "The verification code is incorrect." maps to
                    // mfa_error_text regardless of trailing text.
                    text = if (message.contains("The verification code is incorrect")
                        || message.contains("El código de verificación es incorrecto")
                        || message.contains("Le code de vérification est incorrect")
                    ) {
                        getString(R.string.mfa_error_text)
                    } else {
                        if (message.contains("One time password verification session")
                            || message.contains("La sesión única de verificación de contraseña")
                            || message.contains("La session de vérification de mot de passe")
                        ) {
                            getString(R.string.email_code_expired)
                        } else {
                            // Any message matching none of the six phrases, including unrelated
                            // errors, is shown as the retry-limit text.
                            getString(R.string.exceeded_email_code_retry_error_text)
                        }
                    }
                }

                requireView().findViewById<EditText>(R.id.verification_code_edittext).apply {
                    // Restores the normal border so the field no longer looks invalid.
                    setBackgroundResource(R.drawable.edit_border)
                }
            }
        } else {
            if (message != null && !message.isBlank()) {
                requireView().findViewById<TextView>(R.id.message_error_text).apply {
                    // Mapping here is the same as in the clearing branch, so both branches must be
                    // edited together.
                    visibility = View.VISIBLE
                    text = if (message.contains("The verification code is incorrect")
                        || message.contains("El código de verificación es incorrecto")
                        || message.contains("Le code de vérification est incorrect")
                    ) {
                        getString(R.string.mfa_error_text)
                    } else {
                        if (message.contains("One time password verification session")
                            || message.contains("La sesión única de verificación de contraseña")
                            || message.contains("La session de vérification de mot de passe")
                        ) {
                            getString(R.string.email_code_expired)
                        } else {
                            getString(R.string.exceeded_email_code_retry_error_text)
                        }
                    }
                }

                requireView().findViewById<EditText>(R.id.verification_code_edittext).apply {
                    // Marks the code field as invalid until the next clearing call.
                    setBackgroundResource(R.drawable.edit_border_error)
                }
            }
        }
    }
}
