/*
 * Wraps a NavigationActivity as a no-argument function whose result comes from one of three static
 * NavigationActivity methods picked by the index fixed at construction: 0 gives
 * onMenuProfileAction, 1 gives onAppUpdateNoAction, and any other value gives invokeMenuAction19.
 */
package com.norvinia.time_and_attendance.activity;

import kotlin.jvm.functions.Function0;

public final class NavigationSelectorSupplier implements Function0 {
    public final int index;
    public final NavigationActivity activity;

    public NavigationSelectorSupplier(NavigationActivity navigationActivity, int i) {
        this.index = i;
        this.activity = navigationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return NavigationActivity.onMenuProfileAction(this.activity);
            case 1:
                return NavigationActivity.onAppUpdateNoAction(this.activity);
            default:
                return NavigationActivity.invokeMenuAction19(this.activity);
        }
    }
}
