/*
 * A thank-you screen shown after submission, whose layout and links depend on whether the user is
 * logged in. onCreateView checks each required view by id in turn and builds a ButtonPairBinding
 * from the buttons, footer and toolbar, or throws with the name of the first missing id.
 * onViewCreated sets visibility from the login state and wires both buttons to handleBackButton.
 * Terms and privacy footer links open fixed URL resources in the browser.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.AppUtils
import app.ui3.ClickDebounce
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.ButtonPairBinding
import databinding.FooterBinding
import views.ViewFinder

class ThankYouFragment : BaseFragment() {
    private lateinit var binding: ButtonPairBinding

    override fun getFragmentPageId(): Int
	= R.id.feedback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
	val view = layoutInflater.inflate(R.layout.fragment_thank_you, container, false)
	// id of the view whose lookup failed, reported in the exception below
	var missingId = R.id.back_to_button
	val buttonPairBinding = ViewFinder.findChildViewById(R.id.back_to_button, view) as Button?
	if (buttonPairBinding != null) {
	    missingId = R.id.footer
	    val footerView = ViewFinder.findChildViewById(R.id.footer, view)
	    if (footerView != null) {
		// The footer is a nested layout, so it is bound as its own FooterBinding.
		val footerBinding = FooterBinding.bind(footerView)
		missingId = R.id.return_button
		val button = ViewFinder.findChildViewById(R.id.return_button, view) as Button?
		if (button != null) {
		    missingId = R.id.submitted_text
		    val textViewBinding = ViewFinder.findChildViewById(R.id.submitted_text, view) as TextView?
		    if (textViewBinding != null) {
			missingId = R.id.thank_you_title
			val titleViewBinding = ViewFinder.findChildViewById(R.id.thank_you_title, view) as TextView?
			if (titleViewBinding != null) {
			    missingId = R.id.toolbar
			    val toolbarBinding = ViewFinder.findChildViewById(R.id.toolbar, view) as ConstraintLayout?
			    if (toolbarBinding != null) {
				missingId = R.id.toolbar_title
				val toolbarTitle = ViewFinder.findChildViewById(R.id.toolbar_title, view) as TextView?
				if (toolbarTitle != null) {
				    // The submitted text, the title and the toolbar title are only checked for
				    // presence and are not kept in the binding.
				    val root = view as ConstraintLayout
				    binding = ButtonPairBinding(buttonPairBinding, footerBinding, button, toolbarBinding)
				    return root
				}
			    }
			}
		    }
		}
	    }
	}
	throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Login state decides which activity type the host is cast to. It is NavigationActivity when
     * logged in, going to the first page, and LoginNativeActivity otherwise, going back to login.
     */
    fun handleBackButton(view: View) {
	if (AppUtils.isLoggedIn()) {
	    (activity as NavigationActivity).gotoFirstPage()
	} else {
	    (activity as LoginNativeActivity).backToLogin(view)
	}
    }

    override fun onResume() {
	super.onResume()
	AppUtils.trackPendoEvent("HCM_Mobile_ThankYou_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	super.onViewCreated(view, savedInstanceState)
	// Inside a NavigationActivity, nothing is set up until that activity's binding is ready.
	if (activity !is LoginNativeActivity) {
	    if (!(activity as NavigationActivity).isBindingInitialized()) {
		return
	    }
	}
	// The status bar shows only when logged in. For example, when logged out the toolbar,
	// secondary button and login link are visible, and when logged in all three are hidden. The
	// divider and contact link are always hidden.
	showStatusBar(AppUtils.isLoggedIn())
	(binding.secondaryButton).visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
	(binding.toolbar).visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
	(binding.contentBinding).footerDivider.visibility = View.GONE
	(binding.contentBinding).footerLoginLink.visibility = if (AppUtils.isLoggedIn()) View.GONE else View.VISIBLE
	(binding.contentBinding).footerContactLink.visibility = View.GONE
	// Both buttons run the same back handling, and repeat taps within 1000 ms are ignored.
	ClickDebounce.setOnDebouncedClickListener((binding.primaryButton), 1000L) { handleBackButton(view) }
	ClickDebounce.setOnDebouncedClickListener((binding.secondaryButton), 1000L) { handleBackButton(view) }
	// requireContext is called at click time, so it needs the fragment to still be attached when
	// the link is tapped.
	ClickDebounce.setOnDebouncedClickListener(((binding.contentBinding).footerTermsLink), 1000L) { AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_TERMS_URL)) }
	ClickDebounce.setOnDebouncedClickListener(((binding.contentBinding).footerPrivacyLink), 1000L) { AppUtils.openUrlInBrowser(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL)) }
    }
}
