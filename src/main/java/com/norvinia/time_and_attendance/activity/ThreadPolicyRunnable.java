/*
 * Runs either an MFA-user handler on a login activity or a wrapped task under a thread factory's
 * settings, chosen by the index fixed at construction. In the default branch the target must be a
 * PriorityThreadFactory and the argument the Runnable to wrap.
 */
package com.norvinia.time_and_attendance.activity;

import android.os.StrictMode;

import concurrency.PriorityThreadFactory;

public final class ThreadPolicyRunnable implements Runnable {
    public final int index;
    public final Object target;
    public final Object argument;

    public ThreadPolicyRunnable(int i, Object obj, Object obj2) {
        this.index = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.index;
        Object obj = this.target;
        switch (i) {
            case 0:
                LoginNativeActivity.runHandleMfaUser((LoginNativeActivity) obj, (String) this.argument);
                return;
            default:
                PriorityThreadFactory factory = (PriorityThreadFactory) obj;
                Runnable runnable = (Runnable) this.argument;
                // Priority and policy are applied to the thread executing this wrapper before the
                // wrapped task starts, so the task runs under them; nothing here restores them
                // afterwards.
                android.os.Process.setThreadPriority(factory.threadPriority);
                StrictMode.ThreadPolicy threadPolicy = factory.threadPolicy;
                // A null policy leaves the thread's current StrictMode policy in place.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
        }
    }
}
