package com.norvinia.time_and_attendance.activity;

import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;

/**
 * Index 0 starts the forgotten-password MFA flow, 1 checks the connection after a failed photo
 * delete, and other indexes set the camera profile title.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final int index;
    public final Object target;

    public ActivityTaskRunnable(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                ((LoginNativeActivity) this.target).showForgotPasswordMFA();
                return;
            case 1:
                ProfilePhotoFragment photoFragment = (ProfilePhotoFragment) this.target;
                if (!ConnectivityChecks.INSTANCE.isReachable(MyApplication.Companion)) {
                    photoFragment.showMessage(photoFragment.getResources().getString(R.string.app_name),
                        photoFragment.getResources().getString(R.string.no_internet_connection));
                }
                photoFragment.hideDialogSpinner();
                return;
            default:
                BaseCameraFragment cameraFragment = (BaseCameraFragment) this.target;
                if (cameraFragment.getToolbarTitle() != null) cameraFragment.getToolbarTitle().setText(cameraFragment.getString(R.string.profile_photo));
                return;
        }
    }
}
