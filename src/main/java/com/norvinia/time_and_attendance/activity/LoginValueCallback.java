/*
 * Forwards each received web value, cast to String, to publishLoginPageState together with the
 * flag fixed at construction; a non-string value throws ClassCastException.
 */
package com.norvinia.time_and_attendance.activity;

import android.webkit.ValueCallback;

public final class LoginValueCallback implements ValueCallback {

    public final boolean flag;

    public LoginValueCallback(boolean flag) {
        this.flag = flag;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        boolean flag = this.flag;
        LoginNativeActivity.publishLoginPageState((String) obj, flag);
    }
}
