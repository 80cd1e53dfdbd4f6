/*
 * Runs one of two deferred steps, chosen by kind. Kind 0 shows a team schedule for a destination
 * id and a resource map on a NavigationActivity. Any other kind wraps a Runnable together with a
 * group runnable in a GuardedTaskRunnable and hands it to the target's executor.
 */
package com.norvinia.time_and_attendance.activity;

import gd.i_2$a;

import java.util.LinkedHashMap;

// Runs one of two actions, selected by kind.
public final class NavigationStateRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object arg2;

    public NavigationStateRunnable(Object target, Object arg, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                NavigationActivity activity = (NavigationActivity) this.target;
                // arg and arg2 mean different things per kind. Here arg is an Integer id and arg2
                // a LinkedHashMap.
                Integer destinationId = (Integer) this.arg;
                LinkedHashMap resourceMap = (LinkedHashMap) this.arg2;
                NavigationActivity.showTeamSchedule(activity, destinationId, resourceMap);
                break;
            }
            default: {
                final gd.h_2 schedulerGroup = (gd.h_2) this.target;
                final i_2$a groupRunnable = (i_2$a) this.arg2;
                // In this branch arg is the task to run and arg2 the group runnable. Kind 1 is the
                // GuardedTaskRunnable branch that takes them.
                GuardedTaskRunnable r = new GuardedTaskRunnable(
                        1,
                        (Runnable) this.arg,
                        groupRunnable);
                // Execution is handed to the executor in field f, so run() returns without waiting
                // for the task.
                schedulerGroup.f.execute(r);
                break;
            }
        }
    }
}
