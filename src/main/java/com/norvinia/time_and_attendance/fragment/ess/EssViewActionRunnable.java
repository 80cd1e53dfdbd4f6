/*
 * Runnable that hands its stored pair to one of two static calls and casts it only when run
 * executes. Kind 0 passes a PageErrorEvent and its BaseESSFragment to showHtmlErrorIfFailed; any
 * other kind passes target and a View to e_2.n.
 */
package com.norvinia.time_and_attendance.fragment.ess;

import android.view.View;

import events.PageErrorEvent;

public final class EssViewActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public EssViewActionRunnable(int i, Object target, Object extra) {
        this.kind = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseESSFragment.showHtmlErrorIfFailed((PageErrorEvent) target, (BaseESSFragment) extra);
                return;
            default:
                sdk.pendo.io.a8.e_2.n((sdk.pendo.io.a8.e_2) target, (View) extra);
                return;
        }
    }
}
