/*
 * Runnable that runs one NavigationActivity step on a stored activity: kind 0 calls
 * onEssUserRolesDone on the activity with itself as argument, and any other kind calls the static
 * runDrawerSetup.
 */
package com.norvinia.time_and_attendance.activity;

public final class NavigationActivityTask implements Runnable {
    public final int kind;
    public final NavigationActivity activity;

    public NavigationActivityTask(NavigationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        NavigationActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onEssUserRolesDone(activity);
                return;
            default:
                NavigationActivity.runDrawerSetup(activity);
                return;
        }
    }
}
