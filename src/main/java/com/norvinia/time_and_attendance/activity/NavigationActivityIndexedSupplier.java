/*
 * Function0 that, for a stored NavigationActivity, returns whatever one of three static
 * NavigationActivity helpers returns rather than Unit: kind 0 goes to onMenuItemBadgeUpdate, kind
 * 1 to onSettingsDialogShown, and any other kind to invokeMenuAction26.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityIndexedSupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityIndexedSupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                return NavigationActivity.onMenuItemBadgeUpdate(activity);
            case 1:
                return NavigationActivity.onSettingsDialogShown(activity);
            default:
                return NavigationActivity.invokeMenuAction26(activity);
        }
    }
}
