/*
 * Adapts a one-argument function call to one of several error handlers, chosen by kind. Kinds 0
 * and 1 pass the argument as a Throwable to static handlers on a screen. Kind 2 logs a failed
 * login and shows a server error message on a view. Any other kind treats the target as a
 * function, calls it, and merges the result into shared state under a lock.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.application.MyApplication;
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment;

// Routes invoke(Object) to one of several handlers, selected by kind.
public final class ErrorHandlingFunction implements yi.l_2 {

    public final int kind;

    public final Object target;

    public ErrorHandlingFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                NavigationActivity activity = (NavigationActivity) this.target;
                // For kinds 0 to 2 the argument must be a Throwable (or null); anything else
                // throws ClassCastException.
                return NavigationActivity.invokeLogoutError(activity, (Throwable) obj);
            }
            case 1: {
                PunchInfoFragment fragment = (PunchInfoFragment) this.target;
                return PunchInfoFragment.onSyncPunchesError(fragment, (Throwable) obj);
            }
            case 2: {
                // Logs the login failure and reports a server error to the view
                el.y viewRef = (el.y) this.target;
                Throwable error = (Throwable) obj;
                StringBuilder logBuffer = hl.t_2.a;
                MyApplication.Companion companion = MyApplication.Companion;
                // The UI category string is read once and used both as the log category and as the
                // receiver for requireInstance.
                String category = ResourceStrings.getString(companion, com.heartland.mobiletime.R.string.category_ui);
                // The message is the login string, a space, then the error's message. A null error
                // gives null in that last part instead of throwing.
                hl.t_2.l(0L, category,
                        al.a_2.b(NonNullChecks.requireInstance(category, "getString(...)", companion)
                        .getString(com.heartland.mobiletime.R.string.login), " ", error != null ? error.getMessage() : null),
                        CheckedResourceStrings.getString(companion, "getString(...)", com.heartland.mobiletime.R.string.loginpresenter));
                ((kl.f_2) viewRef.a)
                        .handleError(companion.getInstance()
                        .getString(com.heartland.mobiletime.R.string.server_error));
                // Kind 2 always returns the same constant, after the error has been passed to the
                // view.
                return li.w_2.a;
            }
            default: {
                // The target is itself a one-argument function. Its result on obj is taken as the
                // snapshot.
                p0.g_2 snapshot = (p0.g_2) ((yi.l_2) this.target).invoke((p0.k) obj);
                // The shared field d is read and replaced while holding the lock on c, so two
                // concurrent calls cannot both start from the same old value and lose one update.
                synchronized (p0.l_2.c) {
                    p0.l_2.d = p0.l_2.d.g(snapshot.g());
                    li.w_2 unit = li.w_2.a;
                }
                // The caller gets back the snapshot the target produced, not the merged state.
                return snapshot;
            }
        }
    }
}
