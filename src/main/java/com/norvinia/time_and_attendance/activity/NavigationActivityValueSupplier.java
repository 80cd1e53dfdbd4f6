/*
 * Function0 bound to one NavigationActivity whose invoke() returns the value of a static helper
 * picked by kind: 0 selects invokeMenuAction3, 1 selects configureMenuItemsAction9, and any other
 * value, negative ones too, selects onMenuItemAnnouncementsAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityValueSupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityValueSupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                return NavigationActivity.invokeMenuAction3(activity);
            case 1:
                return NavigationActivity.configureMenuItemsAction9(activity);
            default:
                return NavigationActivity.onMenuItemAnnouncementsAction(activity);
        }
    }
}
