package com.norvinia.time_and_attendance.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.PlayServicesDevice
import testing.StandInBackend

// The personal-info jobs of the drawer for a signed-in user: a new preferred name and pronouns are
// saved on the server and shown in the drawer header; the pronoun picker takes at most three.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class PersonalInfoFragmentTest {
    private val backend = StandInBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aNewPreferredNameAndPronounsReachTheServerAndTheHeader() {
        val activity = SignedInUser.openMainScreen(backend)
        activity.findViewById<View>(R.id.personal_info_layout).performClick()
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is PersonalInfoFragment })
        val screen = SignedInUser.currentScreen(activity) as PersonalInfoFragment
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.preferred_first_name).setText("Annie")

        // the pronoun picker: a fourth pronoun is refused, back hands the three on
        view.findViewById<View>(R.id.pronouns_container).performClick()
        assertTrue(SignedInUser.idleUntil { screen.isPronounsScreenShowing() })
        val picker = screen.childFragmentManager.findFragmentById(R.id.personal_info_view)!!.requireView()
        listOf(R.id.pronouns_item_she, R.id.pronouns_item_they, R.id.pronouns_item_xe).forEach { picker.findViewById<CheckBox>(it).performClick() }
        assertFalse(picker.findViewById<CheckBox>(R.id.pronouns_item_he).isEnabled)
        assertFalse(picker.findViewById<CheckBox>(R.id.pronouns_item_other).isEnabled)
        picker.findViewById<View>(R.id.back_to_login).performClick()
        assertTrue(SignedInUser.idleUntil { !screen.isPronounsScreenShowing() })
        val pronouns = listOf(R.string.pronouns_item_she, R.string.pronouns_item_they, R.string.pronouns_item_xe).map { activity.getString(it) }
        assertEquals(pronouns.joinToString(","), view.findViewById<TextView>(R.id.pronouns_value).text.toString())

        // submit from the toolbar: the server keeps the name and the pronouns, the header shows the name
        val submit = activity.binding.toolbar.findViewById<View>(R.id.right_text_button)
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertTrue(StandInBackend.waitUntil { SignedInUser.serverData(backend).contains("Annie") })
        val saved = JSONObject(SignedInUser.serverData(backend)).getJSONObject("data")
        assertEquals("Annie", saved.getString("preferred_first_name"))
        assertEquals(pronouns.joinToString(",", "[", "]") { "\"$it\"" }, saved.getString("pronouns"))
        assertTrue(SignedInUser.idleUntil { activity.binding.navHeader.profileName.text.toString() == "Annie Lee" })
    }
}
