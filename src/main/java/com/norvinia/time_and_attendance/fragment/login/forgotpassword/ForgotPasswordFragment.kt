/*
 * Drives the forgot-password screen, which takes an email, checks it locally and checks
 * connectivity before handing it to HcmLoginChecker to classify the account. The presenter reports
 * back through the NewPasswordView callbacks (MFA user, HCM user, user not found, error). The host
 * LoginNativeActivity is shared with the presenter through setActivity, and it stores the email
 * and owns the progress spinner. Every path that shows the spinner ends in a callback that hides
 * it. Error paths show a dialog and then return to login by clicking the back layout.
 */
package com.norvinia.time_and_attendance.fragment.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.findNavController
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import contract.NewPasswordView
import databinding.ForgotPasswordBinding
import app.login.HcmLoginChecker
import app.session.UserSession
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener

class ForgotPasswordFragment : BaseFragment(), NewPasswordView {
    private lateinit var binding: ForgotPasswordBinding
    /**
     * The presenter receives this fragment as its view at construction; its activity is only
     * supplied later, in onViewCreated.
     */
    private val presenter = HcmLoginChecker(this)
    override fun getFragmentPageId() = R.id.forgotPasswordFragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = layoutInflater.inflate(R.layout.fragment_forgot_password, container, false)
        binding = ForgotPasswordBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a LoginNativeActivity; otherwise this cast throws.
        presenter.setActivity(activity as LoginNativeActivity)
        binding.emailEdittext.requestFocus()
        presenter.activity?.hideDialogSpinner()
        // When the arguments are missing or have no exceededEmailCode flag, the flag reads as
        // false, so the banner starts hidden.
        binding.messageErrorContainer.visibility = if(arguments?.getBoolean("exceededEmailCode", false) == true) View.VISIBLE else View.GONE
        if(binding.messageErrorContainer.visibility == View.VISIBLE){
            val exceededEmailCodeErrorText = getString(R.string.exceeded_email_code_error_text)
            showInLineMessage(exceededEmailCodeErrorText)
            // Restores the email saved by an earlier send. The text watcher is only added further
            // down, so this setText does not trigger it, and the button state has to be set by
            // hand on the next line.
            binding.emailEdittext.setText(presenter.activity?.getForgotPasswordEmail())
            binding.sendEmailButton.isEnabled = !binding.emailEdittext.text.toString().isBlank()
        }
        // The click is debounced with a 1000 ms window, the same window used by every listener in
        // this screen.
        binding.sendEmailButton.setOnDebouncedClickListener(1000L) {
            val email = binding.emailEdittext.text.toString().trim()
            val imm: InputMethodManager =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the soft keyboard so the error text or dialog that follows is not covered.
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // check if entered email address is valid or not
            if (!AppUtils.isValidEmailAddress(email) || email.isBlank()) {
                binding.messageErrorContainer.visibility = View.GONE
                showEmailError(true)
            } else if (ConnectivityChecks.isReachable(MyApplication)) {
                binding.messageErrorContainer.visibility = View.GONE
                showEmailError(false)
                // The email is stored before the async check so it can be restored if this screen
                // is shown again with exceededEmailCode.
                presenter.activity?.setForgotPasswordEmail(email)
                // Shows a spinner that stays up until one of the NewPasswordView callbacks hides
                // it.
                presenter.activity?.showDialogSpinner("",false)
                presenter.checkMFA(email)
            } else {
                // show no internet connection message
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
            }

        }
        binding.backLayout.setOnDebouncedClickListener(1000L) {
            presenter.activity?.backToLogin(view)
        }
        binding.moreOptionsLink.setOnDebouncedClickListener(1000L) { }
        binding.emailEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Any edit re-checks validity to enable or disable the button and clears both the
            // field error and the banner.
            override fun afterTextChanged(p0: Editable?) {
                binding.sendEmailButton.isEnabled = AppUtils.isValidEmailAddress(binding.emailEdittext.text.toString().trim())
                showEmailError(false)
                binding.messageErrorContainer.visibility = View.GONE
            }
        })
        binding.footer.supportPhoneLink.setOnDebouncedClickListener(1000L) {
            AppUtils.dialPhone(
                    requireActivity(),
                    MyApplication.getInstance().getString(R.string.support_phone_number))
        }
        binding.footer.termsLink.setOnDebouncedClickListener(1000L) { AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL)) }
        binding.footer.privacyLink.setOnDebouncedClickListener(1000L) { AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL)) }
        binding.footer.feedbackLink.visibility = View.GONE
        binding.footer.feedbackLink.setOnDebouncedClickListener(1000L) {
            val bundle = Bundle()
            bundle.putBoolean("titleBar", true)
            bundle.putBoolean("showDisclaimer", true)
            bundle.putBoolean("showSystemInfo", true)
            findNavController().navigate(R.id.action_forgot_password_to_sendFeedback, bundle)
        }
        binding.brandLogoContainer.subtitleText.text = getString(R.string.forgot_password_sub_title)

    }


    /**
     * Toggles the error text and the field border together, so the two never disagree.
     */
    private fun showEmailError(showEmailError: Boolean) {
        binding.codeErrorText.visibility = if(showEmailError) View.VISIBLE else View.GONE
        if (showEmailError) {
            binding.emailEdittext.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.emailEdittext.setBackgroundResource(R.drawable.edit_border)
        }
    }

    /**
     * The email is saved in UserSession before the activity takes over the MFA flow; a null email
     * is passed on as an empty string.
     */
    override fun isMFAUser(email: String?) {
        UserSession.email = email
        presenter.activity?.handleMFAUser(email ?: "")
    }
    /**
     * s!! throws if the presenter passes null. The request runs on the IO scheduler with no
     * observeOn, so both callbacks run off the main thread, which is why they go through
     * runOnUiThread.
     */
    override fun isHCMUser(s: String?) {
        MyApplication.getInstance()
                .ghDataService
                .sendHCMForgotPasswordEmail(s!!)
                .subscribeOn(Schedulers.io())
                .subscribe({ _: RestResponse ->
                    activity?.runOnUiThread {
                        val hcmResetEmailSent = MyApplication.getInstance().getString(R.string.hcm_reset_email_sent)
                        // Shown with inError = false, so the confirmation appears in green success
                        // styling.
                        showInLineMessage(hcmResetEmailSent, false)
                        presenter.activity?.hideDialogSpinner()
                    }
                }, { handleServerError() })
    }
    /**
     * The activity handles the unknown-user case, then the spinner from the send click is cleared.
     */
    override fun userNotFound(s: String?) {
        presenter.activity?.handleUserNotFound()
        presenter.activity?.hideDialogSpinner()
    }

    /**
     * Shows the presenter's message, then clicks backLayout so its listener returns to login.
     */
    override fun handleError(s: String?) {
        showMessage(MyApplication.getInstance().getString(R.string.app_name), s)
        presenter.activity?.hideDialogSpinner()
        binding.backLayout.performClick()
    }

    /**
     * By default the message gets red error styling; passing false switches the text colour, icon
     * and background to green success styling.
     */
    fun showInLineMessage(message: String, inError: Boolean = true) {
        binding.messageErrorContainer.visibility = View.VISIBLE
        binding.messageErrorText.text = message
        if (inError) {
            binding.messageErrorText.setTextColor(resources.getColor(R.color.COLOR_CLOCKEDOUT))
            binding.messageIcon.setImageResource(R.drawable.exclaim_mark_red_icon)
            binding.messageErrorContainer.setBackgroundResource(R.drawable.roundcorner_color_white_background_red_border)
        } else {
            binding.messageErrorText.setTextColor(resources.getColor(R.color.safe_green))
            binding.messageIcon.setImageResource(R.drawable.check_black)
            binding.messageErrorContainer.setBackgroundResource(R.drawable.roundcorner_color_light_green_background)
        }
    }
    /**
     * Called from the Rx error callback on the IO thread, so all the view work is posted to the UI
     * thread, and it ends on the login screen like handleError.
     */
    private fun handleServerError(){
        activity?.runOnUiThread{
            val app_name = MyApplication.getInstance().getString(R.string.app_name)
            val server_error = MyApplication.getInstance().getString(R.string.server_error)
            showMessage(app_name, server_error)
            presenter.activity?.hideDialogSpinner()
            binding.backLayout.performClick()
        }
    }


}
