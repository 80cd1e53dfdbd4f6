/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of four static
 * NavigationActivity methods, chosen by the index fixed at construction. Indexes 0, 1 and 2 map to
 * onMenuItemTrainingAction, delegateConfigureMenuItems58 and onUpdateDialogPrimary; every other
 * index, negatives included, gets onMenuItemNotesAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationOptionalSupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationOptionalSupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuItemTrainingAction(this.activity);
            case 1:
                return NavigationActivity.delegateConfigureMenuItems58(this.activity);
            case 2:
                return NavigationActivity.onUpdateDialogPrimary(this.activity);
            default:
                return NavigationActivity.onMenuItemNotesAction(this.activity);
        }
    }
}
