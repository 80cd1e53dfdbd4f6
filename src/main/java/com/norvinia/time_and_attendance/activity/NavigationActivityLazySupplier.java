/*
 * Function0 holding a NavigationActivity and a kind; invoke() forwards the activity to
 * onMenuItemSyncAction when kind is 0 and to onMenuItemDocumentsAction for every other kind,
 * returning that helper's result unchanged.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityLazySupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityLazySupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                return NavigationActivity.onMenuItemSyncAction(activity);
            default:
                return NavigationActivity.onMenuItemDocumentsAction(activity);
        }
    }
}
