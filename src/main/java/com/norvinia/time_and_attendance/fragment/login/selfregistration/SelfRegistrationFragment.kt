/*
 * Collects an email for self-registration, checks its format and network reachability, then passes
 * it to LoginMfaPresenter behind a spinner. onViewCreated stores the host LoginNativeActivity on
 * the presenter, and later steps (spinner, saved email, return to login, user handling) go through
 * presenter.activity with null-safe calls, so they do nothing before then. Results arrive through
 * the LoginView overrides: a new user's email goes to UserSession and the activity, a found user
 * is handed on, and an error shows a dialog and returns to login. Any edit clears both the inline
 * banner and the field error.
 */
package com.norvinia.time_and_attendance.fragment.login.selfregistration

import android.content.Context
import android.os.Bundle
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
import databinding.FragmentSelfRegistrationBinding
import app.ui3.setOnDebouncedClickListener
import app.login.LoginMfaPresenter
import contract.LoginView
import app.session.UserSession
import app.support.AppUtils

class SelfRegistrationFragment : BaseFragment(), LoginView {
    /**
     * Built with this fragment as its view; its activity stays null until onViewCreated assigns
     * it.
     */
    private val presenter = LoginMfaPresenter(this)
    private lateinit var binding: FragmentSelfRegistrationBinding

    private fun onBackToLoginClicked(it: View) {
        presenter.activity?.backToLogin(it)
    }

    private fun openPayrollTerms(view: View) {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
    }

    private fun openPayrollPrivacy(view: View) {
        AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
    }

    /**
     * Example: "a@b" fails validation and only the field error appears, while a valid address with
     * no network gives the no-connection dialog and leaves the field unchanged.
     */
    private fun submitEmail(view: View) {
        val emailValue = binding.emailEditText.text.toString().trim()

        // The keyboard is hidden first so it does not cover the error or the spinner that follows.
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        // Invalid input never reaches the presenter; the banner is hidden so only the field-level
        // error shows.
        if(!AppUtils.isValidEmailAddress(emailValue) || emailValue.isBlank()) {
            binding.messageErrorContainer.visibility = View.GONE
            showEmailError(true)
        } else {
            val isReachable: Boolean = ConnectivityChecks.isReachable(MyApplication.Companion)

            if(isReachable) {
                binding.messageErrorContainer.visibility = View.GONE
                showEmailError(false)
                // The email is saved on the activity before the check so onViewCreated can refill
                // the field when this screen reopens with exceededEmailCode.
                presenter.activity?.setSelfRegistrationEmail(emailValue)
                // The spinner is hidden again by userFound, handleError or onViewCreated;
                // isNewUser does not hide it here.
                presenter.activity?.showDialogSpinner("", false)
                presenter.checkMfa(emailValue)



            } else {
                showMessage(
                    getString(R.string.app_name),
                    getString(R.string.no_internet_connection)
                )
            }
        }
    }

    // The more options link has no action on this screen
    private fun doNothing() {
        return
    }

