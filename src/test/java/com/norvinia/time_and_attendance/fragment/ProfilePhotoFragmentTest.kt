package com.norvinia.time_and_attendance.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import app.session.UserSession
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import start.PlayServicesDevice
import testing.StandInBackend
import java.io.File
import java.time.Duration

// The profile-photo jobs of the drawer header for a signed-in user: a picked photo is confirmed,
// uploaded and shown in the header; deleting it clears it on the server and in the header.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [PlayServicesDevice::class],
    instrumentedPackages = ["com.google.android.gms.common"])
class ProfilePhotoFragmentTest {
    private val backend = StandInBackend()

    @After
    fun stopBackend() = backend.stop()

    /** The employee's photo as the backend holds it ("" for none). */
    private fun serverImage() = JSONObject(SignedInUser.serverData(backend, "/mobile/user/profile/image"))
        .getJSONObject("data").let { if (it.isNull("image_data")) "" else it.getString("image_data") }

    @Test
    fun anUploadedPhotoAndItsDeletionReachTheServerAndTheHeader() {
        val activity = SignedInUser.openMainScreen(backend)
        val header = activity.binding.navHeader
        assertTrue(SignedInUser.idleUntil { header.profileInitials.text.toString() == "AL" })
        activity.findViewById<View>(R.id.profile_image_layout).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is ProfilePhotoFragment })

        // photo, then "choose file": the photo picker answers with a picture
        SignedInUser.currentScreen(activity)!!.requireView().findViewById<View>(R.id.profile_view).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val picked = File.createTempFile("photo", ".png")
        picked.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is PhotoConfirmationFragment })

        // done: the photo is uploaded, the header shows it instead of the initials
        SignedInUser.currentScreen(activity)!!.requireView().findViewById<View>(R.id.btn_done).performClick()
        assertTrue(StandInBackend.waitUntil { serverImage().isNotEmpty() })
        assertTrue(SignedInUser.idleUntil { SignedInUser.currentScreen(activity) is ProfilePhotoFragment })
        assertTrue(SignedInUser.idleUntil { header.profileInitials.text.isEmpty() })
        assertTrue(UserSession.profileImage != null)

        // delete, confirmed: the server and the header lose the photo, the initials come back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        SignedInUser.currentScreen(activity)!!.requireView().findViewById<View>(R.id.btn_delete_photo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_button).performClick()
        assertTrue(StandInBackend.waitUntil { serverImage().isEmpty() })
        // the activity handles bus events 100 ms after they come
        assertTrue(SignedInUser.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); header.profileInitials.text.toString() == "AL" })
        assertFalse(UserSession.profileImage != null)
    }
}
