/*
 * Wraps a NavigationActivity as a no-argument function picked by the index fixed at construction:
 * index 0 returns onMenuItemLogoutAction's result, and any other index returns
 * toggleEssMyEssGroup's result for the same activity.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationValueSupplier2 implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationValueSupplier2(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuItemLogoutAction(this.activity);
            default:
                return NavigationActivity.toggleEssMyEssGroup(this.activity);
        }
    }
}
