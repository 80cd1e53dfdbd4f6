/*
 * Function0 that returns the result of one of three static NavigationActivity menu helpers for a
 * stored activity: kind 0 gives onMenuItemSupportAction, kind 1 invokeMenuItemAction, and any
 * other kind onMenuItemTeamAction. The result is passed back unchanged, whatever its type.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationActivityTripleSupplier implements Function0 {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityTripleSupplier(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Object result;
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                result = NavigationActivity.onMenuItemSupportAction(activity);
                return result;
            case 1:
                return NavigationActivity.invokeMenuItemAction(activity);
            default:
                result = NavigationActivity.onMenuItemTeamAction(activity);
                return result;
        }
    }
}
