/*
 * Shows the settings screen through view binding. onCreateView sets the host activity's toolbar
 * title and inflates the layout. onViewCreated then wires the row click listeners and hides rows
 * based on UserSession and GhModelEmployee flags. Any use of binding must fall between
 * onCreateView and onDestroyView, because _binding is null outside that window.
 */
package com.norvinia.time_and_attendance.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R
import databinding.FragmentSettingsBinding

class SettingsFragment : BaseFragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * This throws NullPointerException if read before inflation or after onDestroyView.
     */
    private val binding get() = _binding!!


    private fun configureVisibility() {
        // The login row is hidden only when all three session flags are false; any single true
        // flag keeps it visible.
        if (!UserSession.isTa && !UserSession.ableToDoPunch && !UserSession.hasEssPermission) {
            binding.login.visibility = View.GONE
        }
        // A null tabBarOptions counts as size 0, so a null list hides the payroll terms row just
        // as an empty list does.
        if (GhModelEmployee.hasBenefitsOnly() || (GhModelEmployee.tabBarOptions?.size
                ?: 0) <= 0
        ) {
            binding.termsGroupLayoutPayroll.visibility = View.GONE
        }
    }

    private fun handleItemClick(itemId: Int) {
        // The controller is null when the fragment has no activity, and the navigate call below
        // then does nothing.
        val navController = activity?.let {
            Navigation.findNavController(
                it,
                R.id.content_host
            )
        }

        // These ids double as navigation destination ids, so they are passed straight to navigate.
        if (itemId == R.id.feedback || itemId == R.id.termsFragment || itemId == R.id.privacyFragment) {
            navController?.navigate(itemId, null, null)
        } else if (itemId == R.id.help_center) {
            AppUtils.debugLog("URL = " + binding.termsUrl.text.toString())
            AppUtils.openUrlInBrowser(
                requireContext(),
                binding.termsUrl.text.toString()
            )
        }
    }

    private fun setupClickListener() {
        binding.apply {
            // Feedback fragment navigation
            feedbackGroupLayout.root.setOnClickListener {
                handleItemClick(R.id.feedback)
            }

            // Help center
            helpCenterGroupLayout.root.setOnClickListener {
                handleItemClick(R.id.help_center)
            }
            // A view keeps only one click listener, so this replaces the one set just above, and a
            // tap opens the text of helpCenterUrl.
            helpCenterGroupLayout.root.setOnClickListener {
                AppUtils.debugLog("URL = " + binding.termsUrl.text.toString())
                AppUtils.openUrlInBrowser(
                    requireContext(),
                    helpCenterUrl.text.toString()
                )
            }

            // Terms of service
            termsGroupLayout.root.setOnClickListener {
                handleItemClick(
                    R.id.termsFragment
                )
            }
            // This likewise replaces the previous termsGroupLayout listener, so a tap opens
            // termsUrl in the browser rather than navigating.
            termsGroupLayout.root.setOnClickListener {
                AppUtils.debugLog("URL = " + binding.termsUrl.text.toString())
                AppUtils.openUrlInBrowser(
                    requireContext(),
                    binding.termsUrl.text.toString()
                )
            }

            // Privacy policy
            privacyPolicyGroupLayout.root.setOnClickListener {
                handleItemClick(
                    R.id.privacyFragment
                )
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This cast throws if the fragment is hosted by any activity other than
        // NavigationActivity.
        val navigationActivity = activity as NavigationActivity
        // The toolbar title is set only once the activity's own binding exists; otherwise it is
        // left unchanged.
        if (navigationActivity.isBindingInitialized()) {
            // show the status bar.
            showStatusBar(true)

            val binding1 = (activity as NavigationActivity).binding
            binding1?.let {
                it.toolbar.findViewById<TextView>(
                    R.id.toolbar_title
                )?.let { toolbarTitle ->
                    toolbarTitle.text = getString(R.string.settings_and_more)
                }
            }
        }

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSettingsBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to stop it holding on to
        // destroyed views.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use binding, which is valid here because onCreateView has already inflated
        // it.
        setupClickListener()
        configureVisibility()
    }

}
