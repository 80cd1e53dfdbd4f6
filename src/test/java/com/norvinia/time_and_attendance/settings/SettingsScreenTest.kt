package com.norvinia.time_and_attendance.settings

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.heartland.mobiletime.R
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

// The drawer's "Settings and more" for a signed-in time-and-payroll user: the screen lists its
// entries, and each opens its page (in the app, or the browser for the payroll documents).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class SettingsScreenTest {
    private val backend = StandInBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theSettingsListTheirEntriesAndEachOpensItsPage() {
        val activity = SignedInUser.openMainScreen(backend)
        // Entries are keyed by string resource id and resolved through the activity, so the
        // expected texts follow the app's own strings.
        val inApp = mapOf(R.string.send_feedback to FeedbackSelectionFragment::class.java,
            R.string.terms_of_service_time to TermsFragment::class.java, R.string.privacy_policy_time to PrivacyFragment::class.java)
        // The help-center address is a fixed literal here, while the payroll addresses are read
        // from the app's string resources.
        val inBrowser = mapOf(R.string.help_center to "https://support.example/hc/en-us",
            R.string.terms_of_service_payroll to activity.getString(R.string.PAYROLL_TERMS_URL),
            R.string.privacy_policy_payroll to activity.getString(R.string.PAYROLL_PRIVACY_URL))
        val entries = listOf(R.string.send_feedback, R.string.help_center, R.string.terms_of_service_payroll,
            R.string.terms_of_service_time, R.string.privacy_policy_payroll, R.string.privacy_policy_time).map { activity.getString(it) }
        // The keys are turned into a list and compared with a list, so this passes only if the map
        // iterates its entries in exactly this order.
        assertEquals(entries, SignedInUser.openSettings(activity).keys.toList())

        for ((entry, page) in inApp) {
            // Settings is opened anew on each pass because the previous click moved to another
            // page; the action is invoked directly rather than through a touch.
            SignedInUser.openSettings(activity)[activity.getString(entry)]!!.config[SemanticsActions.OnClick].action!!.invoke()
            // The entry's text is the assertion message, naming the entry whose page did not open.
            assertTrue(activity.getString(entry), SignedInUser.idleUntil { page.isInstance(SignedInUser.currentScreen(activity)) })
        }
        for ((entry, url) in inBrowser) {
            SignedInUser.openSettings(activity)[activity.getString(entry)]!!.config[SemanticsActions.OnClick].action!!.invoke()
            // nextStartedActivity takes the next intent off Robolectric's record of started
            // activities, so each pass reads the intent its own click started.
            val browser = shadowOf(activity.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            // dataString is the intent's URI as text, compared exactly.
            assertEquals(url, browser.dataString)
        }
    }
}
