/*
 * Camera screen for the employee's profile picture. It logs a page event on resume, then turns the
 * captured bitmap into base64 text on the employee model and tells event-bus subscribers a new
 * image is set.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.graphics.Bitmap
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import events.ProfileImageEvent
import app.support.AppUtils

class ProfileCameraFragment : BaseCameraFragment() {

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_ProfileCamera_Page")
    }

    override fun processImage(bitmap: Bitmap) {
        // Encoding reads the pixels, so it must run before the recycle at the end. The event is
        // posted after the model update, so subscribers read the new image.
        GhModelEmployee.setProfileImage(AppUtils.bitmapToBase64(bitmap))
        val eventBus = MyApplication.getInstance().ghEventBus
        eventBus.post(ProfileImageEvent())
        bitmap.recycle()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProfileCameraFragment = ProfileCameraFragment()
    }
}
