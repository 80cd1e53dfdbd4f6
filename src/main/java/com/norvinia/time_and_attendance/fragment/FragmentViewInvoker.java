/*
 * Pairs a fragment with a View as a zero-argument callback: kind 0 sets up the web content
 * fragment's bottom buttons for that view, and any other kind runs the MFA fragment's back
 * handling with it.
 */
package com.norvinia.time_and_attendance.fragment;

import android.view.View;

import com.norvinia.time_and_attendance.fragment.login.VerifyMFACodeFragment;

import kotlin.jvm.functions.Function0;

public final class FragmentViewInvoker implements Function0 {
    public final int kind;
    public final BaseFragment fragment;
    public final View view;

    /**
     * The fragment must match the kind's class, because the cast happens only in invoke.
     */
    public FragmentViewInvoker(BaseFragment baseFragment, View view, int i) {
        this.kind = i;
        this.fragment = baseFragment;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WebContentFragment.access$setupBottomButtons((WebContentFragment) this.fragment, this.view);
            default:
                return VerifyMFACodeFragment.access$onBackPressed((VerifyMFACodeFragment) this.fragment, this.view);
        }
    }
}
