/*
 * Runs the step of the forgot-password flow where the user types a new password twice. Each edit
 * re-checks five rules, shows each one as met or not met, and enables Continue only when all five
 * are met and both fields match. The met/not-met flags live in requirementStates.
 * setRequirementState writes them and validatePassword sums them. Continue hides the keyboard and
 * checks connectivity, then either shows a spinner and posts an ActivityRunnable with both
 * passwords to the login activity's UI thread, or shows a no-connection message.
 */
package com.norvinia.time_attendance.fragment.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import c3.ForgotPasswordView
import a3.AppUtils
import b0.ColorHelper
import f1.NetworkUtils
import f1.ActivityRunnable
import f3.ClickUtils
import w.CharRules
import y2.VerificationCodePresenter

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

class ForgotPasswordNewPasswordFragment : BaseFragment(), ForgotPasswordView {
    private val presenter = VerificationCodePresenter(this)
    /**
     * One slot per requirement, where index 0 to 4 maps to requirement labels 1 to 5. A slot holds
     * 1 when the rule is met and 0 when it is not, so Continue can only be enabled when the slots
     * sum to exactly 5.
     */
    private var requirementStates = Array(5) { 0 }
    /**
     * Both flags start true. True means the next eye click shows the password as plain text. The
     * click handler passes the current value and then flips it.
     */
    var passwordVisible = true
    var confirmPasswordVisible = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops the translucent status bar so the activity can paint the bar with the COLOR_BAR
        // colour below.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor =
            ColorHelper.getColor(requireActivity(), R.color.COLOR_BAR)

        // presenter.activity is set here, before any click can happen, because both the Continue
        // handler and presenter.navigateBack read it. If the host is not a LoginNativeActivity,
        // this cast throws.
        presenter.activity = activity as LoginNativeActivity
        // All five labels start in the not-met state with a bullet, which zeroes
        // requirementStates. The button's enabled state is not set here; it is first computed on
        // the first text change.
        requireView().findViewById<TextView>(R.id.new_password_requirement_1)
            .setRequirementState(R.string.must_be_8_characters, false, 0)
        requireView().findViewById<TextView>(R.id.new_password_requirement_2)
            .setRequirementState(R.string.one_uppercase, false, 1)
        requireView().findViewById<TextView>(R.id.new_password_requirement_3)
            .setRequirementState(R.string.one_lowercase, false, 2)
        requireView().findViewById<TextView>(R.id.new_password_requirement_4)
            .setRequirementState(R.string.one_number, false, 3)
        requireView().findViewById<TextView>(R.id.new_password_requirement_5)
            .setRequirementState(R.string.one_special_character, false, 4)
        requireView().findViewById<EditText>(R.id.new_password_edittext).requestFocus()

        val continueBtn = requireView().findViewById<Button>(R.id.new_password_continue_button)

        // The 1000 ms throttle stops a double tap from starting the request twice.
        ClickUtils.setThrottledClickListener(continueBtn, 1000L) {
            val password =
                requireView().findViewById<EditText>(R.id.new_password_edittext).text.toString()
            val confirmedPassword =
                requireView().findViewById<EditText>(R.id.confirm_new_password_edittext).text.toString()

            val inputManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The keyboard is hidden before the spinner or message dialog appears over the form.
            inputManager.hideSoftInputFromWindow(
                activity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )

            val isInternetConnected = NetworkUtils.isNetworkConnected(
                MyApplication.Companion.getInstance().application
            )
            // The connectivity check runs on each click, so a connection lost after the form was
            // filled is still caught.
            if (isInternetConnected) {
                // The spinner is shown with empty text. It is shown only on the connected path, so
                // the offline path never leaves a spinner up.
                showDialogSpinner("", false)
                (presenter.activity as LoginNativeActivity?)?.runOnUiThread(
                    ActivityRunnable(
                        presenter.activity as LoginNativeActivity,
                        password,
                        confirmedPassword,
                        1
                    )
                )
            } else {
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
            }
        }

        requireView().findViewById<EditText>(R.id.new_password_edittext)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // The new-password field passes true, so all five requirements are re-evaluated
                // against its text. Its eye button is shown only while the field is not empty.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validatePassword(s.toString(), true)

