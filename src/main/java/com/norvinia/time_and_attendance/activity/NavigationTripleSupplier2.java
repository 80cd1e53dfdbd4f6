/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of three static
 * NavigationActivity methods picked by the index fixed at construction: 0 gives
 * onMenuSettingsAction, 1 gives delegateConfigureMenuItems55, and any other value gives
 * onMenuItemMessagesAction.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationTripleSupplier2 implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationTripleSupplier2(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuSettingsAction(this.activity);
            case 1:
                return NavigationActivity.delegateConfigureMenuItems55(this.activity);
            default:
                return NavigationActivity.onMenuItemMessagesAction(this.activity);
        }
    }
}
