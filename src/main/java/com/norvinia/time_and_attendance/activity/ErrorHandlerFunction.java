/*
 * Adapts three callbacks to a one-argument function, picked by the index fixed at construction.
 * Indexes 0 and 1 treat the argument as a Throwable and pass it, along with the navigation
 * activity or portal login fragment target, to that class's error handler. Any other index treats
 * the target as a URL string and the argument as a WebResponse for
 * GhWebContentManager.storeHtmlForUrl.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.network.GhWebContentManager;

import kotlin.jvm.functions.Function1;

import http.WebResponse;

public final class ErrorHandlerFunction implements Function1 {
    public final int index;
    public final Object target;

    public ErrorHandlerFunction(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return NavigationActivity.onRegisterEventsError((NavigationActivity) this.target, (Throwable) obj);
            case 1:
                return HeartlandPortalLoginFragment.handleHcmUserError((HeartlandPortalLoginFragment) this.target, (Throwable) obj);
            default:
                return GhWebContentManager.storeHtmlForUrl((String) this.target, (WebResponse) obj);
        }
    }
}
