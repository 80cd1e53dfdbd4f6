/*
 * Holds a selector, a target and a payload so one of three two-argument actions can run through
 * the Runnable interface. Each branch casts both fields, so all three must be chosen together.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.View;

import executors.SafeExecutor;

/**
 * Runnable that invokes the action selected by {@code kind} with a captured target and payload.
 */
public final class GuardedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public GuardedTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 are named; every other value goes to the default branch.
        switch (kind) {
            case 0:
                LoginNativeActivity.runLoginFailed((LoginNativeActivity) target, (String) payload);
                break;
            case 1:
                {
                    java.lang.Runnable task = (java.lang.Runnable) target;
                    SafeExecutor.GuardedTask guardedTask = (SafeExecutor.GuardedTask) payload;
                    // Only Exception is caught, so an Error thrown by the task still propagates
                    // out of run.
                    try {
                        task.run();
                    } catch (Exception e) {
                        // Failures go to the owning executor instead of propagating
                        guardedTask.this$0.handleFailure(e);
                    }
                    break;
                }
            default:
                sdk.pendo.io.a8.e_2.o((sdk.pendo.io.a8.e_2) target, (View) payload);
                break;
        }
    }
}
