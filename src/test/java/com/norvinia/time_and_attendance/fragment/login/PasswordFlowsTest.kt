/*
 * Tests the forgot-password and self-registration screens of LoginNativeActivity through
 * LoginHost. The test types into fields and taps buttons. It also plays the sign-in page's part by
 * calling the JsBridge methods its script would call, such as webViewReady, showUpdatePassword and
 * mfaEmailError. A step passes when the app navigates to the expected destination id or evaluates
 * the expected script on the page, as read from lastPageCall. Only the email step of forgot
 * password talks to the backend itself, whose /_stub/emails log shows what was mailed.
 */
package com.norvinia.time_and_attendance.fragment.login

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import testing.StandInBackend

// Forgot password and self-registration: the email step is checked with the stand-in backend, the
// code and password steps go to the sign-in page (the test answers for it, see LoginHost).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PasswordFlowsTest {
    /**
     * Both are lateinit because start builds a fresh backend and host before each test, and stop
     * shuts the backend down after it.
     */
    private lateinit var backend: StandInBackend
    private lateinit var host: LoginHost

    @Before
    fun start() {
        backend = StandInBackend()
        host = LoginHost(backend)
    }

    @After
    fun stop() = backend.stop()

    /** Types into a field and taps a button, then waits for the app's call on the sign-in page. */
    private fun submit(fields: Map<Int, String>, button: Int, pageCall: String) {
        fields.forEach { (id, text) -> host.view<EditText>(id).setText(text) }
        // Asserting that the button is enabled first means a step whose input does not enable the
        // button fails here, not on a click that does nothing.
        assertTrue(host.view<Button>(button).isEnabled)
        host.view<Button>(button).performClick()
        // The page call must match exactly, quotes and commas included; the message shows the
        // actual last call when it does not.
        assertTrue("page call $pageCall, was ${host.lastPageCall}", host.idleUntil { host.lastPageCall == pageCall })
    }

    /**
     * Puts the same text in the new and the confirmation field, so the two fields match and only
     * the five rules decide.
     */
    private fun password(text: String) = mapOf(R.id.new_password_edittext to text, R.id.confirm_new_password_edittext to text)

    private fun openForgotPassword() {
        host.view<TextView>(R.id.forgot_password_text).performClick()
        host.page.webViewReady()
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordFragment })
    }

    @Test
    fun forgotPasswordTakesTheEmailTheCodeAndTheNewPassword() {
        openForgotPassword()
        submit(mapOf(R.id.email_edittext to "max@example.test"), R.id.send_email_button, """forgotPassword("max@example.test")""")

        // Acting as the page, this asks for the code screen; the email passed here must then
        // appear prefilled on it.
        host.page.showForgotPasswordVerificationCode("max@example.test")
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordVerificationCodeFragment })
        assertEquals("max@example.test", host.view<EditText>(R.id.code_email_edittext).text.toString())
        submit(mapOf(R.id.verification_code_edittext to "123456"), R.id.code_continue_button,
            """verifyResetCode("max@example.test","123456")""")

        host.page.showUpdatePassword()
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordNewPasswordFragment })
        submit(password("Newpass-1"), R.id.new_password_continue_button, """updatePassword("Newpass-1","Newpass-1")""")
    }

    @Test
    fun forgotPasswordMailsAUserWithoutMfaAndRefusesAnUnknownEmail() {
        openForgotPassword()
        host.view<EditText>(R.id.email_edittext).setText("ann@example.test")
        host.view<Button>(R.id.send_email_button).performClick()
        val sent = host.activity.getString(R.string.hcm_reset_email_sent)
        // A known email gets the reset mail without a code step: the screen shows
        // hcm_reset_email_sent and the backend's log names the address as receiver.
        assertTrue(host.idleUntil { host.view<TextView>(R.id.message_error_text).text.toString() == sent })
        assertTrue(backend.http("GET", "/_stub/emails").contains("\"receiver_email\":\"ann@example.test\""))

        host.view<EditText>(R.id.email_edittext).setText("nobody@example.test")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the button's click debounce
        host.view<Button>(R.id.send_email_button).performClick()
        // An unknown email ends in a dialog whose text is invalid_account.
        val refused = host.activity.getString(R.string.invalid_account)
        assertTrue(host.idleUntil {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_text)?.text?.toString() == refused
        })
    }

    @Test
    fun theCodeScreenTellsAWrongOrExpiredCodeAndTooManyCodesLeadBackToTheEmail() {
        // The email is set on the activity directly, since the test skips the email screen; the
        // return to it later must show this address.
        host.activity.setForgotPasswordEmail("max@example.test")
        host.page.showForgotPasswordVerificationCode("max@example.test")
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordVerificationCodeFragment })
        val error = host.view<TextView>(R.id.message_error_text)
        // Both wrong-code texts, English and Spanish, map to mfa_error_text and the expiry text
        // maps to email_code_expired; the error view must be visible each time.
        for ((pageText, shown) in listOf("The verification code is incorrect." to R.string.mfa_error_text,
                "El código de verificación es incorrecto." to R.string.mfa_error_text,
                "One time password verification session expired." to R.string.email_code_expired)) {
            host.page.mfaEmailError(pageText, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(host.activity.getString(shown), error.text.toString())
            assertEquals(android.view.View.VISIBLE, error.visibility)
        }

        // With true as its second argument, this error sends the user back to
        // forgotPasswordFragment with exceeded_email_code_error_text shown and the email kept.
        host.page.exceededEmailCodeError("Too many codes", true)
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordFragment })
        assertEquals(host.activity.getString(R.string.exceeded_email_code_error_text),
            host.view<TextView>(R.id.message_error_text).text.toString())
        assertEquals("max@example.test", host.view<EditText>(R.id.email_edittext).text.toString())
    }

    @Test
    fun aNewPasswordMustMeetAllFiveRulesAndMatchItsConfirmation() {
        host.page.showUpdatePassword()
        assertTrue(host.idleUntil { host.screen == R.id.forgotPasswordNewPasswordFragment })
        val rules = listOf(R.string.must_be_8_characters, R.string.one_uppercase, R.string.one_lowercase,
            R.string.one_number, R.string.one_special_character)
        val views = listOf(R.id.new_password_requirement_1, R.id.new_password_requirement_2, R.id.new_password_requirement_3,
            R.id.new_password_requirement_4, R.id.new_password_requirement_5)
        // Each rule string is formatted with check_character, so a rule view counts as met only
        // when it shows exactly that formatted text.
        val check = host.activity.getString(R.string.check_character)
        // password -> the rule (index into rules) it breaks, or null when it meets all five
        val cases = linkedMapOf("Abcdef1!" to null, "Abcde1!" to 0, "Abcdefghijklmn1!x" to 0, "abcdef1!" to 1,
            "ABCDEF1!" to 2, "Abcdefg!" to 3, "Abcdefg1" to 4, "Abcdefghijklmn1 " to null)
        // "Abcde1!" has 7 characters and "Abcdefghijklmn1!x" has 17, and both break rule 0, so
        // length has an upper bound as well. "Abcdefghijklmn1 " has 16 and passes all five rules,
        // so a space counts as a special character.
        for ((text, broken) in cases) {
            password(text).forEach { (id, value) -> host.view<EditText>(id).setText(value) }
            rules.indices.forEach { i ->
                val met = host.view<TextView>(views[i]).text.toString() == host.activity.getString(rules[i], check)
                assertEquals("$text, rule $i", i != broken, met)
            }
            // Continue is enabled only when no rule is broken.
            assertEquals(text, broken == null, host.view<Button>(R.id.new_password_continue_button).isEnabled)
        }
        // A confirmation one character off disables continue even though the new password meets
        // every rule.
        host.view<EditText>(R.id.confirm_new_password_edittext).setText("Abcdef1?")
        assertFalse(host.view<Button>(R.id.new_password_continue_button).isEnabled)
    }

    @Test
    fun selfRegistrationTakesTheEmailTheCodeAndAPassword() {
        // Registration follows the same three steps as forgot password, with its own destinations
        // and with register, verifyRegistrationCode and createPassword as the page calls.
        host.view<TextView>(R.id.registration_text).performClick()
        host.page.webViewReady()
        assertTrue(host.idleUntil { host.screen == R.id.registrationFragment })
        submit(mapOf(R.id.email_edit_text to "new@example.test"), R.id.send_email_button, """register("new@example.test")""")

        host.page.showForgotPasswordVerificationCode("new@example.test")
        assertTrue(host.idleUntil { host.screen == R.id.registrationVerificationCodeFragment })
        submit(mapOf(R.id.verification_code_edittext to "654321"), R.id.code_continue_button,
            """verifyRegistrationCode("new@example.test","654321")""")

        host.page.showUpdatePassword()
        assertTrue(host.idleUntil { host.screen == R.id.registrationNewPasswordFragment })
        // The password step of registration carries the email typed in the first step.
        assertEquals("new@example.test", host.view<EditText>(R.id.email_edittext).text.toString())
        submit(password("Newpass-2"), R.id.new_password_continue_button, """createPassword("Newpass-2","Newpass-2")""")

        host.page.showAddExtraSecurity()
        assertTrue(host.idleUntil { host.screen == R.id.addExtraSecurityFragment })
    }
}
