/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of three static
 * NavigationActivity methods picked by the index fixed at construction: 0 gives
 * onMenuItemPerformanceAction, 1 gives configureMenuItemsAction57, and any other value gives
 * onMenuItemApprovalsAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationListSupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationListSupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuItemPerformanceAction(this.activity);
            case 1:
                return NavigationActivity.configureMenuItemsAction57(this.activity);
            default:
                return NavigationActivity.onMenuItemApprovalsAction(this.activity);
        }
    }
}
