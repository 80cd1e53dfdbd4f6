/*
 * Returns the result of one of three static NavigationActivity handlers on the stored activity: a
 * menu action for kind 0, the rationale dialog handler for kind 1, and the permission result
 * handler for any other value.
 */
package com.norvinia.time_and_attendance.activity;

// Routes invoke() to one of three NavigationActivity callbacks, selected by kind.
public final class NavigationTripleSupplier implements yi.a_2 {

    public final int kind;
    public final NavigationActivity target;

    /**
     * The activity type is fixed by the field, so only kind selects the handler.
     */
    public NavigationTripleSupplier(NavigationActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return NavigationActivity.invokeMenuAction4(target);
            }
            case 1: {
                return NavigationActivity.onRationaleDialogShown(target);
            }
            default: {
                return NavigationActivity.onPermissionsResultAction(target);
            }
        }
    }
}