                    val eyeButton = requireView().findViewById<TextView>(R.id.new_password_eye_button)
                    eyeButton.visibility = if (s.toString().length > 0) View.VISIBLE else View.GONE
                }
                override fun afterTextChanged(s: Editable?) {}
            })

        requireView().findViewById<EditText>(R.id.confirm_new_password_edittext)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The confirm field passes false. Only the match-and-sum check reruns, and it
                    // reuses the flags left by the last new-password edit.
                    validatePassword(s.toString(), false)

                    val eyeButton = requireView().findViewById<TextView>(R.id.confirm_new_password_eye_button)
                    eyeButton.visibility = if (s.toString().length > 0) View.VISIBLE else View.GONE
                }
                override fun afterTextChanged(s: Editable?) {}
            })

        // new password eye button click unmasks password field
        val newPasswordEyeButton = requireView().findViewById<TextView>(R.id.new_password_eye_button)
        ClickUtils.setThrottledClickListener(newPasswordEyeButton, 300L) {
            val fieldEditText = requireView().findViewById<EditText>(R.id.new_password_edittext)
            val fieldEyeButton = requireView().findViewById<TextView>(R.id.new_password_eye_button)
            togglePasswordVisibility(
                fieldEditText,
                fieldEyeButton,
                passwordVisible
            )
            // Flipping after the call makes the next click do the opposite. For example, true
            // unmasks and labels the button hide, then false masks it again.
            passwordVisible = !passwordVisible
        }

        // confirm new password eye button click unmasks password field
        val confirmNewPasswordEyeButton =
            requireView().findViewById<TextView>(R.id.confirm_new_password_eye_button)
        // Same toggle pattern as the new-password eye button, but with its own flag, so the two
        // fields are unmasked independently.
        ClickUtils.setThrottledClickListener(confirmNewPasswordEyeButton, 300L) {
            val fieldEditText =
                requireView().findViewById<EditText>(R.id.confirm_new_password_edittext)
            val fieldEyeButton =
                requireView().findViewById<TextView>(R.id.confirm_new_password_eye_button)
            togglePasswordVisibility(
                fieldEditText,
                fieldEyeButton,
                confirmPasswordVisible
            )
            confirmPasswordVisible = !confirmPasswordVisible
        }

        // terms link click listener
        val termsButton = requireView().findViewById<TextView>(R.id.terms_link)
        // Both links open a URL taken from string resources through AppUtils, with the same 1000
        // ms throttle as Continue.
        ClickUtils.setThrottledClickListener(termsButton, 1000L) {
            val url = getString(R.string.PAYROLL_TERMS_URL)
            AppUtils.openUrl(
                requireContext(),
                url
            )
        }

        // privacy link click listener
        val privacyButton = requireView().findViewById<TextView>(R.id.privacy_link)
        ClickUtils.setThrottledClickListener(privacyButton, 1000L) {
            val url = getString(R.string.PAYROLL_PRIVACY_URL)
            AppUtils.openUrl(
                requireContext(),
                url
            )
        }

        // contacts text setup
        val contactsButton = requireView().findViewById<TextView>(R.id.contacts_text)
        AppUtils.setupContactsText(requireActivity(), contactsButton)

        val backButton = requireView().findViewById<ConstraintLayout>(R.id.back_layout)
        // Back navigation is handed to the presenter, which uses the activity set earlier in this
        // method.
        ClickUtils.setThrottledClickListener(backButton, 1000L) {
            presenter.navigateBack(view)
        }
    }

    /**
     * When passwordVisible is true, this applies HideReturnsTransformationMethod so the text shows
     * as plain text, and labels the button hide. Otherwise it masks with
     * PasswordTransformationMethod and labels the button show. In both branches the caret is moved
     * to the end, so typing carries on after the last character. The parameter shadows the field
     * of the same name.
     */
    private fun togglePasswordVisibility(
        textField: EditText,
        eyeButton: TextView,
        passwordVisible: Boolean
    ) {
        if (passwordVisible) {
            textField.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            textField.setSelection(textField.text.length)
        } else {
            textField.transformationMethod =
                PasswordTransformationMethod.getInstance()
            textField.setSelection(textField.text.length)
        }

        if (passwordVisible) {
            eyeButton.setText(R.string.hide_text)
        } else {
            eyeButton.setText(R.string.show_text)
        }
    }

    /**
     * Keeps a label and its requirementStates slot in step. The string resource is formatted with
     * a check or bullet character as its argument, and the label is coloured green when met and
     * black when not. The index must be 0 to 4, or the array write throws.
     */
    private fun TextView.setRequirementState(
        stringRes: Int,
        isValid: Boolean,
        index: Int
    ) {
        val context = requireContext()
        if (isValid) {
            requirementStates[index] = 1
            text = getString(stringRes, getString(R.string.check_character))
            setTextColor(ColorHelper.getColor(context, R.color.safe_green))
        } else {
            requirementStates[index] = 0
            text = getString(stringRes, getString(R.string.bullet_character))
            setTextColor(ColorHelper.getColor(context, R.color.black))
        }
    }

    /**
     * Both fields are read fresh from the views for the match test, while the requirements are
     * judged on the password argument. Example: "Abcdef1!" has 8 characters, uppercase A,
     * lowercase bcdef, digit 1 and special character !, so all five slots become 1. Continue is
     * then enabled once the confirm field holds exactly "Abcdef1!".
     */
    private fun validatePassword(password: String, ignoreReq: Boolean) {
        val newPassword =
            requireView().findViewById<EditText>(R.id.new_password_edittext).text.toString()
        val confirmedNewPassword =
            requireView().findViewById<EditText>(R.id.confirm_new_password_edittext).text.toString()
        if (ignoreReq) {
            // requirement 1
            if (password.length in 8..16) {
                // The length must be 8 to 16 inclusive. A 7- or 17-character password clears slot
                // 0, which keeps Continue disabled.
                requireView().findViewById<TextView>(R.id.new_password_requirement_1)
                    .setRequirementState(R.string.must_be_8_characters, true, 0)
            } else {
                requireView().findViewById<TextView>(R.id.new_password_requirement_1)
                    .setRequirementState(R.string.must_be_8_characters, false, 0)
            }

            // result is not used
            password.any { CharRules.isMatch(it) }

            // requirement 4
            val hasDigit =
                password.any { it.isDigit() }
            // isDigit accepts any Unicode digit, not only 0 to 9.
            if (hasDigit) {
                requireView().findViewById<TextView>(R.id.new_password_requirement_4)
                    .setRequirementState(R.string.one_number, true, 3)
            } else {
                requireView().findViewById<TextView>(R.id.new_password_requirement_4)
                    .setRequirementState(R.string.one_number, false, 3)
            }

            // requirement 2
            val hasUppercase =
                password.any { it.isUpperCase() }
            // isUpperCase and isLowerCase are Unicode-aware, so accented letters such as É also
            // satisfy these rules.
            if (hasUppercase) {
                requireView().findViewById<TextView>(R.id.new_password_requirement_2)
                    .setRequirementState(R.string.one_uppercase, true, 1)
            } else {
                requireView().findViewById<TextView>(R.id.new_password_requirement_2)
                    .setRequirementState(R.string.one_uppercase, false, 1)
            }

            // requirement 3
            val hasLowercase =
                password.any { it.isLowerCase() }
            if (hasLowercase) {
                requireView().findViewById<TextView>(R.id.new_password_requirement_3)
                    .setRequirementState(R.string.one_lowercase, true, 2)
            } else {
                requireView().findViewById<TextView>(R.id.new_password_requirement_3)
                    .setRequirementState(R.string.one_lowercase, false, 2)
            }

            // requirement 5
            val hasSpecialChars =
                password.any { it.isLetterOrDigit().not() }
            // Any character that is neither a letter nor a digit counts here, including a space.
            // For example, "Abcdefg1 " meets this rule through its trailing space.
            if (hasSpecialChars) {
                requireView().findViewById<TextView>(R.id.new_password_requirement_5)
                    .setRequirementState(R.string.one_special_character, true, 4)
            } else {
                requireView().findViewById<TextView>(R.id.new_password_requirement_5)
                    .setRequirementState(R.string.one_special_character, false, 4)
            }
        }
        val btn = requireView().findViewById<Button>(R.id.new_password_continue_button)
        // compareTo returning 0 means the strings are exactly equal, case-sensitive. Two empty
        // fields match, but they still fail because the length slot is 0, so the sum is below 5.
        val enabled =
            newPassword.compareTo(confirmedNewPassword) == 0 && requirementStates.sum() == 5
        btn.isEnabled = enabled
    }

    /**
     * The ForgotPasswordView callbacks are implemented as no-ops, so messages sent through them
     * produce no visible change on this screen.
     */
    override fun onInfoMessage(message: String) {}
    override fun onStatusMessage(message: String) {}
    override fun onErrorMessage(message: String) {}
    override fun onDismiss() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
