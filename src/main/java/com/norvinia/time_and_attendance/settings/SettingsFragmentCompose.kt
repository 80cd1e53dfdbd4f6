/*
 * Shows the settings screen in Compose. The fragment returns a ComposeView that renders
 * SettingsScreen, passing it session and employee flags as plain booleans and callbacks for
 * navigation, opening URLs in a browser and setting the toolbar title. SettingsScreen sets the
 * title once, always shows the feedback and help center rows, and then picks one legal-link layout
 * from the flags. Each row's small helper either passes a navigation destination id to the
 * navigate callback or resolves a URL string resource and passes it to openUrl.
 */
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
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.heartland.mobiletime.R

class SettingsFragmentCompose : BaseFragment() {

    override fun getFragmentPageId(): Int = R.id.settingsFragmentCompose

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SettingsScreen(
                onNavigate = { itemId ->
                    navigateToPage(itemId)
                },
                openUrl = { url ->
                    openUrl(url)
                },
                timeOn = UserSession.isTa,
                timeEnabled = UserSession.ableToDoPunch,
                isPayrollWebview = UserSession.hasEssPermission,
                appUsesPayrollRedirect = GhModelEmployee.hasBenefitsOnly(),
                payrollEnabled = (GhModelEmployee.tabBarOptions?.size
                    ?: 0) > 0,
                setToolbarTitle = { title ->
                    showToolbarWithTitle(title)
                },
            )
        }
    }

    private fun navigateToPage(itemId: Int) {
        // With no activity attached the controller is null and navigation is skipped; itemId is
        // used directly as the destination id.
        val navController = activity?.let { activity ->
            Navigation.findNavController(activity, R.id.content_host)
        }
        navController?.navigate(itemId, null, null)
    }

    private fun openUrl(url: String) {
        AppUtils.debugLog("URL = $url")
        AppUtils.openUrlInBrowser(requireContext(), url)
    }

    /**
     * This casts the activity without a check, so it throws outside NavigationActivity; the
     * toolbar is made visible before its title is set, and the title is skipped if the view is not
     * found.
     */
    private fun showToolbarWithTitle(title: String) {
        (activity as NavigationActivity).binding.toolbar.visibility = View.VISIBLE
        (activity as NavigationActivity).binding.toolbar.apply {
            findViewById<TextView?>(R.id.toolbar_title)?.let { toolbarTitle ->
                toolbarTitle.text = title
            }
        }
    }
}

/**
 * Resolves the URL with the caller's context at click time; the helpers below follow one of the
 * same two patterns, either a URL string resource handed to openUrl or a destination id handed to
 * navigate.
 */
private fun openPayrollTermsUrl(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_TERMS_URL))
}

private fun navigateTermsScreen(navigate: (Int) -> Unit) {
    navigate(R.id.termsFragment)
}

fun openPayrollPrivacyUrl(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_PRIVACY_URL))
}

fun openPayrollPrivacyUrlFromTime(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_PRIVACY_URL))
}

private fun navigatePrivacyScreen(navigate: (Int) -> Unit) {
    navigate(R.id.privacyFragment)
}

private fun openPayrollTermsUrlFromTime(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_TERMS_URL))
}

private fun navigatePrivacyFragment(navigate: (Int) -> Unit) {
    navigate(R.id.privacyFragment)
}

private fun openPayrollPrivacyUrlUnified(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_PRIVACY_URL))
}

private fun navigateTermsPolicyFragment(navigate: (Int) -> Unit) {
    navigate(R.id.termsFragment)
}

private fun openPayrollPrivacyUrlCombined(context: Context, openUrl: (String) -> Unit) {
    openUrl(context.getString(R.string.PAYROLL_PRIVACY_URL))
}

/**
 * Unlike the payroll links, this URL is a fixed literal rather than a string resource.
 */
private fun openHelpCenter(openUrl: (String) -> Unit) {
    openUrl("https://support.example/hc/en-us")
}

private fun navigateFeedback(navigate: (Int) -> Unit) {
    navigate(R.id.feedback)
}

private fun navigatePrivacyPolicyFragment(navigate: (Int) -> Unit) {
    navigate(R.id.privacyFragment)
}

/**
 * Renders the settings rows; only the first matching legal-link branch is drawn, and when no flag
 * combination matches, only the feedback and help center rows appear.
 */
