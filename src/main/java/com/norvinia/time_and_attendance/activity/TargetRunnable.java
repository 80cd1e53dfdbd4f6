/*
 * Runs one of two actions picked by the index fixed at construction: index 0 reloads the login
 * activity's WebView, and any other index tells a WebContentViewClient's listener that the URL
 * changed, passing an empty string.
 */
package com.norvinia.time_and_attendance.activity;

import app.ui.WebContentViewClient;

public final class TargetRunnable implements Runnable {
    public final int index;
    public final Object target;

    public TargetRunnable(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                ((LoginNativeActivity) this.target).reloadWebView();
                return;
            default:
                ((WebContentViewClient) this.target).getListener().onWebContentURLChanged("");
                return;
        }
    }
}
