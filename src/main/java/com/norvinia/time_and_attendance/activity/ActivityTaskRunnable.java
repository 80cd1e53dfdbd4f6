/*
 * Runs one of three static actions picked by the index fixed at construction: index 0 starts the
 * login activity's forgot-password MFA flow, 1 checks the connection after a failed profile photo
 * delete, and any other index sets a camera fragment's profile title.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;

public final class ActivityTaskRunnable implements Runnable {
    public final int index;
    public final Object target;

    /**
     * Arguments come target first and index second, the reverse of ActivityClickListener's
     * constructor.
     */
    public ActivityTaskRunnable(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                LoginNativeActivity.runForgotPasswordMfa((LoginNativeActivity) this.target);
                return;
            case 1:
                ProfilePhotoFragment.checkConnectionOnDeleteFailure((ProfilePhotoFragment) this.target);
                return;
            default:
                BaseCameraFragment.setProfileTitle((BaseCameraFragment) this.target);
                return;
        }
    }
}
