/*
 * Adapts one of five handlers to the Function1 interface. invoke casts target and the argument to
 * the types that kind's branch expects, then returns the handler's result. The handlers take app
 * update info, a delete response, an error throwable or a title string.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ProfilePhotoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment;
import com.norvinia.time_and_attendance.network.RestResponse;
import com.norvinia.time_and_attendance.settings.SettingsFragmentCompose;

/**
 * Function that passes a captured target and its argument to the method selected by {@code kind}.
 */
public final class ResultMapper implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;

    public ResultMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 2 and 3 expect a Throwable as p0. A wrong pairing of kind, target and argument
        // fails with ClassCastException.
        switch (kind) {
            case 0:
                return LoginNativeActivity.handleAppUpdateInfo((LoginNativeActivity) target, (common.AppUpdateInfo) p0);
            case 1:
                return ProfilePhotoFragment.handleDeleteResponse((ProfilePhotoFragment) target, (RestResponse) p0);
            case 2:
                return BaseCameraFragment.onProfileImageError((BaseCameraFragment) target, (Throwable) p0);
            case 3:
                return ForgotPasswordFragment.onHcmError((ForgotPasswordFragment) target, (Throwable) p0);
            default:
                // Kind 4 and any other value land here, so p0 must be a String.
                return SettingsFragmentCompose.showToolbarWithTitle((SettingsFragmentCompose) target, (String) p0);
        }
    }
}
