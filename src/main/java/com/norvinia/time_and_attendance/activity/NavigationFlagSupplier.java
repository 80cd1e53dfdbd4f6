package com.norvinia.time_and_attendance.activity;

// Routes invoke() to one of two NavigationActivity callbacks, selected by kind.
public final class NavigationFlagSupplier implements yi.a_2 {

    public final int kind;
    public final NavigationActivity target;

    /**
     * target is already typed, so only kind selects: 0 calls invokeMenuAction48 and any other
     * value calls runDrawerSetup.
     */
    public NavigationFlagSupplier(NavigationActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return NavigationActivity.invokeMenuAction48(target);
            }
            default: {
                return NavigationActivity.runDrawerSetup(target);
            }
        }
    }
}
