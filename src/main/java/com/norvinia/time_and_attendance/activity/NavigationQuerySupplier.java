/*
 * Lets a later Function0 call run one of four NavigationActivity actions and return that action's
 * result. Target is typed as NavigationActivity, so no cast is needed.
 */
package com.norvinia.time_and_attendance.activity;

/**
 * Supplier delegating to the {@link NavigationActivity} method selected by {@code kind}.
 */
public final class NavigationQuerySupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final NavigationActivity target;

    public NavigationQuerySupplier(NavigationActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 are named; 3 and any other value call onJsConfirmDialogResult.
        switch (kind) {
            case 0:
                return NavigationActivity.onMenuItemExpensesAction(target);
            case 1:
                return NavigationActivity.invokeMenuAction62(target);
            case 2:
                return NavigationActivity.onAppUpdateDialogDeferred(target);
            default:
                return NavigationActivity.onJsConfirmDialogResult(target);
        }
    }
}
