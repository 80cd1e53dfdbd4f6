/*
 * Shows the step of self-registration where the user types the code sent to their email, with the
 * email address pre-filled from the fragment arguments. onCreateView inflates the layout and
 * builds the binding by hand. onViewCreated then connects the activity to the presenter and
 * attaches the listeners. Two text watchers copy the email and code fields into verificationEmail
 * and verificationCode and enable the continue button only for a valid address and a 6-character
 * code. Submitting and resending both go through presenter.activity, which is set in
 * onViewCreated, so every click handler relies on that assignment having run first. Errors are
 * shown through showMFAEmailError, which turns known server messages into localized texts.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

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
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import contract.LoginView
import databinding.BrandLogoBinding
import databinding.FooterBinding
import databinding.FragmentSelfRegistrationBinding2
import app.ui3.ClickDebounce
import app.login.LoginMfaPresenter
import app.support.AppUtils

class SelfRegistrationVerificationCodeFragment : BaseFragment(), LoginView {
    /**
     * Assigned only at the end of onCreateView; reading it before that throws
     * UninitializedPropertyAccessException, and it is never assigned if onCreateView throws.
     */
    private lateinit var binding: FragmentSelfRegistrationBinding2

    /**
     * Kept in step with the email field by its watcher and sent as-is by submitVerificationCode;
     * starts as the email passed in the fragment arguments.
     */
    private var verificationEmail: String = ""
    /**
     * Mirrors the code field on every edit; submitVerificationCode sends it without further
     * checks, so the 6-character rule is enforced only through the continue button's enabled
     * state.
     */
    private var verificationCode: String = ""
    /**
     * Built with this fragment as its LoginView when the fragment object is created, but its
     * activity stays unset until onViewCreated, so calls through presenter.activity before then
     * are skipped by the safe calls.
     */
    private val presenter = LoginMfaPresenter(this)

    /**
     * Reports this screen's navigation destination id to BaseFragment.
     */
    override fun getFragmentPageId(): Int {
        return R.id.registrationVerificationCodeFragment
    }


    /**
     * Looks up each required child of the inflated layout in turn and builds
     * FragmentSelfRegistrationBinding2 only when every lookup succeeds; the first view that is
     * missing ends the cascade and is named in the thrown exception.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_self_registration_verification_code, container, false)
        // Holds the id of the lookup currently being tried, so that when a lookup returns null the
        // exception below can name that view.
        var id: Int
        // Each when branch tests one view: null leaves the cascade and falls through to the throw,
        // while non-null moves one level deeper to the next lookup.
        when (val view2 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.back_layout)) {
            null -> {
                id = R.id.back_layout
            }

            else -> {
                id = R.id.back_to_sign_in_link
                when (val textView = ViewBindings.findChildViewById<TextView>(view, R.id.back_to_sign_in_link)) {
                    null -> {
                        id = R.id.back_to_sign_in_link
                    }

                    else -> {
                        id = R.id.brand_logo_container
                        when (val view3 = ViewBindings.findChildViewById<View>(view, R.id.brand_logo_container)) {
                            null -> {
                                id = R.id.brand_logo_container
                            }

                            else -> {
                                // The logo and footer sub-layouts get their own bindings, which
                                // are passed into the main binding below.
                                val bind = BrandLogoBinding.bind(view3)
                                id = R.id.check_icon
                                when (val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.check_icon)) {
                                    null -> {
                                        id = R.id.check_icon
                                    }

                                    else -> {
                                        id = R.id.code_continue_button
                                        when (val button = ViewBindings.findChildViewById<Button>(view, R.id.code_continue_button)) {
                                            null -> {
                                                id = R.id.code_continue_button
                                            }

                                            else -> {
                                                id = R.id.code_email_edittext
                                                when (val editText = ViewBindings.findChildViewById<EditText>(view, R.id.code_email_edittext)) {
                                                    null -> {
                                                        id = R.id.code_email_edittext
                                                    }

                                                    else -> {
                                                        id = R.id.email_label
                                                        when (val textView2 = ViewBindings.findChildViewById<TextView>(view, R.id.email_label)) {
                                                            null -> {
                                                                id = R.id.email_label
                                                            }

                                                            else -> {
                                                                id = R.id.footer
                                                                when (val view4 = ViewBindings.findChildViewById<View>(view, R.id.footer)) {
                                                                    null -> {
                                                                        id = R.id.footer
                                                                    }

                                                                    else -> {
                                                                        val bind2 = FooterBinding.bind(view4)
                                                                        id = R.id.instructions_text
                                                                        when (val textView3 = ViewBindings.findChildViewById<TextView>(view, R.id.instructions_text)) {
                                                                            null -> {
                                                                                id = R.id.instructions_text
                                                                            }

                                                                            else -> {
                                                                                id = R.id.left_caret
                                                                                when (val imageView2 = ViewBindings.findChildViewById<ImageView>(view, R.id.left_caret)) {
                                                                                    null -> {
                                                                                        id = R.id.left_caret
                                                                                    }

                                                                                    else -> {
                                                                                        // The layout root must be a FrameLayout, otherwise
                                                                                        // this cast throws ClassCastException; it is the
                                                                                        // view returned to the framework.
                                                                                        val frameLayout = view as FrameLayout
                                                                                        id = R.id.message_error_text
                                                                                        when (val textView4 = ViewBindings.findChildViewById<TextView>(view, R.id.message_error_text)) {
                                                                                            null -> {
                                                                                                id = R.id.message_error_text
                                                                                            }

                                                                                            else -> {
                                                                                                id = R.id.no_email_text
                                                                                                when (val textView5 = ViewBindings.findChildViewById<TextView>(view, R.id.no_email_text)) {
                                                                                                    null -> {
                                                                                                        id = R.id.no_email_text
                                                                                                    }

                                                                                                    else -> {
                                                                                                        id = R.id.resend_code_text
                                                                                                        when (val textView6 = ViewBindings.findChildViewById<TextView>(view, R.id.resend_code_text)) {
                                                                                                            null -> {
                                                                                                                id = R.id.resend_code_text
                                                                                                            }

                                                                                                            else -> {
                                                                                                                id = R.id.resend_code_text_layout
                                                                                                                when (val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.resend_code_text_layout)) {
                                                                                                                    null -> {
                                                                                                                        id = R.id.resend_code_text_layout
                                                                                                                    }

                                                                                                                    else -> {
                                                                                                                        id = R.id.scroll_view
                                                                                                                        when (val scrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll_view)) {
                                                                                                                            null -> {
                                                                                                                                id = R.id.scroll_view
                                                                                                                            }

                                                                                                                            else -> {
                                                                                                                                id = R.id.self_registration_container
                                                                                                                                when (val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.self_registration_container)) {
                                                                                                                                    null -> {
                                                                                                                                        id = R.id.self_registration_container
                                                                                                                                    }

                                                                                                                                    else -> {
                                                                                                                                        id = R.id.self_registration_main
                                                                                                                                        when (val constraintLayout2 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.self_registration_main)) {
                                                                                                                                            null -> {
                                                                                                                                                id = R.id.self_registration_main
                                                                                                                                            }

                                                                                                                                            else -> {
                                                                                                                                                id = R.id.self_registration_title
                                                                                                                                                when (val textView7 = ViewBindings.findChildViewById<TextView>(view, R.id.self_registration_title)) {
                                                                                                                                                    null -> {
                                                                                                                                                        id = R.id.self_registration_title
                                                                                                                                                    }

                                                                                                                                                    else -> {
                                                                                                                                                        id = R.id.self_registration_view_container
                                                                                                                                                        when (val constraintLayout3 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.self_registration_view_container)) {
                                                                                                                                                            null -> {
                                                                                                                                                                id = R.id.self_registration_view_container
                                                                                                                                                            }

                                                                                                                                                            else -> {
                                                                                                                                                                id = R.id.send_new_code_link
                                                                                                                                                                when (val textView8 = ViewBindings.findChildViewById<TextView>(view, R.id.send_new_code_link)) {
                                                                                                                                                                    null -> {
                                                                                                                                                                        id = R.id.send_new_code_link
                                                                                                                                                                    }

                                                                                                                                                                    else -> {
                                                                                                                                                                        id = R.id.verification_code_edittext
                                                                                                                                                                        when (val editText2 = ViewBindings.findChildViewById<EditText>(view, R.id.verification_code_edittext)) {
                                                                                                                                                                            null -> {
                                                                                                                                                                                id = R.id.verification_code_edittext
                                                                                                                                                                            }

                                                                                                                                                                            else -> {
                                                                                                                                                                                id = R.id.verification_code_label
                                                                                                                                                                                when (val textView9 = ViewBindings.findChildViewById<TextView>(view, R.id.verification_code_label)) {
                                                                                                                                                                                    null -> {
                                                                                                                                                                                        id = R.id.verification_code_label
                                                                                                                                                                                    }

                                                                                                                                                                                    else -> {
                                                                                                                                                                                        // Only reached when every lookup above returned a
                                                                                                                                                                                        // view; the root is returned here, which skips the
                                                                                                                                                                                        // throw below.
                                                                                                                                                                                        binding = FragmentSelfRegistrationBinding2(view2, bind, button, editText, bind2, textView4, textView5, linearLayout, textView8, editText2)
                                                                                                                                                                                        return frameLayout
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the recorded id into
        // its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The order of steps matters: the email field is filled before its watcher is attached, so the
     * watchers and the continue button's enabled state take effect only once the user edits a
     * field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Casts the host activity; if the fragment is hosted by any other activity type, this
        // throws and the screen fails to start.
        presenter.activity = activity as LoginNativeActivity
        // Reads the address under "registrationEmail", using "" when the key is absent; orEmpty
        // also covers the case where the fragment has no arguments at all.
        verificationEmail = arguments?.getString("registrationEmail","").orEmpty()
        binding.codeEmailEdittext.setText(verificationEmail)
        binding.verificationCodeEdittext.requestFocus()
        binding.noEmailText.text = getString(R.string.did_not_get_code)

        // Continue and resend each get a 1000 ms window from ClickDebounce, so a quick double tap
        // does not start two requests.
        ClickDebounce.setOnDebouncedClickListener(binding.codeContinueButton, 1000L) { submitVerificationCode() }
        ClickDebounce.setOnDebouncedClickListener(binding.sendNewCodeLink, 1000L) { resendVerificationCode() }

        // Any edit to the email clears the error message and recomputes whether continue may be
        // pressed.
        binding.codeEmailEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showMFAEmailError(getString(R.string.mfa_error_text), false)
                verificationEmail = s.toString()
                binding.codeContinueButton.isEnabled = AppUtils.isValidEmailAddress(verificationEmail) && verificationCode.isNotEmpty() && verificationCode.length == 6
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Edits to the code field apply the same 6-character rule, clear the error and hide the
        // resend confirmation, so stale messages disappear as soon as the user types.
        binding.verificationCodeEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                verificationCode = s.toString()
                // Same rule as the email watcher: the length check alone implies the code is not
                // empty.
                binding.codeContinueButton.isEnabled = AppUtils.isValidEmailAddress(verificationEmail) && verificationCode.length == 6
                showMFAEmailError(getString(R.string.mfa_error_text), false)
                binding.resendCodeTextLayout.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        ClickDebounce.setOnDebouncedClickListener(binding.footer.termsLink, 1000L) { openTermsPage() }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.privacyLink, 1000L) { openPrivacyPolicy() }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.feedbackLink, 1000L) { openSendFeedback() }
        // The feedback link gets a listener above but is hidden here, so openSendFeedback runs
        // only if something makes the link visible again.
        binding.footer.feedbackLink.visibility = View.GONE
        (binding.brandLogoContainer.titleText as TextView).text = getString(R.string.registration_title)
        // Returning to sign-in is delegated to the activity, with this fragment's root view passed
        // along.
        ClickDebounce.setOnDebouncedClickListener(binding.backLayout, 1000L) { onBackToLoginClicked(view) }
    }

    /**
     * Hides the keyboard, clears any error and shows a spinner while the activity resends the
     * email. After a fixed 2000 ms on the main thread, it reveals the resend confirmation and
     * removes the spinner, whatever the outcome of resendCodeEmail.
     */
    private fun resendVerificationCode() {
        AppUtils.hideKeyboard(binding.sendNewCodeLink)
        showMFAEmailError(getString(R.string.mfa_error_text), false)

        presenter.activity?.showDialogSpinner("", false)
        presenter.activity?.resendCodeEmail(false)
        // The delay is a fixed timer posted to the main looper and is not tied to the completion
        // of the resend call.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.resendCodeTextLayout.visibility = View.VISIBLE
            presenter.activity?.hideDialogSpinner()
        }, 2000)
    }

    /**
     * Hides the keyboard, then either starts verification through the activity or, when the
     * network check fails, shows a no-connection message and sends nothing.
     */
    private fun submitVerificationCode() {
        // The cast is non-null, so it throws if the fragment is no longer attached and activity is
        // null.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Only when the reachability check passes are the error cleared, the resend confirmation
        // hidden and the spinner shown before verification starts.
        if (ConnectivityChecks.isReachable(MyApplication)) {
            showMFAEmailError(getString(R.string.mfa_error_text), false)
            binding.resendCodeTextLayout.visibility = View.GONE
            presenter.activity?.showDialogSpinner("", false)
            // Sends the current field values; verification runs in the activity, and this fragment
            // only prepares the screen for it.
            presenter.activity?.verifyRegistrationCode(verificationEmail, verificationCode)
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }

    /**
     * Shows a server error under the code field when show is true, or clears the error and
     * restores the normal border when show is false; every clearing call in this fragment passes
     * mfa_error_text only because the method needs a non-blank message to do anything.
     */
    fun showMFAEmailError(message: String?, show: Boolean) {
        // Parsed as (resend layout not visible && show) || !show: hiding always proceeds, while
        // showing is skipped when the resend confirmation is on screen, so the two messages never
        // appear together.
        if (binding.resendCodeTextLayout.visibility != View.VISIBLE && show || !show) {
            // A null or blank message leaves the screen unchanged even when show is false.
            if (!message.isNullOrBlank()) {
                binding.messageErrorText.visibility = if (show) View.VISIBLE else View.GONE

                // Known server messages (English, Spanish, French) map to localized error texts
                val weGotYouDontWorryItWillBeErrorString = when {
                    // Matching uses case-sensitive substring checks, and the first matching branch
                    // wins; any message that matches neither group shows the retry-limit text.
                    message.contains("The verification code is incorrect") ||
                            message.contains("El código de verificación es incorrecto") ||
                            message.contains("Le code de vérification est incorrect") ->
                        getString(R.string.mfa_error_text)

                    message.contains("One time password verification session") ||
                            message.contains("La sesión única de verificación de contraseña") ||
                            message.contains("La session de vérification de mot de passe") ->
                        getString(R.string.email_code_expired)

                    else -> {
                        getString(R.string.exceeded_email_code_retry_error_text)
                    }
                }
                // The text is replaced even when hiding, so a clearing call resets it to the
                // mapped text of the message passed in.
                binding.messageErrorText.text = weGotYouDontWorryItWillBeErrorString

                // The red border on the code field follows the same show flag as the message.
                if (show) {
                    binding.verificationCodeEdittext.setBackgroundResource(R.drawable.edit_border_error)
                } else {
                    binding.verificationCodeEdittext.setBackgroundResource(R.drawable.edit_border)
                }
            }
        }
    }

    /**
     * Delegates to the activity; nothing happens if presenter.activity was never set.
     */
    private fun onBackToLoginClicked(view: View) {
        presenter.activity?.backToLogin(view)
    }

    /**
     * Opens the privacy page in the browser, using the URL stored in string resources.
     */
    private fun openPrivacyPolicy() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
    }

    private fun openTermsPage() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
    }

    /**
     * Navigates using the raw action id so that these three flags can be passed as arguments; the
     * feedback destination reads them from the bundle.
     */
    private fun openSendFeedback() {
        val bundle = Bundle()
        bundle.putBoolean("titleBar", true)
        bundle.putBoolean("showDisclaimer", true)
        bundle.putBoolean("showSystemInfo", true)
        findNavController().navigate(R.id.action_registration_to_sendFeedback, bundle, null)
    }

    /**
     * These LoginView callbacks have empty bodies, so any result the presenter delivers through
     * them has no visible effect on this screen.
     */
    override fun isNewUser(isNewUser: String?) {
        // Not used
    }

    override fun userFound(isUserFound: String?) {
        // Not used
    }

    override fun handleError(error: String?) {
        // Not used
    }
}
