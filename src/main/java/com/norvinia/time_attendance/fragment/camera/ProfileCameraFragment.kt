package com.norvinia.time_attendance.fragment.camera

import utils.AppUtils
import android.graphics.Bitmap
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import events.ProfileUpdateEvent

class ProfileCameraFragment : BaseCameraFragment() {

    /**
     * Order matters: the image is encoded and stored before listeners are notified, and the bitmap
     * is recycled last because a recycled bitmap's pixels can no longer be read.
     */
    override fun onBitmapCaptured(bitmap: Bitmap) {
        // Send the Profile Image to GhModelEmployee
        GhModelEmployee.setProfileImage(AppUtils.bitmapToBase64(bitmap))
        // Notify listeners that the profile was updated
        MyApplication.Companion.instance.state.notifyProfileUpdate(ProfileUpdateEvent())
        // Recycle the bitmap to free its memory
        bitmap.recycle()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
