/*
 * Runs one of three actions on a stored object chosen by an integer code. Codes 0 and 1 pass the
 * object to static login and fragment-host handlers, and any other code updates a SyncFlags object
 * in place.
 */
package com.norvinia.time_and_attendance.activity;

import host.FragmentHostActivity;

import sync.SyncFlags;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object job;

    public ActionRunnable(Object obj, int action) {
        this.action = action;
        this.job = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object obj = this.job;
        switch (action) {
            case 0:
                LoginNativeActivity.hideSpinnersAfterPassword((LoginNativeActivity) obj);
                break;
            case 1:
                FragmentHostActivity.handlePendingWork((FragmentHostActivity) obj);
                break;
            default:
                SyncFlags syncFlags = (SyncFlags) obj;
                boolean running = syncFlags.running;
                // running stays true only when no stop was requested, so true with stopRequested
                // true becomes false.
                if (running && syncFlags.stopRequested) {
                    running = false;
                }
                syncFlags.running = running;
                break;
        }
    }
}
