/*
 * Runnable counterpart of the kind-dispatch callbacks, for actions that are posted to run later
 * and produce no result: kinds 0 to 4 run a fragment or WebView action on the stored target. The
 * second constructor fixes kind 5 for a Connection listener.
 */
package com.norvinia.time_and_attendance.fragment;

import android.webkit.WebView;

import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment$onCreateView$1;

import app.sync.Connection;

import qe.Message;

public final class FragmentRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentRunnable2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                LocationInfoFragment.showNoInternetMessage((LocationInfoFragment) obj);
                return;
            case 1:
                Object obj2 = this.target;
                PhotoConfirmationFragment.hideProfileImageLoading((PhotoConfirmationFragment) obj2);
                return;
            case 2:
                Object obj3 = this.target;
                PunchInfoFragment.showNoInternetMessage((PunchInfoFragment) obj3);
                return;
            case 3:
                Object obj4 = this.target;
                FeedbackSelectionFragment.hideLoadingIndicator((FeedbackSelectionFragment) obj4);
                return;
            case 4:
                Object obj5 = this.target;
                HeartlandPortalLoginFragment$onCreateView$1.onPageFinished$lambda$0((WebView) obj5);
                return;
            default:
                // This variant has no runnable action and always fails.
                Connection.Listener listener = (Connection.Listener) this.target;
                // getClass on the cast listener throws NullPointerException first if the target is
                // null, before the explicit throw.
                listener.getClass();
                throw null;
        }
    }

    /**
     * Only the listener is kept and kind is set to 5, so run always takes the default branch; the
     * message argument is not stored.
     */
    public FragmentRunnable2(Connection.Listener listener, Message message) {
        this.kind = 5;
        this.target = listener;
    }
}
