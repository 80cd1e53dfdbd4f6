/*
 * Runnable that runs one of two static steps on the captured portal login fragment, which each
 * step takes as its only argument: kind 0 handles the reset email response and any other kind
 * shows that the reset email was sent.
 */
package com.norvinia.time_and_attendance.fragment.login;

public final class HeartlandPortalLoginTask implements Runnable {
    public final int kind;
    public final HeartlandPortalLoginFragment fragment;

    public HeartlandPortalLoginTask(HeartlandPortalLoginFragment heartlandPortalLoginFragment, int i) {
        this.kind = i;
        this.fragment = heartlandPortalLoginFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                HeartlandPortalLoginFragment.hcmResetEmailResponseTask(this.fragment);
                return;
            default:
                HeartlandPortalLoginFragment.showResetEmailSentTask(this.fragment);
                return;
        }
    }
}
