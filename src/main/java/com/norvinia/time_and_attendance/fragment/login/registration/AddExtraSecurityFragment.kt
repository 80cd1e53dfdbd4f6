/*
 * A login-flow screen that offers to set up extra security and hands each tap to another place. It
 * inflates its layout, keeps the binding, and wires debounced listeners: get-started and back go
 * to the host LoginNativeActivity, terms and privacy open URLs in a browser, the phone link dials
 * support, and feedback navigates with flags. The host must be a LoginNativeActivity for the two
 * activity handoffs to work.
 */
package com.norvinia.time_and_attendance.fragment.login.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import app.support.AppUtils

import databinding.AddExtraSecurityBinding

import app.ui3.setOnDebouncedClickListener

class AddExtraSecurityFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * listeners must be wired in onViewCreated or later.
     */
    private lateinit var binding: AddExtraSecurityBinding

    override fun getFragmentPageId(): Int
        = R.id.addExtraSecurityFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var rootView = layoutInflater.inflate(R.layout.fragment_add_extra_security, container, false)

        binding = AddExtraSecurityBinding.bind(rootView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener uses the same 1000 ms value for the debounced-listener helper.
        binding.getStartedButton.setOnDebouncedClickListener(1000L) { gotoMfaSelection() }
        binding.footer.termsLink.setOnDebouncedClickListener(1000L) { openTermsUrl() }
        binding.footer.privacyLink.setOnDebouncedClickListener(1000L) { openPrivacyUrl() }
        binding.footer.supportPhoneLink.setOnDebouncedClickListener(1000L) { callSupport() }
        // This listener is set before the link is hidden, and a GONE view gets no taps, so
        // openSendFeedback runs only if the link is made visible again.
        binding.footer.feedbackLink.setOnDebouncedClickListener(1000L) { openSendFeedback() }

        // The feedback link stays hidden on this screen
        binding.footer.feedbackLink.visibility = View.GONE

        (binding.brandLogoContainer.subtitleText as TextView).text = getString(R.string.login_setup_sub_title);

        // The fragment's root view is captured here and passed through to the activity.
        binding.backLayout.setOnDebouncedClickListener(1000L) { onBackToLoginClick(view) }
    }

    /**
     * The cast throws if the fragment is detached or hosted by any other activity.
     */
    private fun gotoMfaSelection() {
        (this.activity as LoginNativeActivity).gotoMFASelection()
    }


    private fun onBackToLoginClick(view: View) {
        (this.activity as LoginNativeActivity).backToLogin(view)
    }

    private fun openTermsUrl() {
        AppUtils.openUrlInBrowser(requireContext(),getString(R.string.PAYROLL_TERMS_URL))
    }

    private fun openPrivacyUrl() {
        AppUtils.openUrlInBrowser(requireContext(),getString(R.string.PAYROLL_PRIVACY_URL))
    }

    private fun callSupport() {
        // The support number is read from the application instance rather than the fragment's
        // context.
        AppUtils.dialPhone(requireActivity(),MyApplication.getInstance().getString(R.string.support_phone_number))
    }

    private fun openSendFeedback() {
        // These flags go as arguments to the feedback destination, and no NavOptions are given.
        val bundle = Bundle()
        bundle.putBoolean("titleBar", true)
        bundle.putBoolean("showDisclaimer", true)
        bundle.putBoolean("showSystemInfo", true)
        findNavController().navigate(R.id.action_mfa_to_sendFeedback, bundle, null)
    }




}
