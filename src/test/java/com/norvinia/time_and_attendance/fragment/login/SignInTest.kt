package com.norvinia.time_and_attendance.fragment.login

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandInBackend
import java.time.Duration

// Sign in on the login screen against the stand-in backend: several companies, a wrong password, a user
// who signs in on the web page, MFA.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SignInTest {
    private lateinit var backend: StandInBackend
    private lateinit var host: LoginHost

    @Before
    fun start() {
        backend = StandInBackend()
        host = LoginHost(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun nextActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun aUserWithTwoCompaniesPicksOneAndReachesTheMainScreen() {
        backend.http("POST", "/_stub/users", """[{"email":"kim@example.test","password":"Secret-4","fname":"Kim",
            "access":[{"company_employee_id":"7101","company_id":42,"company_name":"Acme Services","user_data":{"able_to_do_punch":true}},
                      {"company_employee_id":"7102","company_id":43,"company_name":"Beta Works","user_data":{"able_to_do_punch":true}}]}]""")
        host.signIn("kim@example.test", "Secret-4")

        assertTrue(host.idleUntil { host.screen == R.id.selectCompanyFragment })
        val list = host.view<RecyclerView>(R.id.company_list)
        assertTrue(host.idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Beta Works", row.findViewById<TextView>(R.id.company_name).text.toString())
        row.performClick()

        var next: String? = null
        assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
        assertEquals(NavigationActivity::class.java.name, next)
        assertEquals("7102", UserSession.companyEmployeeId)
    }

    @Test
    fun aWrongPasswordShowsTheLoginError() {
        host.signIn("ann@example.test", "Wrong-1")

        val error = host.view<TextView>(R.id.login_error_text)
        assertTrue(host.idleUntil { error.text.isNotEmpty() })
        assertEquals(host.activity.getString(R.string.login_error_text), error.text.toString())
        assertEquals(View.VISIBLE, host.view<View>(R.id.login_error_container).visibility)
        assertEquals(R.id.login_native, host.screen)
    }

    @Test
    fun aUserMarkedForTheWebSignsInOnTheSignInPage() {
        backend.http("POST", "/_stub/users", """[{"email":"web@example.test","password":"Secret-5","b2c":true}]""")
        host.signIn("web@example.test", "Secret-5")

        assertTrue(host.idleUntil { host.lastPageCall == """login("web@example.test","Secret-5")""" })
        assertEquals(R.id.login_native, host.screen)
    }

    @Test
    fun anMfaUserGetsTheCodeScreenAndOnlyTheCodeTheServerSentPasses() {
        host.signIn("max@example.test", "Secret-2")

        assertTrue(host.idleUntil { host.screen == R.id.verifyMFACode })
        val code = Regex("\"code\":\"(\\d+)\"").find(backend.http("GET", "/_stub/mfa?email=max@example.test"))!!.groupValues[1]
        // a wrong code first: the code screen shows its error and stays
        host.view<EditText>(R.id.mfa_code_edittext).setText(if (code == "000000") "000001" else "000000")
        host.view<Button>(R.id.verify_button).performClick()
        assertTrue(host.idleUntil { host.view<View>(R.id.message_error_text).visibility == View.VISIBLE })
        assertEquals(R.id.verifyMFACode, host.screen)

        host.view<EditText>(R.id.mfa_code_edittext).setText(code)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's click debounce
        host.view<Button>(R.id.verify_button).performClick()

        var next: String? = null
        assertTrue(host.idleUntil { next = next ?: nextActivity(); next != null })
        assertEquals(NavigationActivity::class.java.name, next)
    }
}
