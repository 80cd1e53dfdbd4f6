/*
 * Runs the login screen where a user enters a six-digit MFA code, turning navigation arguments
 * into the instructions, subtitle and resend options shown. Typed input goes through a text
 * watcher that enables the verify button and clears any error, and onVerifyClicked then hands the
 * code to the hosting LoginNativeActivity through the presenter holder. The activity is attached
 * in onViewCreated, and every later action uses safe calls on presenter.activity, so those actions
 * do nothing while it is null. The error state and the resend confirmation text are linked:
 * showMFAError will not show an error while the confirmation is visible, and typing hides both.
 */
package com.norvinia.time_and_attendance.fragment.login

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

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import databinding.VerifyMFACodeBinding

import app.login.LoginActivityHolder

import app.ui3.ClickDebounce
import app.ui3.TextLinkifier

import app.support.AppUtils

import listeners.WebBridgeListener

class VerifyMFACodeFragment : BaseFragment(), WebBridgeListener {
    private lateinit var binding: VerifyMFACodeBinding
    /**
     * Created empty; its activity is only assigned in onViewCreated.
     */
    private val presenter: LoginActivityHolder = LoginActivityHolder()
    /**
     * Passed to verifyCode and not changed anywhere in this class, while the container that would
     * show the choice is hidden.
     */
    private var donNotAskFor45Days : Boolean = true
    private var gotoNewPasswordFragment: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VerifyMFACodeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun getFragmentPageId() : Int { return R.id.verifyMFACode }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleKeyboardInset(binding.root)
        // Returns the insets unchanged, which replaces view50dp's own inset handling with a
        // pass-through.
        ViewCompat.setOnApplyWindowInsetsListener(binding.view50dp) { _, insets ->
            insets
        }
        presenter.activity = activity as LoginNativeActivity
        gotoNewPasswordFragment = arguments?.getBoolean("gotoNewPassword") ?: false
        // Bullet characters in the instructions are replaced with asterisks, so "••••12" is shown
        // as "****12".
        val instructions = arguments?.getString("instructions", "")?.replace('•', '*')
        binding.instructionsText.text = instructions
        // Shown only when the instructions are not the standard 6-digit prompt
        binding.incorrectPhoneText.isVisible = instructions?.contains(getString(R.string.enter_the_6_digit)) == false
        binding.doNotAskFor45DaysContainer.visibility = View.GONE
        // With resendCode set, a new code is requested as soon as the view is created.
        if (arguments?.getBoolean("resendCode") == true) {
            presenter.activity?.resendCode()
        }
        // The resend area is visible unless hideResendCode is true; if the argument is missing it
        // counts as false.
        binding.noCodeLayout.isVisible = !(arguments?.getBoolean("hideResendCode") ?: false)
        binding.brandLogoContainer.subtitleText.text = arguments?.getString("mfaSubTitle", "") ?: ""
        // The text must contain the resend string before setupResendLink runs, because that string
        // is the part made clickable.
        binding.noCodeText.text = "${getString(R.string.did_not_get_code)} ${getString(R.string.resend)}"
        setupResendLink()
        binding.mfaCodeEdittext.requestFocus()
        ClickDebounce.setOnDebouncedClickListener(binding.verifyButton, 1000L) { onVerifyClicked() }
        binding.mfaCodeEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Verify is enabled only at exactly six characters: "12345" leaves it disabled and
                // "123456" enables it.
                binding.verifyButton.isEnabled = editable.toString().length == 6
                if (binding.messageErrorText.isVisible) {
                    showMFAError("", false)
                }
                binding.resendCodeText.isVisible = false
            }
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        ClickDebounce.setOnDebouncedClickListener(binding.footer.termsLink, 1000L) { openTermsUrl() }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.privacyLink, 1000L) { openPrivacyPolicy() }
        ClickDebounce.setOnDebouncedClickListener(binding.backLayout, 1000L) {
            onBackToLoginClicked(view)
        }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.supportPhoneLink, 1000L) { callSupportPhone() }
        ClickDebounce.setOnDebouncedClickListener(binding.footer.feedbackLink, 1000L) { openSendFeedback() }
        binding.footer.feedbackLink.isVisible = false
        AppUtils.logAnalyticsEvent(0, getString(R.string.category_ui), getString(R.string.onviewcreated), getString(R.string.verificationcodefragment))
    }

    private fun openTermsUrl() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
    }
    private fun openPrivacyPolicy() {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
    }
    private fun callSupportPhone() {
        AppUtils.dialPhone(requireActivity(), MyApplication.getInstance().getString(com.heartland.mobiletime.R.string.support_phone_number))
    }
    private fun onVerifyClicked() {
        val code = binding.mfaCodeEdittext.text.toString()
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            activity?.currentFocus
                ?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
        // Without a reachable network, only a message is shown and the code is not sent.
        if (ConnectivityChecks.isReachable(MyApplication.Companion)) {
            showMFAError("", false)
            binding.resendCodeText.isVisible = false
            // The spinner is shown here and is not hidden anywhere in this method.
            presenter.activity?.showDialogSpinner("", false)
            presenter.activity?.verifyCode(code, donNotAskFor45Days)
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }
    private fun onBackToLoginClicked(v: View) {
        presenter.activity?.backToLogin(v)
    }
    private fun openSendFeedback() {
        val bundle = Bundle()
        bundle.putBoolean("titleBar", true)
        bundle.putBoolean("showDisclaimer", true)
        bundle.putBoolean("showSystemInfo", true)
        findNavController().navigate(R.id.action_verification_code_to_sendFeedback,
            bundle)
    }
    fun showMFAError(error: String, visible: Boolean) {
        // Returns early only when visible is true and the resend confirmation is showing. For
        // example, showMFAError(msg, true) right after a resend does nothing, while
        // showMFAError("", false) always clears the error.
        if ((binding.resendCodeText.isVisible || !visible) && visible) return
        binding.messageErrorText.isVisible = visible
        if (visible) {
            binding.mfaCodeEdittext.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.mfaCodeEdittext.setBackgroundResource(R.drawable.edit_border)
        }
    }

    private fun onResendCodeClicked(view: View) {
        // A resend also requires the activity's web view to be ready. If it is not, the
        // no-internet message is shown even when the network is reachable.
        if (ConnectivityChecks.isReachable(MyApplication.Companion) && presenter.activity?.isWebViewReady == true) {
            AppUtils.hideKeyboard(binding.noCodeText)
            showMFAError("", false)
            presenter.activity?.showDialogSpinner("", false)
            presenter.activity?.resendCode()
            // Show the resend link again and hide the spinner after 2 seconds
            Handler(Looper.getMainLooper()).postDelayed({ restoreResendLink() }, 2000L)
        } else {
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }

    /**
     * Showing resendCodeText also blocks showMFAError from showing an error until the user types
     * again.
     */
    private fun restoreResendLink() {
        binding.resendCodeText.isVisible = true
        presenter.activity?.hideDialogSpinner()
    }

    /**
     * Makes the resend substring of noCodeText clickable, routing taps to onResendCodeClicked.
     */
    private fun setupResendLink() {
        TextLinkifier.makeLinks(
            binding.noCodeText,
            arrayOf(
                Pair(getString(R.string.resend), View.OnClickListener { onResendCodeClicked(it) })
            ),
            R.color.view_color
        )
    }

    /**
     * Of the WebBridgeListener callbacks here, only onNavigateTo does anything, by forwarding to
     * the activity. The rest are left empty.
     */
    override fun onAccountError(error: String) {
    }
    override fun onSyncAuthToken(data: String) {
    }
    override fun onSetEssIdToken(data: String) {
    }
    override fun onAddNewAccount(data: String) {
    }
    fun onLogInFailed(data: String) {
    }
    override fun onLogoutInApp(data: String) {
    }
    override fun onSaveFile(data: String, share: Boolean) {
    }
    override fun onGetEssData() {
    }
    override fun onSetLocalStorage(data: String) {
    }
    override fun onSetSessionStorage(data: String) {
    }
    override fun onNavigateTo(data: String) {
        presenter.activity?.onNavigateTo(data)
    }
    override fun onSetFileName(name: String) {
    }
}
