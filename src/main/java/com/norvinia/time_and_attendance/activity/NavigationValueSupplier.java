/*
 * Returns the result of a NavigationActivity menu action for kind 0, or of its drawer setup
 * completion handler for any other value.
 */
package com.norvinia.time_and_attendance.activity;

// Routes invoke() to one of two NavigationActivity callbacks, selected by kind.
public final class NavigationValueSupplier implements yi.a_2 {
    public final int kind;
    public final NavigationActivity target;

    /**
     * Only kind varies. The target is typed, so it is not cast.
     */
    public NavigationValueSupplier(NavigationActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return NavigationActivity.invokeMenuAction49(target);
            }
            default: {
                return NavigationActivity.onDrawerSetupComplete(target);
            }
        }
    }
}
