package com.norvinia.time_and_attendance.activity;

/**
 * Supplier delegating to the {@link NavigationActivity} method selected by {@code kind}.
 */
public final class NavigationValueSupplier3 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final NavigationActivity target;

    public NavigationValueSupplier3(NavigationActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 select fixed actions; any other value calls menuEssHrAlt.
        // Whatever the chosen method returns is passed back.
        switch (kind) {
            case 0:
                NavigationActivity.invokeMenuAction34(target); return kotlin.Unit.INSTANCE;
            case 1:
                target.menuChatroom(target); return kotlin.Unit.INSTANCE;
            case 2:
                NavigationActivity.showUpdateDialogAction3(target); return kotlin.Unit.INSTANCE;
            default:
                target.menuEssHrAlt(target); return kotlin.Unit.INSTANCE;
        }
    }
}
