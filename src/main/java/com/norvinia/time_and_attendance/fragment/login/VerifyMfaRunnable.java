/*
 * Runnable whose kind is fixed by the constructor used: the fragment constructor sets kind 0,
 * which runs the MFA fragment's verify-failed step, and the task constructor sets kind 1.
 */
package com.norvinia.time_and_attendance.fragment.login;

import qe.i_2;

public final class VerifyMfaRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public VerifyMfaRunnable(VerifyMFACodeFragment verifyMFACodeFragment) {
        this.kind = 0;
        this.target = verifyMFACodeFragment;
    }

    public VerifyMfaRunnable(me.j_2.b_2 task, i_2 value) {
        this.kind = 1;
        this.target = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                VerifyMFACodeFragment.verifyFailedTask((VerifyMFACodeFragment) obj);
                return;
            // Kind 1, set only by the second constructor, reaches this branch.
            default:
                // This variant has no implementation and always fails.
                throw null;
        }
    }
}
