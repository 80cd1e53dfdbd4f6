package com.norvinia.time_attendance.fragment.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation

import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

import d4.ContactsTextHelper
import i4.onDebouncedClick

class ThankYouFragment : BaseFragment() {
    override val fragmentPageId: Int
        get() = R.id.feedback

    companion object {
        @JvmStatic
        fun returnToApp(fragment: ThankYouFragment, view: View) {
            // The flag also fixes the host activity type: true needs a NavigationActivity and
            // false a LoginNativeActivity, or the cast throws a ClassCastException.
            if (ContactsTextHelper.isNavigationEnabled()) {
                (fragment.activity as NavigationActivity).findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
                // The pair's second value is used as the destination id and its first as the
                // navigation options. Both are asserted non-null, so a return destination with a
                // null part throws here.
                val navData = (fragment.activity as NavigationActivity).getReturnDestination()
                Navigation.findNavController(fragment.activity as NavigationActivity, R.id.content_host).navigate(navData.second!!, null, navData.first!!)
            } else {
                (fragment.activity as LoginNativeActivity).returnToLogin(view, "")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showStatusBar(ContactsTextHelper.isNavigationEnabled())

        val returnButton: Button = requireView().findViewById(R.id.return_button)
        returnButton.visibility = if (!ContactsTextHelper.isNavigationEnabled()) View.VISIBLE else View.GONE

        val toolbar: ConstraintLayout = requireView().findViewById(R.id.toolbar)
        toolbar.visibility = if (!ContactsTextHelper.isNavigationEnabled()) View.VISIBLE else View.GONE

        val contactUsLayout: LinearLayout = requireView().findViewById(R.id.contact_us_layout)
        contactUsLayout.visibility = View.GONE // always hidden

        val copyrightLayout: LinearLayout = requireView().findViewById(R.id.copyright_layout)
        copyrightLayout.visibility = if (ContactsTextHelper.isNavigationEnabled()) View.GONE else View.VISIBLE

        val backToButton: Button = requireView().findViewById(R.id.back_to_button)

        // Both buttons run returnToApp, so leaving the screen works the same whichever button the
        // layout shows.
        backToButton.onDebouncedClick(1000L) {
            returnToApp(this, view)
        }
        returnButton.onDebouncedClick(1000L) {
            returnToApp(this, view)
        }

        val termsLink: TextView = requireView().findViewById(R.id.terms_link)
        termsLink.onDebouncedClick(1000L) {
            ContactsTextHelper.openUrl(requireContext(), getString(R.string.PAYROLL_TERMS_URL))
        }

        val privacyLink: TextView = requireView().findViewById(R.id.privacy_link)
        privacyLink.onDebouncedClick(1000L) {
            ContactsTextHelper.openUrl(requireContext(), getString(R.string.PAYROLL_PRIVACY_URL))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_thank_you, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
