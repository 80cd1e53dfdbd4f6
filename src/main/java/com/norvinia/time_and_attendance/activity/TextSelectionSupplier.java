/*
 * Returns the result of a handler chosen by kind. Kind 0 hides the update spinner on a
 * LoginNativeActivity, kind 1 calls support from an MFA fragment, and any other kind passes a
 * SelectionRegistrar to a text library helper.
 */
package com.norvinia.time_and_attendance.activity;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.SelectionRegistrar;

import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;

// Routes invoke() to one of several callbacks, selected by kind.
public final class TextSelectionSupplier implements yi.a_2 {
    public final Object target;
    public final int kind;

    /**
     * Target comes before kind, and its type depends entirely on kind.
     */
    public TextSelectionSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return LoginNativeActivity.hideUpdateSpinner((LoginNativeActivity) this.target);
            }
            case 1: {
                return SelectMFAFragment.callSupportPhone((SelectMFAFragment) this.target);
            }
            default: {
                // Every kind above 1 needs the target to be a SelectionRegistrar.
                return BasicTextKt.c((SelectionRegistrar) this.target);
            }
        }
    }
}
