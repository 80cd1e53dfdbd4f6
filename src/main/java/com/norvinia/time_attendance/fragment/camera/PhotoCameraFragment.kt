/*
 * Subclasses BaseCameraFragment but takes no action when a bitmap is captured.
 */
package com.norvinia.time_attendance.fragment.camera

import android.graphics.Bitmap

class PhotoCameraFragment: BaseCameraFragment() {

    override fun onBitmapCaptured(bitmap: Bitmap) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
