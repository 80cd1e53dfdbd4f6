package com.norvinia.time_and_attendance.activity;

// Routes invoke() to one of two NavigationActivity callbacks, selected by kind.
public final class NavigationSupplier implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final NavigationActivity target;

    /**
     * target is already typed, so only kind selects: 0 calls menuSupervisorTraining and any
     * other value calls showJsAlertDialogAction1.
     */
    public NavigationSupplier(NavigationActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                target.menuSupervisorTraining(target); return kotlin.Unit.INSTANCE;
            }
            default: {
                NavigationActivity.showJsAlertDialogAction1(target); return kotlin.Unit.INSTANCE;
            }
        }
    }
}
