/*
 * Screen in the self-registration flow where the user enters a new password twice and then
 * continues to account creation. Each keystroke in the new-password field re-scores five
 * requirements into requirementsArray and recolours their checklist rows. Each keystroke in either
 * field enables Continue only when both texts match exactly and all five slots are met. Continue
 * hides the keyboard, checks reachability and hands both strings to the hosting
 * LoginNativeActivity through presenter.activity. That property is assigned in onViewCreated, so
 * the click handlers rely on it being set there first.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

import android.annotation.SuppressLint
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

import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import app.login.LoginMfaPresenter

import app.support.AppUtils

import app.ui3.setOnDebouncedClickListener

import databinding.SelfRegistrationNewPasswordBinding

import contract.LoginView

class SelfRegistrationNewPasswordFragment : BaseFragment(), LoginView {

    private lateinit var binding: SelfRegistrationNewPasswordBinding
    /**
     * Built with this fragment as its view when the fragment is constructed; its activity property
     * stays unset until onViewCreated assigns it.
     */
    private val presenter = LoginMfaPresenter(this)

    /**
     * One slot per requirement row: index 0 is length, 1 uppercase, 2 lowercase, 3 digit and 4
     * special character. A slot holds 1 when met and 0 when not, so sum() == 5 means every
     * requirement is met.
     */
    private val requirementsArray = Array(5) { 0 }
    /**
     * Value handed to showPassword on the next eye tap. While true, that tap switches the field to
     * plain text; the flag is then flipped so taps alternate.
     */
    private var showNewPassword = true
    private var showConfirmPassword = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SelfRegistrationNewPasswordBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleKeyboardInset(binding.root)
        // Keep the bottom spacer clear of the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.view50dp) { insetView, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Keeps the view's own left, top and right padding and replaces only the bottom with
            // the navigation bar height. The insets are returned as received so they still reach
            // other views.
            insetView.setPadding(insetView.paddingLeft, insetView.paddingTop, insetView.paddingRight, bottomInset)
            insets
        }
        
        // The cast throws if the fragment is hosted by any other activity. The presenter keeps
        // this reference because onContinueClicked and onBackClicked both act through
        // presenter.activity.
        val loginActivity = activity as LoginNativeActivity
        presenter.activity = loginActivity

        // Zeroes every slot and draws every row with a black bullet before any text is typed, so
        // the first checkPasswords call starts from a known state.
        resetPasswordRequirements()

        binding.newPasswordEdittext.requestFocus()

        // Falls back to an empty string when there are no arguments or the key is absent.
        val emailAddress = arguments?.getString("registrationEmail", "") ?: ""
        binding.emailEdittext.setText(emailAddress)

        binding.newPasswordContinueButton.setOnDebouncedClickListener { onContinueClicked() }
        binding.newPasswordEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Passing true makes this field the only source for the requirement checks. The
                // eye button is shown only while the field holds text.
                checkPasswords(charSequence.toString(), true)
                binding.newPasswordEyeButton.visibility = if (charSequence.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding.confirmNewPasswordEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Passing false re-runs only the match test and leaves the requirement rows as the
                // new-password field last set them.
                checkPasswords(charSequence.toString(), false)
                binding.confirmNewPasswordEyeButton.visibility = if (charSequence.toString().isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {}
        })


        // Set click listeners
        binding.newPasswordEyeButton.setOnDebouncedClickListener(300L) { toggleNewPasswordVisibility() }
        // Both eye buttons use a 300 ms debounce so a quick double tap cannot toggle twice.
        binding.confirmNewPasswordEyeButton.setOnDebouncedClickListener(300L) { toggleConfirmPasswordVisibility() }
        binding.footer.feedbackLink.setOnDebouncedClickListener { openSendFeedback() }
        binding.footer.privacyLink.setOnDebouncedClickListener { showPrivacyPolicy() }
        binding.footer.termsLink.setOnDebouncedClickListener { showTermsOfService() }
        
        // The listener above stays attached, but the link is hidden, so it cannot be tapped on
        // this screen.
        binding.footer.feedbackLink.visibility = View.GONE
        (binding.brandLogoContainer.titleText as TextView).text = getString(R.string.registration_title)

        binding.backLayout.setOnDebouncedClickListener { this.onBackClicked(view) }

        // Must run once only: each call adds the button width to the padding again.
        adjustPasswordFieldRightPadding()

    }

    /**
     * Measures each eye button and widens the matching field's right padding by that width, so
     * typed text stops short of the button that sits over the field's right edge.
     */
    private fun adjustPasswordFieldRightPadding() {
        binding.newPasswordEyeButton.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.newPasswordEdittext.setPadding(
            binding.newPasswordEdittext.paddingLeft,
            binding.newPasswordEdittext.paddingTop,
            binding.newPasswordEdittext.paddingRight + binding.newPasswordEyeButton.measuredWidth,
            binding.newPasswordEdittext.paddingBottom
        )

        binding.confirmNewPasswordEyeButton.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.confirmNewPasswordEdittext.setPadding(
            binding.confirmNewPasswordEdittext.paddingLeft,
            binding.confirmNewPasswordEdittext.paddingTop,
            binding.confirmNewPasswordEdittext.paddingRight + binding.confirmNewPasswordEyeButton.measuredWidth,
            binding.confirmNewPasswordEdittext.paddingBottom
        )
    }

    // region Button Actions
    @SuppressLint("SetTextI18n")
    private fun toggleNewPasswordVisibility() {
        val passwordEditText = binding.newPasswordEdittext
        val toggleButton = binding.newPasswordEyeButton
        // Passes the current flag, then inverts it, so the first tap reveals the text and the
        // second masks it again.
        showPassword(passwordEditText, toggleButton, showNewPassword)
        showNewPassword = !showNewPassword
    }

    @SuppressLint("SetTextI18n")
    private fun toggleConfirmPasswordVisibility() {
        val passwordEditText = binding.confirmNewPasswordEdittext
        val toggleButton = binding.confirmNewPasswordEyeButton
        showPassword(passwordEditText, toggleButton, showConfirmPassword)
        showConfirmPassword = !showConfirmPassword
    }

    private fun onContinueClicked() {
        // Gather values from the text boxes
        val newPassword = binding.newPasswordEdittext.text.toString()
        val confirmPassword = binding.confirmNewPasswordEdittext.text.toString()

        // Close the keyboard
        val inputManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        inputManager.hideSoftInputFromWindow(
            activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )

        // Nothing is sent without a reachable network; a dialog is shown instead. The spinner is
        // opened before createPassword so it is visible while that call runs. Both calls are
        // null-safe, so they do nothing if presenter.activity was never set.
        if (ConnectivityChecks.isReachable(MyApplication)) {
            presenter.activity?.showDialogSpinner("", false)
            presenter.activity?.createPassword(newPassword, confirmPassword)
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }

    fun onBackClicked(view: View) {
        // Public so the back layout's listener can call it; the work is done by the hosting
        // activity.
        presenter.activity?.backToLogin(view)
    }

    private fun showPrivacyPolicy() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
    }

    private fun showTermsOfService() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
    }

    private fun openSendFeedback() {
        // The three boolean flags in the bundle are read by the feedback destination; here they
        // are only set.
        findNavController().navigate(
            R.id.action_registration_to_sendFeedback, bundleOf(
                "titleBar" to true,
                "showDisclaimer" to true,
                "showSystemInfo" to true
            )
        )
    }


    // endregion

    // region Show Password

    private fun showPassword(
        passwordEditText: EditText, toggleButton: TextView, showPassword: Boolean
    ) {
        // HideReturnsTransformationMethod shows the plain text and PasswordTransformationMethod
        // masks it. Moving the selection to the end keeps the cursor after the last character once
        // the display changes.
        if (showPassword) {
            passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordEditText.setSelection(passwordEditText.text.length)
        } else {
            passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordEditText.setSelection(passwordEditText.text.length)
        }

        // The label names the next action: the hide text while the password is visible, the show
        // text while it is masked.
        if (showPassword) {
            toggleButton.setText(R.string.hide_text)
        } else {
            toggleButton.setText(R.string.show_text)
        }
    }

    // endregion

    // region Password Requirements

    private fun checkPasswords(passwordString: String, checkPasswordString: Boolean) {
        // Both values are read from the fields again rather than taken from passwordString, which
        // may hold the confirm field's text.
        val newPasswordString = binding.newPasswordEdittext.text.toString()
        val confirmPasswordString = binding.confirmNewPasswordEdittext.text.toString()

        if (checkPasswordString) {
            validatePassword(passwordString)
        }

        // Check requirements
        // We are using the newPasswordString value here and not the passwordString,
        // since passwordString could be from the confirm password or the new password field.
        binding.newPasswordContinueButton.isEnabled = newPasswordString.compareTo(confirmPasswordString) == 0
                && requirementsArray.sum() == 5
    }

    private fun resetPasswordRequirements() {
        toggleRequirement(binding.newPasswordRequirement1, R.string.must_be_8_characters, false, 0)
        toggleRequirement(binding.newPasswordRequirement2, R.string.one_uppercase, false, 1)
        toggleRequirement(binding.newPasswordRequirement3, R.string.one_lowercase, false, 2)
        toggleRequirement(binding.newPasswordRequirement4, R.string.one_number, false, 3)
        toggleRequirement(binding.newPasswordRequirement5, R.string.one_special_character, false, 4)
    }

    /**
     * Keeps the array slot and the row display in step. The row string takes one format argument:
     * a check character when the requirement is met, a bullet when it is not. The text colour also
     * changes between green and black.
     */
    private fun toggleRequirement(
        textView: TextView, stringId: Int, metRequirement: Boolean, requirementIndex: Int
    ) {
        if (metRequirement) {
            requirementsArray[requirementIndex] = 1
            textView.text = getString(stringId, getString(R.string.check_character))
            textView.setTextColor(
                requireContext().getColor(R.color.safe_green)
            )
        } else {
            requirementsArray[requirementIndex] = 0
            textView.text = getString(stringId, getString(R.string.bullet_character))
            textView.setTextColor(
                requireContext().getColor(R.color.black)
            )
        }
    }

    /**
     * Each requirement is re-scored on every keystroke, independently of the others, so deleting a
     * character can turn a row back to unmet. For example, "Abcdefg1!" (9 characters) meets all
     * five, and "Abcdefg1" fails only the special-character row.
     */
    private fun validatePassword(password: String) {
        // Check requirement 1
        if (password.length >= 8 && password.length < 17) {
            toggleRequirement(binding.newPasswordRequirement1, R.string.must_be_8_characters, true, 0)
        } else {
            toggleRequirement(binding.newPasswordRequirement1, R.string.must_be_8_characters, false, 0)
        }

        var index = 0
        while (index < password.length) {
            if (password[index].isWhitespace()) {
                break
            }

            index++
        }

        // Check requirement 4
        index = 0
        var flag = false
        while (index < password.length) {
            // isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (password[index].isDigit()) {
                flag = true
                break
            }

            index++
        }
        if (flag) {
            toggleRequirement(binding.newPasswordRequirement4, R.string.one_number, true, 3)
        } else {
            toggleRequirement(binding.newPasswordRequirement4, R.string.one_number, false, 3)
        }

        // Check requirement 2
        index = 0
        flag = false
        while (index < password.length) {
            // isUpperCase and the later isLowerCase test Unicode case, so accented letters count
            // as well.
            if (password[index].isUpperCase()) {
                flag = true
                break
            }

            index++
        }
        if (flag) {
            toggleRequirement(binding.newPasswordRequirement2, R.string.one_uppercase, true, 1)
        } else {
            toggleRequirement(binding.newPasswordRequirement2, R.string.one_uppercase, false, 1)
        }

        // Check requirement 3
        index = 0
        flag = false
        while (index < password.length) {
            if (password[index].isLowerCase()) {
                flag = true
                break
            }

            index++
        }

        if (flag) {
            toggleRequirement(binding.newPasswordRequirement3, R.string.one_lowercase, true, 2)
        } else {
            toggleRequirement(binding.newPasswordRequirement3, R.string.one_lowercase, false, 2)
        }

        // Check requirement 5
        index = 0
        flag = false
        while (index < password.length) {
            // Any character that is neither a letter nor a digit counts, including a space. For
            // example, "Abcdef 1" meets this row through its space.
            if (!password[index].isLetterOrDigit()) {
                flag = true
                break
            }

            index++
        }

        if (flag) {
            toggleRequirement(binding.newPasswordRequirement5, R.string.one_special_character, true, 4)
        } else {
            toggleRequirement(binding.newPasswordRequirement5, R.string.one_special_character, false, 4)
        }
    }

    // endregion

    // region LoginView / MVP

    override fun getFragmentPageId(): Int {
        // Identifies this screen by its navigation destination id.
        return R.id.registrationNewPasswordFragment
    }

    override fun userFound(webPageType: String?) {
    }

    override fun handleError(errorMsg: String?) {
    }

    override fun isNewUser(newUserType: String?) {
    }

    // endregion
}
