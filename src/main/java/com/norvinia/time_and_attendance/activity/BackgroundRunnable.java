/*
 * Holds a target and a kind code, and on run() casts the target to the type its branch needs and
 * calls that class's static handler. Kinds 0 to 3 act directly on an activity or a fragment. Any
 * other kind treats the target as a Context and hands a DeferredActionRunnable to a new
 * single-thread executor, so that work runs off the calling thread.
 */
package com.norvinia.time_and_attendance.activity;

import android.content.Context;

import com.norvinia.time_and_attendance.fragment.BaseFragment;
import com.norvinia.time_and_attendance.fragment.WebContentFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs one of several actions, selected by kind.
public final class BackgroundRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * Target comes before kind here, the reverse of the field order. Callers must pass them in
     * this order.
     */
    public BackgroundRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final MainActivity mainActivity = (MainActivity) this.target;
                MainActivity.runStartLoginActivity(mainActivity);
                break;
            }
            case 1: {
                final BaseFragment baseFragment = (BaseFragment) this.target;
                BaseFragment.showMessageDialogIfActive(baseFragment);
                break;
            }
            case 2: {
                final WebContentFragment webContentFragment = (WebContentFragment) this.target;
                WebContentFragment.refreshContent(webContentFragment);
                break;
            }
            case 3: {
                final HeartlandPortalLoginFragment registrationFragment = (HeartlandPortalLoginFragment) this.target;
                HeartlandPortalLoginFragment.resumeAuthDataReceived(registrationFragment);
                break;
            }
            default: {
                // Runs the deferred action on a single background thread
                final Context context = (Context) this.target;
                // Zero core threads, at most one worker, zero keep-alive and an unbounded queue.
                // Queued tasks run one at a time, and the worker thread ends as soon as the queue
                // is empty. Each run() of this branch builds its own executor, so separate runs do
                // not share a worker.
                final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // The Context is passed through unchanged, and 6 is the kind that
                // DeferredActionRunnable itself switches on.
                final DeferredActionRunnable runnable = new DeferredActionRunnable(context, 6);
                executor.execute(runnable);
                break;
            }
        }
    }
}
