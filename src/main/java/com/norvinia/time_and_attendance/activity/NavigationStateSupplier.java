/*
 * Wraps a NavigationActivity as a no-argument function picked by the index fixed at construction:
 * index 0 returns delegateConfigureMenuItems50's result, and any other index returns
 * onRationaleDialogRetry's result for the same activity.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationStateSupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationStateSupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.delegateConfigureMenuItems50(this.activity);
            default:
                return NavigationActivity.onRationaleDialogRetry(this.activity);
        }
    }
}
