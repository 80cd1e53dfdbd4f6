/*
 * Checks the web pages with no network. Each test clears the active network info on the shadowed
 * ConnectivityManager before navigating, then checks which layout is visible and whether the
 * WebView was asked to load anything. The first test restores the saved network info and taps
 * Retry. The second stays offline and pops each page to check that its subscriptions are released.
 */
package com.norvinia.time_and_attendance.fragment.web

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.navigation.findNavController
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend

// A web page opened with no network shows the no-network layout and loads nothing; once the network
// is back, its Retry button loads the page.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class OfflineRetryTest {
    private val backend = StandInBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun offlineShowsNoNetworkAndRetryLoadsThePage() {
        val activity = WebSession.signIn(backend)
        val manager = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved before it is cleared, so the same network can be restored for the retry.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // With null active network info, the app sees no connection.
        connectivity.setActiveNetworkInfo(null)

        activity.findNavController(R.id.content_host).navigate(R.id.timesheet)
        shadowOf(Looper.getMainLooper()).idle()
        val view = WebSession.shownPage(activity).requireView()
        val webView = view.findViewById<View>(R.id.webview)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_network_layout).visibility)
        assertEquals(View.GONE, webView.visibility)
        // Null means the WebView was never asked to load a URL.
        assertNull(shadowOf(webView as android.webkit.WebView).lastLoadedUrl)

        // The network is restored before the tap; the click and the idle then run the reload on
        // the main looper.
        connectivity.setActiveNetworkInfo(network)
        view.findViewById<View>(R.id.retry_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.findViewById<View>(R.id.no_network_layout).visibility)
        assertEquals(View.VISIBLE, webView.visibility)
        // The exact URL including the employee parameter, so the retry loads the same page the
        // offline visit skipped.
        assertEquals("${backend.url}/mobile/timesheet?company_employee_id=${WebSession.EMPLOYEE}", shadowOf(webView).lastLoadedUrl)
    }

    // The terms and privacy pages opened offline: the no-network layout with its Retry button, no spinner over
    // it; closing the page ends its subscription to the app's event bus.
    @Test
    fun termsAndPrivacyOfflineShowRetryAndLetGoOfTheBusWhenClosed() {
        val activity = WebSession.signIn(backend)
        val manager = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Never restored, so both pages open with no network.
        shadowOf(manager).setActiveNetworkInfo(null)
        val navigation = activity.findNavController(R.id.content_host)
        for (destination in listOf(R.id.termsFragment, R.id.privacyFragment)) {
            navigation.navigate(destination)
            shadowOf(Looper.getMainLooper()).idle()
            val page = WebSession.shownPage(activity)
            val view = page.requireView()
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_network_layout).visibility)
            assertEquals(View.GONE, view.findViewById<View>(R.id.spinner).visibility)
            navigation.popBackStack()
            // Idled so that the popped page is torn down before its subscriptions are counted.
            shadowOf(Looper.getMainLooper()).idle()
            // The two pages expose their subscriptions differently, one through a getter and one
            // as a property. A size of 0 means none is left.
            val subscriptions = if (page is TermsFragment) page.getDisposable() else (page as PrivacyFragment).disposable
            assertEquals(0, subscriptions.size())
        }
    }
}
