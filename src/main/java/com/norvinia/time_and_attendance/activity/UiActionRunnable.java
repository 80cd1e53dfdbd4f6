/*
 * Runnable that picks one UI-side action by kind and casts the stored target to match it: kinds 0
 * to 2 call helpers on LoginNativeActivity, NavigationActivity and WorkViewFragment, kind 3 writes
 * a queue's items to SharedPreferences, and kinds 4 and up hand a view or view group to library
 * helpers.
 */
package com.norvinia.time_and_attendance.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.norvinia.time_and_attendance.fragment.punch.WorkViewFragment;

import sdk.pendo.io.actions.GuideTapOnManager;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                LoginNativeActivity.hideSpinnersAfterUpdate((LoginNativeActivity) target);
                return;
            case 1:
                NavigationActivity.handleNativeHcmBack((NavigationActivity) target);
                return;
            case 2:
                WorkViewFragment.hideButtonsIfAdded((WorkViewFragment) target);
                return;
            case 3:
                {
                    com.google.firebase.messaging.k0_2 queue = (com.google.firebase.messaging.k0_2) target;
                    // Persists the queued entries as one separator-joined string
                    synchronized (queue.d) {
                        SharedPreferences.Editor editor = queue.a.edit();
                        String b = queue.b;
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String item : queue.d) {
                            // Each item is followed by c, so the saved string ends with it: items
                            // a and b with c as a comma give a,b, and an empty d saves an empty
                            // string.
                            stringBuilder.append(item).append(queue.c);
                        }
                        // commit() writes synchronously before run() returns, all while the lock
                        // on d is still held; its boolean result is ignored.
                        editor.putString(b, stringBuilder.toString()).commit();
                        return;
                    }
                }
            case 4:
                GuideTapOnManager.a((ViewGroup) target);
                return;
            default:
                sdk.pendo.io.h9.t0_2.r((View) target);
                return;
        }
    }
}
