package com.norvinia.time_and_attendance.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.Navigation
import app.session.UserSession
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.heartland.mobiletime.R

class SettingsFragmentCompose : BaseFragment() {

    override val fragmentPageId: Int
        get() = R.id.settingsFragmentCompose

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SettingsScreen(
                onItemClick = { itemId ->
                    navigateToPage(itemId)
                },
                onExternalLinkClick = { url ->
                    openUrl(url)
                },
                isTa = UserSession.isTa,
                ableToDoPunch = UserSession.ableToDoPunch,
                hasEssPermission = UserSession.hasEssPermission,
                hasBenefitsOnly = GhModelEmployee.hasBenefitsOnly(),
                hasPayrollTab = (GhModelEmployee.tabBarOptions?.size
                    ?: 0) > 0,
                onToolbarVisible = { title ->
                    showToolbarWithTitle(title)
                },
            )
        }
    }

    private fun navigateToPage(itemId: Int) {
        // If the fragment is detached, activity is null and the click does nothing.
        val navController = activity?.let { activity ->
            Navigation.findNavController(activity, R.id.content_host)
        }
        navController?.navigate(itemId, null, null)
    }

    private fun openUrl(url: String) {
        AppUtils.debugLog("URL = $url")
        // requireContext throws if the fragment is no longer attached.
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * Throws ClassCastException if the host is not a NavigationActivity. When the binding or the
     * title view is missing, the toolbar is left unchanged.
     */
    private fun showToolbarWithTitle(title: String) {
        (activity as NavigationActivity).getBinding()?.toolbar?.visibility = View.VISIBLE
        (activity as NavigationActivity).getBinding()?.toolbar?.apply {
            findViewById<TextView?>(R.id.toolbar_title)?.let { toolbarTitle ->
                toolbarTitle.text = title
            }
        }
    }
}
