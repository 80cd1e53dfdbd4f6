/*
 * Stores a 360x360 scaled copy of each bitmap captured by BaseCameraFragment in the application's
 * punch photo store, then recycles the original.
 */
package com.norvinia.time_attendance.fragment.camera

import android.graphics.Bitmap
import com.norvinia.time_and_attendance.application.MyApplication

class PunchCameraFragment : BaseCameraFragment() {

    override fun onBitmapCaptured(bitmap: Bitmap) {
        // Skips a bitmap whose pixels were already freed, because scaling a recycled bitmap
        // throws.
        if (!bitmap.isRecycled) {
            //Save the captured image to state bitmap
            MyApplication.Companion.instance.punchPhotoStore.setCapturedPhotoBitmap(
                Bitmap.createScaledBitmap(bitmap, 360, 360, true)
            )
            bitmap.recycle()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
