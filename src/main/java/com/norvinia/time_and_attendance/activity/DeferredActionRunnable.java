package com.norvinia.time_and_attendance.activity;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ProgressSpinner;

import com.norvinia.time_and_attendance.fragment.WebContentFragment;
import com.norvinia.time_and_attendance.fragment.login.LoginNativeFragment;

import de.o_2;

import app.sync.j_2;

import qe.i_2;

import sdk.pendo.io.Pendo;
import sdk.pendo.io.PendoInternal;

/**
 * Runs a deferred action chosen by kind. The target must have the type that kind casts it to.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * This constructor always selects kind 4 and keeps only the target.
     */
    public DeferredActionRunnable(j_2.c_2 target, i_2 context, o_2.b_2 measureSpecs) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NavigationActivity.onEssRolesDialogRefresh((NavigationActivity) target);
                return;
            case 1:
                WebContentFragment.runPendingAction((WebContentFragment) target);
                return;
            case 2:
                LoginNativeFragment.handleWebViewReady((LoginNativeFragment) target);
                return;
            case 3:
                {
                    ProgressSpinner progressSpinner = (ProgressSpinner) target;
                    try {
                        androidx.fragment.app.p_2 activity = progressSpinner.activity;
                        // Dismisses only while the host is an AppCompatActivity that is not
                        // finishing. A missing host or any other host type skips the dismiss.
                        if (activity != null && activity instanceof AppCompatActivity
                                && !((AppCompatActivity) activity).isFinishing()) {
                            Dialog dialog = progressSpinner.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Dismiss failures are ignored
                    }
                    return;
                }
            case 4:
                // Throws a NullPointerException after the type check
                ((j_2.c_2) target).getClass();
                throw null;
            case 5:
                PendoInternal.f((Pendo.PendoOptions) target);
                return;
            // Kinds 6 and above expect a Context target.
            default:
                androidx.profileinstaller.c_2.b((Context) target, new v4.j_2(), androidx.profileinstaller.c_2.a, false);
                return;
        }
    }
}
