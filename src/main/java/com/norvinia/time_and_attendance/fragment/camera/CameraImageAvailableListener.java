/*
 * Forwards each ImageReader callback to whatever listener the camera fragment's
 * getOnImageAvailableListener returns at that moment, so a listener replaced later is still
 * reached.
 */
package com.norvinia.time_and_attendance.fragment.camera;

import android.media.ImageReader;

public final class CameraImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final BaseCameraFragment fragment;

    public CameraImageAvailableListener(BaseCameraFragment baseCameraFragment) {
        this.fragment = baseCameraFragment;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        fragment.getOnImageAvailableListener().onImageAvailable(imageReader);
    }
}
