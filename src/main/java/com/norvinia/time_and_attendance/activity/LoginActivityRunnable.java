/*
 * Runs one of two static LoginNativeActivity handlers on the stored activity, picked by the index
 * fixed at construction: index 0 handles a user-not-found outcome and any other index reports a
 * login error.
 */
package com.norvinia.time_and_attendance.activity;

public final class LoginActivityRunnable implements Runnable {
    public final int index;
    public final LoginNativeActivity activity;

    public LoginActivityRunnable(LoginNativeActivity loginNativeActivity, int i) {
        this.index = i;
        this.activity = loginNativeActivity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                LoginNativeActivity.onUserNotFound(this.activity);
                return;
            default:
                LoginNativeActivity.reportLoginError(this.activity);
                return;
        }
    }
}
