/*
 * Shows the screen where a user picks SMS or an authenticator app as their second login factor,
 * then hands the choice to the hosting LoginNativeActivity. onViewCreated links the presenter to
 * the activity, preselects SMS and attaches debounced click listeners. The two option handlers
 * keep the checkbox states and container borders in step. onContinueClicked reads only the SMS
 * checkbox to pick the next registration step. Footer links open the terms or privacy URL, dial
 * support, or navigate to feedback.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.norvinia.time_and_attendance.activity.ConnectivityChecks
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.FragmentSelectMfaBinding
import app.login.LoginActivityHolder
import app.support.AppUtils
import app.ui3.setOnDebouncedClickListener

class SelectMFAFragment : BaseFragment() {

    /**
     * Its activity is set in onViewCreated; handlers call it with safe calls, so they do nothing
     * while it is null.
     */
    private val presenter = LoginActivityHolder()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSelectMfaBinding

    override fun getFragmentPageId(): Int {
        return R.id.selectMFAFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        binding = FragmentSelectMfaBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // LoginNativeActivity.
        presenter.activity = activity as LoginNativeActivity

        // Default select SMS
        binding.smsCheckBox.isChecked = true
        // A blue border marks the selected option and a gray border the other one, matching the
        // select methods below.
        binding.smsContainer.setBackgroundResource(R.drawable.roundcorner_color_white_blue_border_background)

        // Click listeners
        binding.mfaSelectContinueButton.setOnDebouncedClickListener(1000L) { onContinueClicked() }

        // The option toggles use a shorter 300 ms debounce than the 1000 ms used for navigation
        // and external actions.
        binding.smsCheckBox.setOnDebouncedClickListener(300L) { selectSmsOption() }
        binding.authenticatorCheckBox.setOnDebouncedClickListener(300L) { selectAuthenticatorOption() }

        binding.footer.termsLink.setOnDebouncedClickListener(1000L) { openPayrollTerms() }
        binding.footer.privacyLink.setOnDebouncedClickListener(1000L) { openPayrollPrivacy() }
        binding.footer.supportPhoneLink.setOnDebouncedClickListener(1000L) { callSupportPhone() }
        binding.footer.feedbackLink.setOnDebouncedClickListener(1000L) { openSendFeedback() }

        // The feedback link stays hidden on this screen
        binding.footer.feedbackLink.visibility = View.GONE
        (binding.brandLogoContainer.subtitleText as TextView).text = getString(R.string.login_setup_sub_title)

        binding.backLayout.setOnDebouncedClickListener(1000L) { handleBackToLogin(view) }
    }

    private fun openPayrollTerms() {
        AppUtils.openUrlInBrowser(
            requireContext(),
            getString(R.string.PAYROLL_TERMS_URL)
        )
    }

    private fun openPayrollPrivacy() {
        AppUtils.openUrlInBrowser(
            requireContext(),
            getString(R.string.PAYROLL_PRIVACY_URL)
        )
    }

    private fun callSupportPhone() {
        AppUtils.dialPhone(
            requireActivity(),
            MyApplication.instance.getString(R.string.support_phone_number)
        )
    }

    private fun openSendFeedback() {
        val bundle = Bundle().apply {
            putBoolean("titleBar", true)
            putBoolean("showDisclaimer", true)
            putBoolean("showSystemInfo", true)
        }
        // This is the same action id that SelectMFAFragmentDirections.actionMfaToSendFeedback
        // wraps, but here the argument bundle is sent with it.
        findNavController().navigate(
            R.id.action_mfa_to_sendFeedback,
            bundle
        )
    }

    /**
     * Only clears SMS and leaves the authenticator checkbox as the click set it, so the SMS flag
     * alone records the choice.
     */
    private fun selectAuthenticatorOption() {
        binding.smsContainer.setBackgroundResource(R.drawable.roundcorner_color_white_gray_border_background)
        binding.authenticatorContainer.setBackgroundResource(R.drawable.roundcorner_color_white_blue_border_background)
        binding.smsCheckBox.isChecked = false
    }

    /**
     * Sets both states explicitly, so clicking an already-checked SMS box still leaves SMS
     * selected.
     */
    private fun selectSmsOption() {
        binding.authenticatorContainer.setBackgroundResource(R.drawable.roundcorner_color_white_gray_border_background)
        binding.smsContainer.setBackgroundResource(R.drawable.roundcorner_color_white_blue_border_background)
        binding.smsCheckBox.isChecked = true
        binding.authenticatorCheckBox.isChecked = false
    }

    /**
     * With SMS checked it goes to SMS registration; otherwise it goes to authenticator
     * registration, even if neither box is checked.
     */
    fun onContinueClicked() {
        if (ConnectivityChecks.isReachable(MyApplication.Companion)) {
            // The spinner is shown only when the network is reachable, before the activity
            // switches screens.
            presenter.activity?.showDialogSpinner("", false)

            if (binding.smsCheckBox.isChecked) {
                presenter.activity?.gotoRegisterSMS()
            } else {
                presenter.activity?.gotoRegisterAuthenticator()
            }
        } else {
            // When offline, the user sees only a message, with no spinner and no navigation.
            showMessage(getString(R.string.app_name), getString(R.string.no_internet_connection))
        }
    }

    private fun handleBackToLogin(view: View) {
        presenter.activity?.backToLogin(view)
    }

}
