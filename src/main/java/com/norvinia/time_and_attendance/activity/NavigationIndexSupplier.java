/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of three static
 * NavigationActivity methods picked by the index fixed at construction: 0 gives
 * configureMenuItemsAction2, 1 gives invokeMenuAction56, and any other value gives
 * onMenuItemPayrollAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationIndexSupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationIndexSupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.configureMenuItemsAction2(this.activity);
            case 1:
                return NavigationActivity.invokeMenuAction56(this.activity);
            default:
                return NavigationActivity.onMenuItemPayrollAction(this.activity);
        }
    }
}
