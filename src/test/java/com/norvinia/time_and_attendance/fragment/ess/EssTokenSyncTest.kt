/*
 * Drives the ESS home page's JavaScript bridge with hand-built JWTs and watches the session token.
 * WebSession.signIn gives a signed-in activity; the test navigates to ess_home, takes the
 * "Android" JsBridge from that page's WebView and calls syncAuthToken, first with an expired token
 * and then a valid one. After each call it reads UserSession.ghAuthorization and the
 * "gh_authorization" preference. The expired call must leave both at the sign-in's
 * WebSession.AUTHORIZATION. Last, the timesheet page is opened and the Authorization header its
 * WebView sent is checked.
 */
package com.norvinia.time_and_attendance.fragment.ess

import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.session.UserSession
import app.support.JsBridge
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.web.WebSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend

// The ESS page hands the app its auth token (Android.syncAuthToken): an expired JWT changes nothing;
// a valid one becomes the session's token, is saved, and the T&A pages send it from then on.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class EssTokenSyncTest {
    private val backend = StandInBackend()

    @After
    fun stop() = backend.stop()

    private fun jwt(expiresAtSeconds: Long): String {
        // Encodes URL-safe, without padding or line breaks, as JWT segments are written.
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Only the exp claim varies between tokens; the third segment is a fixed value.
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part("""{"sub":"web@example.test","exp":$expiresAtSeconds}""") + ".c2ln"
    }

    @Test
    fun anExpiredTokenIsIgnoredAndAValidOneBecomesTheSessionToken() {
        val activity = WebSession.signIn(backend)
        activity.findNavController(R.id.content_host).navigate(R.id.ess_home, bundleOf("ess_url" to "home",
            "ess_container_name" to "Mobile_ESS_Home_Page", "ess_title_id" to R.string.ess_home, "ess_has_ess_permissions" to true))
        shadowOf(Looper.getMainLooper()).idle()
        val essHome = WebSession.shownPage(activity) as ESSHomeFragment
        val bridge = shadowOf(WebSession.webView(essHome)).getJavascriptInterface("Android") as JsBridge
        val prefs = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)

        // the page sends JSON.stringify(token), on its bridge thread
        val expired = jwt(1000L)
        // An exp of 1000 seconds after the epoch is long past. The call runs on its own thread, as
        // the bridge does, and join waits for it to finish before the asserts read the session.
        Thread { bridge.syncAuthToken("\"$expired\"") }.apply { start(); join() }
        assertEquals(WebSession.AUTHORIZATION, UserSession.ghAuthorization)
        assertEquals(WebSession.AUTHORIZATION, prefs.getString("gh_authorization", null))

        // The current time in seconds plus 365 * 24 * 3600 = 31,536,000 seconds, so this token
        // expires about a year from now.
        val valid = jwt(System.currentTimeMillis() / 1000 + 365L * 24 * 3600)
        Thread { bridge.syncAuthToken("\"$valid\"") }.apply { start(); join() }
        assertEquals(valid, UserSession.ghAuthorization)
        assertEquals(valid, prefs.getString("gh_authorization", null))

        activity.findNavController(R.id.content_host).navigate(R.id.timesheet)
        shadowOf(Looper.getMainLooper()).idle()
        val timesheet = shadowOf(WebSession.webView(WebSession.shownPage(activity)))
        // The header value is the synced token prefixed with "Basic ", which shows later pages use
        // the new token.
        assertEquals("Basic $valid", timesheet.lastAdditionalHttpHeaders["Authorization"])
    }
}
