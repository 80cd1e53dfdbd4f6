package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import app.login.HcmLoginChecker

import app.support.AppUtils

import databinding.FragmentNewPasswordBinding

import contract.NewPasswordView

import app.ui3.ClickDebounce


import androidx.navigation.fragment.NavHostFragment as NavControllerProvider

class ForgotPasswordNewPasswordFragment : BaseFragment(),
    NewPasswordView {
    private lateinit var binding: FragmentNewPasswordBinding
    private val presenter = HcmLoginChecker(this)

    /**
     * Index 0 is length, 1 uppercase, 2 lowercase, 3 digit and 4 symbol; each slot holds 1 when
     * met and 0 when not, so Continue is enabled only when the sum is exactly 5.
     */
    private val requirementsArray = Array(5) { 0 }; // all requirements are unmet
    // Create a control for show/hide password for new password
    private var showNewPassword = true
    // Create a control for show/hide password for confirm new password
    private var showConfirmPassword = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewPasswordBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
    override fun getFragmentPageId(): Int
        = R.id.forgotPasswordNewPasswordFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleKeyboardInset(binding.root)

        // Set the LoginNativeActivity as the presenter activity
        val loginActivity = activity as LoginNativeActivity
        presenter.activity = loginActivity

        // Reset the password requirements
        resetPasswordRequirements()

        // Focus on the new password fields on entry on screen
        binding.newPasswordEdittext.requestFocus()

        // Submit the new password when Continue is tapped
        ClickDebounce.setOnDebouncedClickListener(
            binding.newPasswordContinueButton,
            1000L,
            { _ -> contWithPassword() })

        binding.newPasswordEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Populate the new password requirement messages
                checkPasswords(p0.toString(), true)

                // Listen for and change toggle visibility
                binding.newPasswordEyeButton.visibility =
                    if (p0.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        binding.confirmNewPasswordEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // This passes false because the requirements depend only on the first field; the
            // button state is still recomputed from both fields on every keystroke here.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Find out if the two password fields match
                checkPasswords(p0.toString(), false)

                // Listen for and change toggle visibility
                binding.confirmNewPasswordEyeButton.visibility =
                    if (p0.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // Click handler for the new password show / hide
        binding.newPasswordEyeButton.setOnClickListener(
            ClickDebounce.DebouncedClickListener(
                300L,
                { _ ->
                    toggleNewPasswordVisibility()
                }))

        // Click handler for confirm new password show / hide
        binding.confirmNewPasswordEyeButton.setOnClickListener(
            ClickDebounce.DebouncedClickListener(
                300L,
                { _ ->
                    toggleConfirmPasswordVisibility()
                }))

        // Set click handlers
        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.termsLink,
            1000L,
            { _ -> openTermsOfService() })
        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.privacyLink,
            1000L,
            { _ -> openPrivacyPolicy() })
        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.supportPhoneLink,
            1000L,
            { _ -> callSupportPhone() })
        ClickDebounce.setOnDebouncedClickListener(
            binding.footer.feedbackLink,
            1000L,
            { _ -> openSendFeedback() })
        // Hide send feedback link on footer
        binding.footer.feedbackLink.visibility = View.GONE
        // Back to login link and handler
        ClickDebounce.setOnDebouncedClickListener(
            binding.backLayout,
            1000L,
            { _ -> backToLogin(view) })

        // Set the sub-title text of the brand logo
        val subTitleTextView = binding.brandLogoContainer.subtitleText as TextView
        subTitleTextView.text = getString(R.string.forgot_password_sub_title)

        // Expand the right edge of the textedit fields to accommodate the show/hide new and confirm password Textviews
        adjustPasswordFieldRightPadding()
    }

    /**
     * Widens each field's right padding by its toggle's measured width so typed text does not run
     * under the Show/Hide label.
     */
    private fun adjustPasswordFieldRightPadding() {

        // Measure the width of the "Show" text
        binding.newPasswordEyeButton.measure(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        var edittext = binding.newPasswordEdittext
        val padLeft = binding.newPasswordEdittext.paddingLeft
        val padTop = edittext.paddingTop
        // Adds to the existing padding, so this relies on running once per inflated view; a second
        // call would widen the padding again.
        val padRight = edittext.paddingRight + binding.newPasswordEyeButton.measuredWidth
        val padBottom = edittext.paddingBottom
        binding.newPasswordEdittext.setPadding(
            padLeft,
            padTop,
            padRight,
            padBottom
        )

        // Measure the width of the "Show" text
        binding.confirmNewPasswordEyeButton.measure(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        edittext = binding.confirmNewPasswordEdittext
        val padLeft2 = binding.confirmNewPasswordEdittext.paddingLeft
        val padTop2 = edittext.paddingTop
        val padRight2 = edittext.paddingRight + binding.confirmNewPasswordEyeButton.measuredWidth
        val padBottom2 = edittext.paddingBottom
        binding.confirmNewPasswordEdittext.setPadding(
            padLeft2,
            padTop2,
            padRight2,
            padBottom2
        )
    }
    fun openTermsOfService() {
        AppUtils.openUrlInBrowser(
            requireContext(),
            getString(
                R.string.PAYROLL_TERMS_URL
            )
        )
    }

    private fun openPrivacyPolicy() {
        AppUtils.openUrlInBrowser(
            requireContext(),
            getString(
                R.string.PAYROLL_PRIVACY_URL
            )
        )
    }

    private fun callSupportPhone() {
        AppUtils.dialPhone(
            requireActivity(),
            MyApplication.instance.getString(R.string.support_phone_number)
        )
    }

    private fun openSendFeedback() {
        // Navigate to fragment to display SendFeedback request

        // Add the data to bundle argument
        val bundle = Bundle().apply {
            putBoolean("titleBar", true)
            putBoolean("showDisclaimer", true)
            putBoolean("showSystemInfo", true)
        }

        // Navigate from the current destination to the Feedback screen
        NavControllerProvider.findNavController(this).navigate(
            R.id.action_forgot_password_to_sendFeedback,
            bundle,
            null
        )
    }

    private fun backToLogin(view: View) {
        // Uses the activity set on the presenter in onViewCreated; nothing happens if it is null.
        presenter.activity?.backToLogin(view)
    }

    private fun showPassword(currentEdittext: EditText, currentShowText: TextView, show: Boolean) {
        if (show) {
            // Show the password fields
            currentEdittext.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            // Move the cursor to the end of the current text to aid in user-readability
            currentEdittext.setSelection(currentEdittext.text.length)
        } else {
            // Hide the password
            currentEdittext.transformationMethod =
                PasswordTransformationMethod.getInstance()
            // Move the cursor to the end of the current text to aid in user-readability
            currentEdittext.setSelection(currentEdittext.text.length)
        }

        // Set the toggle text to Show or Hide based on the new state
        if (show) {
            currentShowText.setText(R.string.hide_text)
        } else {
            currentShowText.setText(
                R.string.show_text
            )
                    }
    }

    private fun toggleNewPasswordVisibility() {

        showPassword(
            binding.newPasswordEdittext,
            binding.newPasswordEyeButton,
            showNewPassword
        )
        // Inverted only after showPassword has used the old value, so taps alternate show, hide,
        // show.
        showNewPassword = !showNewPassword
    }

    private fun toggleConfirmPasswordVisibility() {
        showPassword(
            binding.confirmNewPasswordEdittext,
            binding.confirmNewPasswordEyeButton,
            showConfirmPassword
        )
        // Same ordering as the new-password toggle: apply the current flag first, then flip it for
        // the next tap.
        showConfirmPassword = !showConfirmPassword
    }

    private fun toggleRequirement(view: TextView, message: Int, success: Boolean, index: Int) {
        if (success) {
            // This slot must stay in step with the text shown, because checkPasswords sums the
            // array rather than re-reading the views.
            requirementsArray[index] = 1; // set to true...this is met and passed
            // The message resource takes one format argument, which is the check or bullet prefix.
            view.text = getString(message, getString(R.string.check_character))
            view.setTextColor(requireContext().getColor(R.color.safe_green))
        } else {
            requirementsArray[index] = 0; // set to false...this has not yet been met or failed
            view.text = getString(message, getString(R.string.bullet_character))
            view.setTextColor(requireContext().getColor(R.color.black))
        }
    }

    private fun validatePassword(password: String) {

        // Need between 8 and 16 characters to be true
        if (password.length >= 8 && password.length < 17) {
            toggleRequirement(binding.newPasswordRequirement1, R.string.must_be_8_characters, true, 0)
        } else
            toggleRequirement(binding.newPasswordRequirement1, R.string.must_be_8_characters, false, 0)

        // Scan for the first blank character; the result is not used
        for (index in password.indices) {
            if (password.get(index).isWhitespace()) {
                break;
            }
        }

        var bFoundNumber = false;
        for (index in password.indices) {
            if (Character.isDigit(password[index])) {
                bFoundNumber = true;
                break;
            }
        }
        if (bFoundNumber)
            toggleRequirement(binding.newPasswordRequirement4, R.string.one_number, true, 3)
        else
            toggleRequirement(binding.newPasswordRequirement4, R.string.one_number, false, 3)

        // Find if there are uppercase letters
        var bFoundUppercase = false;
        for (index in password.indices) {
            if (Character.isUpperCase(password[index])) {
                bFoundUppercase = true;
                break;
            }
        }
        if (bFoundUppercase)
            toggleRequirement(binding.newPasswordRequirement2, R.string.one_uppercase, true, 1)
        else
            toggleRequirement(binding.newPasswordRequirement2, R.string.one_uppercase, false, 1)

        // Find if there are lowercase letters
        var bFoundLowercase = false;
        for (index in password.indices) {
            if (Character.isLowerCase(password[index])) {
                bFoundLowercase = true;
                break;
            }
        }
        if (bFoundLowercase)
            toggleRequirement(binding.newPasswordRequirement3, R.string.one_lowercase, true, 2)
        else
            toggleRequirement(binding.newPasswordRequirement3, R.string.one_lowercase, false, 2)

        var bFoundSymbol = false;
        for (index in password.indices) {
            // Anything that is not a letter or digit counts, including a space, so "Abcdefg1 "
            // meets this rule.
            if (!Character.isLetterOrDigit(password[index])) {
                bFoundSymbol = true;
                break;
            }
        }
        if (bFoundSymbol)
            toggleRequirement(binding.newPasswordRequirement5, R.string.one_special_character, true, 4)
        else
            toggleRequirement(binding.newPasswordRequirement5, R.string.one_special_character, false, 4)

 }


    /// Required functions for the NewPasswordView
    override fun userNotFound(message: String?) {
    }

    override fun isHCMUser(message: String?) {
    }

    override fun isMFAUser(message: String?) {
    }

    override fun handleError(message: String?) {
    }

    // Check passwords for equality
    private fun checkPasswords(value: String, validate: Boolean) {
        // Both fields are read directly, so the button check holds whichever field fired; value is
        // used only for requirement validation.
        val newPassword = binding.newPasswordEdittext.text.toString()
        val confirmNewPassword = binding.confirmNewPasswordEdittext.text.toString()

        // Validate the first password entry if instructed to do so
        if (validate)
            validatePassword(value)

        // Enable the continue button if the new password and confirmation of password match and all five password requirements have been met.
        binding.newPasswordContinueButton.isEnabled =
            (newPassword.compareTo(confirmNewPassword) == 0 && requirementsArray.sum() == 5)
    }

    // Mark all password requirements as unmet
    private fun resetPasswordRequirements() {
        // Set every password requirement message to its unmet state
        binding.apply {
            toggleRequirement(newPasswordRequirement1, R.string.must_be_8_characters, false, 0)
            toggleRequirement(newPasswordRequirement2, R.string.one_uppercase, false, 1)
            toggleRequirement(newPasswordRequirement3, R.string.one_lowercase, false, 2)
            toggleRequirement(newPasswordRequirement4, R.string.one_number, false, 3)
            toggleRequirement(newPasswordRequirement5, R.string.one_special_character, false, 4)
        }
    }

    private fun contWithPassword() {
        // Grab the passwords out of the edittext fields
        val newPassword = binding.newPasswordEdittext.text.toString()
        val confirmNewPassword = binding.confirmNewPasswordEdittext.text.toString()

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is dismissed before the spinner or the message appears, so it does not
        // cover them.
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        if (ConnectivityChecks.isReachable(MyApplication)) {
            // Disable continue button
            showDialogSpinner("", false)

            val activity = presenter.activity
            // Both values are passed even though the button is enabled only when they match; they
            // are read again at tap time, not cached from validation.
            activity?.updatePassword(newPassword, confirmNewPassword)
        } else {
            // When unreachable, no spinner is shown, so the user can tap Continue again once
            // connected.
            showMessage(
                getString(
                    R.string.app_name
                ),
                getString(
                    R.string.no_internet_connection
                )
            );
        }
    }
}
