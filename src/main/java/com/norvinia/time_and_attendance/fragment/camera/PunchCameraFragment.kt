/*
 * Camera screen for punch photos. After a page event logged on resume, each captured bitmap is
 * reduced to a 360 by 360 copy and posted to the punch manager's observable face-photo value.
 */
package com.norvinia.time_and_attendance.fragment.camera

import android.graphics.Bitmap
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.PunchManagerHelper
import app.punch.PunchManager
import app.support.AppUtils

class PunchCameraFragment : BaseCameraFragment() {

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_PunchCamera_Page")
    }

    override fun processImage(bitmap: Bitmap) {
        // A bitmap that is already recycled has no readable pixels, so it is skipped and nothing
        // is posted.
        if (!bitmap.isRecycled) {
            PunchManagerHelper.initPunchManager(MyApplication.Companion)
            // postValue delivers later on the main thread, so a new scaled copy is posted; the
            // original can then be recycled on the next line without affecting observers.
            PunchManager.facePhoto.postValue(Bitmap.createScaledBitmap(bitmap, 360, 360, true))
            bitmap.recycle()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PunchCameraFragment = PunchCameraFragment()
    }
}