@Composable
fun SettingsScreen(
    onNavigate: (Int) -> Unit,
    openUrl: (String) -> Unit,
    timeOn: Boolean,
    timeEnabled: Boolean,
    payrollEnabled: Boolean,
    appUsesPayrollRedirect: Boolean,
    isPayrollWebview: Boolean,
    setToolbarTitle: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.COLOR_WHITE_BAR))
    ) {
        val title = stringResource(R.string.settings_and_more)
        // Keyed on Unit, this runs once when the screen enters composition, not on every
        // recomposition; the title is resolved beforehand because stringResource can only be
        // called from composable code.
        LaunchedEffect(Unit) {
            setToolbarTitle(title)
        }
        // Captured here so that the click lambdas can resolve URL string resources later.
        val context = LocalContext.current

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(colorResource(R.color.COLOR_WHITE_BAR))
        )

        SettingsItem(stringResource(R.string.send_feedback), false) { navigateFeedback(onNavigate) }
        SettingsItem(stringResource(R.string.help_center), false) { openHelpCenter(openUrl) }

        // showTimeAndPayrollLinks implies showPayrollOnlyLinks, so the second branch is reached
        // only when timeEnabled is false. For example, timeOn=true, timeEnabled=false and
        // payrollEnabled=true choose the payroll-only branch.
        val showTimeAndPayrollLinks = timeOn && timeEnabled && payrollEnabled
        val showPayrollOnlyLinks = timeOn && payrollEnabled
        val showTimeOnlyLinks = timeOn && !payrollEnabled
        val showGenericLegal = !timeOn && payrollEnabled

        if (showTimeAndPayrollLinks) {
            SettingsItem(stringResource(R.string.terms_of_service_payroll)) {
                openPayrollTermsUrl(context, openUrl)
            }
            SettingsItem(stringResource(R.string.terms_of_service_time), false) {
                navigateTermsScreen(onNavigate)
            }
            SettingsItem(stringResource(R.string.privacy_policy_payroll)) {
                openPayrollPrivacyUrlFromTime(context, openUrl)
            }
            SettingsItem(stringResource(R.string.privacy_policy_time), false) {
                navigatePrivacyFragment(onNavigate)
            }
        } else if (showPayrollOnlyLinks) {
            // With payroll redirect or webview, separate payroll rows (opening URLs) and time rows
            // (navigating in-app) are shown; otherwise two combined rows both open payroll URLs.
            if (appUsesPayrollRedirect || isPayrollWebview) {
                SettingsItem(stringResource(R.string.terms_of_service_payroll)) {
                    openPayrollTermsUrlFromTime(context, openUrl)
                }
                SettingsItem(stringResource(R.string.terms_of_service_time), false) {
                    navigateTermsPolicyFragment(onNavigate)
                }
                SettingsItem(stringResource(R.string.privacy_policy_payroll)) {
                    openPayrollPrivacyUrlCombined(context, openUrl)
                }
                SettingsItem(stringResource(R.string.privacy_policy_time), false) {
                    navigatePrivacyScreen(onNavigate)
                }
            } else {
                SettingsItem(stringResource(R.string.terms_of_service_new)) {
                    openPayrollTermsUrl(context, openUrl)
                }
                SettingsItem(stringResource(R.string.privacy_policy)) {
                    openPayrollPrivacyUrlUnified(context, openUrl)
                }
            }
        } else if (showTimeOnlyLinks) {
            // With time but no payroll, both legal rows navigate in-app and no URL is opened.
            SettingsItem(stringResource(R.string.terms_of_service_new), false) {
                navigateTermsPolicyFragment(onNavigate)
            }
            SettingsItem(stringResource(R.string.privacy_policy), false) {
                navigatePrivacyPolicyFragment(onNavigate)
            }
        } else if (showGenericLegal) {
            // Without time, the combined rows open the payroll terms and privacy URLs.
            SettingsItem(stringResource(R.string.terms_of_service_new)) {
                openPayrollTermsUrl(context, openUrl)
            }
            SettingsItem(stringResource(R.string.privacy_policy)) {
                openPayrollPrivacyUrl(context, openUrl)
            }
        }
    }
}

/**
 * showArrow defaults to false, and every call in SettingsScreen leaves it false, so no row
 * currently shows the chevron.
 */
@Composable
fun SettingsItem(text: String, showArrow: Boolean = false, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        // Optional trailing chevron
        if (showArrow) {
            Icon(
                painter = painterResource(R.drawable.right_arrow_gray1),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.Black
            )
        }
    }
}
