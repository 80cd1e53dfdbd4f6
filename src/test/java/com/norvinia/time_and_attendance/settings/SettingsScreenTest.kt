package com.norvinia.time_and_attendance.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.SignedInUser
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment
import com.norvinia.time_and_attendance.fragment.web.PrivacyFragment
import com.norvinia.time_and_attendance.fragment.web.TermsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend
import java.time.Duration

// The drawer's "Settings and more" for a signed-in time-and-payroll user: the screen lists its
// entries, and each opens its page (in the app, or the browser for the payroll documents).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class SettingsScreenTest {
    private val backend = StandInBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Opens the settings from the drawer and returns its clickable rows by their text. */
    private fun openSettings(activity: NavigationActivity): Map<String, SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the drawer row's debounce
        activity.findViewById<View>(R.id.settings_and_more_group).performClick()
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is SettingsFragmentCompose })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a few frames: the composition
        val root = (SignedInUser.currentScreen(activity)!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return root.semanticsOwner.getAllSemanticsNodes(true)
            .filter { SemanticsActions.OnClick in it.config }
            .associateBy { node -> node.config[SemanticsProperties.Text].joinToString { it.text } }
    }

    @Test
    fun theSettingsListTheirEntriesAndEachOpensItsPage() {
        val activity = SignedInUser.openMainScreen(backend)
        val inApp = mapOf(R.string.send_feedback to FeedbackSelectionFragment::class.java,
            R.string.terms_of_service_time to TermsFragment::class.java, R.string.privacy_policy_time to PrivacyFragment::class.java)
        val inBrowser = mapOf(R.string.help_center to "https://support.example/hc/en-us",
            R.string.terms_of_service_payroll to activity.getString(R.string.PAYROLL_TERMS_URL),
            R.string.privacy_policy_payroll to activity.getString(R.string.PAYROLL_PRIVACY_URL))
        val entries = listOf(R.string.send_feedback, R.string.help_center, R.string.terms_of_service_payroll,
            R.string.terms_of_service_time, R.string.privacy_policy_payroll, R.string.privacy_policy_time).map { activity.getString(it) }
        assertEquals(entries, openSettings(activity).keys.toList())

        for ((entry, page) in inApp) {
            openSettings(activity)[activity.getString(entry)]!!.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(activity.getString(entry), SignedInUser.idleUntil { page.isInstance(SignedInUser.currentScreen(activity)) })
        }
        for ((entry, url) in inBrowser) {
            openSettings(activity)[activity.getString(entry)]!!.config[SemanticsActions.OnClick].action!!.invoke()
            val browser = shadowOf(activity.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            assertEquals(url, browser.dataString)
        }
    }
}
