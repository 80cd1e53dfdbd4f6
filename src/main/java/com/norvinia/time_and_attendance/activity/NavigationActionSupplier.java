package com.norvinia.time_and_attendance.activity;

import functions.NoArgAction;

/**
 * Supplier that maps an action code to a menu handler: 0 is leave, 1 is opened page, and any other
 * code is calendar.
 */
public final class NavigationActionSupplier implements NoArgAction {
    public final int action;
    public final NavigationActivity term;

    public NavigationActionSupplier(NavigationActivity navigationActivity, int action) {
        this.action = action;
        this.term = navigationActivity;
    }

    @Override // functions.NoArgAction
    public final Object invoke() {
        int action = this.action;
        NavigationActivity navigationActivity = this.term;
        switch (action) {
            case 0:
                return NavigationActivity.onMenuItemLeaveAction(navigationActivity);
            case 1:
                return NavigationActivity.onMenuItemOpenedPage(navigationActivity);
            default:
                return NavigationActivity.onMenuItemCalendarAction(navigationActivity);
        }
    }
}