    private fun openSendFeedback(view: View) {
        val bundle = Bundle().apply {
            putBoolean("titleBar", true)
            putBoolean("showDisclaimer", true)
            putBoolean("showSystemInfo", true)
        }

        findNavController().navigate(
            R.id.action_registration_to_sendFeedback,
            bundle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so any access before this assignment throws.
        binding = FragmentSelfRegistrationBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not a LoginNativeActivity.
        presenter.activity = activity as LoginNativeActivity
        binding.emailEditText.requestFocus()
        // Clears a spinner left over from an earlier submission when this screen is shown again.
        presenter.activity?.hideDialogSpinner()

        // A missing bundle or key counts as false, which keeps the banner hidden.
        binding.messageErrorContainer.visibility =
            if (arguments?.getBoolean("exceededEmailCode", false) == true) View.VISIBLE else View.GONE

        if (binding.messageErrorContainer.visibility == View.VISIBLE) {
            showInLineMessage(getString(R.string.exceeded_email_code_error_text))

            // The watcher is attached further down, so this setText neither hides the banner nor
            // re-validates; any non-blank restored text enables the button.
            binding.emailEditText.setText(presenter.activity?.getSelfRegistrationEmail())
            binding.sendEmailButton.isEnabled = !binding.emailEditText.text.toString().isBlank()
        }

        // Each tap handler uses a 1000 ms debounce to ignore repeated taps.
        binding.sendEmailButton.setOnDebouncedClickListener(1000L) {
            submitEmail(view)
        }
        binding.moreOptionsLink.setOnDebouncedClickListener(1000L) {
            doNothing()
        }
        binding.footer.termsLink.setOnDebouncedClickListener(1000L) {
            openPayrollTerms(view)
        }
        binding.footer.privacyLink.setOnDebouncedClickListener(1000L) {
            openPayrollPrivacy(view)
        }
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The button tracks format validity on every edit, and any edit also clears the
                // field error and the restored banner.
                binding.sendEmailButton.isEnabled = AppUtils.isValidEmailAddress(binding.emailEditText.text.toString().trim())
                showEmailError(false)
                binding.messageErrorContainer.visibility = View.GONE
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        binding.footer.feedbackLink.setOnDebouncedClickListener(1000L) {
            openSendFeedback(view)
        }
        binding.footer.feedbackLink.visibility = View.GONE
        binding.brandLogo.titleText.text = getString(R.string.registration_title)

        binding.backLayout.setOnDebouncedClickListener(1000L) {
            onBackToLoginClicked(view)
        }
    }

    override fun getFragmentPageId(): Int {
        return R.id.registrationFragment
    }

    /**
     * UserSession keeps a null email as null, but the activity receives an empty string instead.
     */
    override fun isNewUser(email: String?) {
        UserSession.email = email
        presenter.activity?.handleNewUser(email ?: "")
    }

    override fun userFound(pin: String?) {
        // The activity is told before the spinner is hidden.
        presenter.activity?.handleUserFound()
        presenter.activity?.hideDialogSpinner()
    }

    /**
     * After the dialog, a tap on backLayout is simulated.
     */
    override fun handleError(message: String?) {
        // The message is passed through unchanged, including null.
        showMessage(MyApplication.instance.getString(R.string.app_name), message)
        presenter.activity?.hideDialogSpinner()
        // The simulated tap goes through the debounced listener to onBackToLoginClicked and so to
        // backToLogin.
        binding.backLayout.performClick()

    }

    private fun handleServerError() {
        activity?.runOnUiThread {
            showServerErrorMessage()
        }
    }

    private fun showServerErrorMessage() {
        showMessage(
            MyApplication.instance.getString(R.string.app_name),
            MyApplication.instance.getString(R.string.server_error)
        )
        presenter.activity?.hideDialogSpinner()
        binding.backLayout.performClick()
    }

    /**
     * isError defaults to true; passing false switches the banner to green success styling with a
     * check icon.
     */
    fun showInLineMessage(message: String, isError: Boolean = true ) {
        binding.messageErrorContainer.visibility = View.VISIBLE
        binding.messageErrorText.text = message

        if(isError) {
            binding.messageErrorText.setTextColor(resources.getColor(R.color.COLOR_CLOCKEDOUT))
            binding.messageIcon.setImageResource(R.drawable.exclaim_mark_red_icon)
            binding.messageErrorContainer.setBackgroundResource(R.drawable.error_red_border_white_background)
        } else {
            binding.messageErrorText.setTextColor(resources.getColor(R.color.safe_green))
            binding.messageIcon.setImageResource(R.drawable.check_black)
            binding.messageErrorContainer.setBackgroundResource(R.drawable.roundcorner_color_light_green_background)
        }
    }

    private fun showEmailError(isError: Boolean) {
        // The error text and the red field border are switched together so they never disagree.
        binding.codeErrorText.visibility = if (isError) View.VISIBLE else View.GONE
        if (isError) {
            binding.emailEditText.setBackgroundResource(R.drawable.edit_border_error)
        } else {
            binding.emailEditText.setBackgroundResource(R.drawable.edit_border)
        }
    }
}
