/*
 * Runnable that runs one of two steps on the captured portal login fragment: kind 0 checks the
 * email and any other kind runs the execute step of HeartlandPortalLoginFragment$onCreateView$2.
 */
package com.norvinia.time_and_attendance.fragment.login;

public final class LoginRunnable implements Runnable {
    public final int kind;
    public final HeartlandPortalLoginFragment fragment;

    public LoginRunnable(HeartlandPortalLoginFragment heartlandPortalLoginFragment, int i) {
        this.kind = i;
        this.fragment = heartlandPortalLoginFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                HeartlandPortalLoginFragment.checkEmailTask(this.fragment);
                return;
            default:
                HeartlandPortalLoginFragment$onCreateView$2.execute(this.fragment);
                return;
        }
    }
}
