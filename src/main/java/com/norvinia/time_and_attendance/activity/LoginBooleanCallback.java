/*
 * Casts each WebView evaluation result to Boolean and passes it to
 * LoginNativeActivity.ignoreWebViewResult.
 */
package com.norvinia.time_and_attendance.activity;

import android.webkit.ValueCallback;

public final class LoginBooleanCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        LoginNativeActivity.ignoreWebViewResult((Boolean) obj);
    }
}
