/*
 * Wraps a NavigationActivity and an integer code as a Kotlin no-argument function. invoke calls
 * one of three static menu-item handlers on the activity and returns what that handler returns.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationSupplier2 implements Function0 {
    public final int action;
    public final NavigationActivity term;

    public NavigationSupplier2(NavigationActivity navigationActivity, int action) {
        this.action = action;
        this.term = navigationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int action = this.action;
        NavigationActivity navigationActivity = this.term;
        switch (action) {
            case 0:
                return NavigationActivity.configureMenuItemsAction(navigationActivity);
            case 1:
                return NavigationActivity.handleMenuItemAction(navigationActivity);
            // Codes other than 0 and 1, negatives included, call delegateConfigureMenuItems.
            default:
                return NavigationActivity.delegateConfigureMenuItems(navigationActivity);
        }
    }
}
