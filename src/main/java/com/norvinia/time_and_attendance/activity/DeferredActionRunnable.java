package com.norvinia.time_and_attendance.activity;

import android.app.Dialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.ProgressSpinner;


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

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // (Kinds 0 to 2 ran handlers of NavigationActivity, WebContentFragment and
            // LoginNativeFragment that stand nowhere; nothing makes these kinds.)
            case 3:
                {
                    ProgressSpinner progressSpinner = (ProgressSpinner) target;
                    try {
                        androidx.fragment.app.FragmentActivity activity = progressSpinner.getActivity();
                        // Dismisses only while the host is an AppCompatActivity that is not
                        // finishing. A missing host or any other host type skips the dismiss.
                        if (activity != null && activity instanceof AppCompatActivity
                                && !((AppCompatActivity) activity).isFinishing()) {
                            Dialog dialog = progressSpinner.getDialog();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Dismiss failures are ignored
                    }
                    return;
                }
            // (Kinds 4, 5 and up were in-app-messaging, Pendo and profile-installer lambdas,
            // library code.)
            default:
                return;
        }
    }
}
