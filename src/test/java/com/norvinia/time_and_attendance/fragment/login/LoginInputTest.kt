/*
 * Checks, on a freshly built LoginNativeActivity with no backend, that the sign-in button is
 * enabled only while both the email and the password field hold text. Each setText is followed
 * straight away by a check of the button.
 */
package com.norvinia.time_and_attendance.fragment.login

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginInputTest {

    @Test
    fun signInWaitsForAnEmailAndAPassword() {
        val activity = Robolectric.buildActivity(LoginNativeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val email = activity.findViewById<EditText>(R.id.email_edit_text)
        val password = activity.findViewById<EditText>(R.id.password_edit_text)
        val signIn = activity.findViewById<Button>(R.id.login_button)

        password.setText("Secret-1")
        // An email of only spaces keeps the button off even with a password typed, so whitespace
        // alone does not count as an email.
        email.setText("   ")
        assertFalse(signIn.isEnabled)
        email.setText("ann@example.test")
        assertTrue(signIn.isEnabled)
        password.setText("")
        assertFalse(signIn.isEnabled)
    }
}
