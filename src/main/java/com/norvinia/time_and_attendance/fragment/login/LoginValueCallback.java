/*
 * Passes the Boolean delivered by the WebView to the portal login fragment's error-message script
 * callback.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.webkit.ValueCallback;

public final class LoginValueCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        HeartlandPortalLoginFragment.injectErrorMessageScriptCallback((Boolean) obj);
    }
}
