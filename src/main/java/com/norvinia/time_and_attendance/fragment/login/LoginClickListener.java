/*
 * Click handler that for kind 0 passes the fragment and clicked view to the MFA code fragment's
 * click handler, and for any other kind calls t on an n_2 target, ignoring the view.
 */
package com.norvinia.time_and_attendance.fragment.login;

import android.view.View;

import gc.n_2;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LoginClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VerifyMFACodeFragment.onCreateViewClick((VerifyMFACodeFragment) this.target, view);
                return;
            default:
                ((n_2) this.target).t();
                return;
        }
    }
}
