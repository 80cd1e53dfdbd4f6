/*
 * Camera screen that adds only two things to BaseCameraFragment: a page-view analytics event sent
 * on each resume, and a processImage that leaves the captured bitmap untouched.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.graphics.Bitmap
import app.support.AppUtils

class PhotoCameraFragment : BaseCameraFragment() {

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_PhotoCamera_Page")
    }

    override fun processImage(bitmap: Bitmap) {
    }

    companion object {
        @JvmStatic
        fun newInstance(): PhotoCameraFragment = PhotoCameraFragment()
    }
}
