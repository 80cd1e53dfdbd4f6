/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of four static
 * NavigationActivity methods, chosen by the index fixed at construction. Indexes 0, 1 and 2 map to
 * onMenuItemReviewsAction, onMenuItemTimeOffAction and invokeUpdateDialogAction1; every other
 * index, negatives included, gets onMenuItemReportsAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationFourWaySupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationFourWaySupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuItemReviewsAction(this.activity);
            case 1:
                return NavigationActivity.onMenuItemTimeOffAction(this.activity);
            case 2:
                return NavigationActivity.invokeUpdateDialogAction1(this.activity);
            default:
                return NavigationActivity.onMenuItemReportsAction(this.activity);
        }
    }
}
