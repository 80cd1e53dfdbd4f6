/*
 * Function that for kind 0 passes a REST response to the portal login fragment's password reset
 * callback, and for any other kind looks up the entry's e field through the owner's a.b and
 * returns the result.
 */
package com.norvinia.time_and_attendance.fragment.login;

import com.norvinia.time_and_attendance.network.RestResponse;

import state.g1_2;
import state.h1_2;

public final class LoginFunction implements yi.l_2 {
    public final int kind;
    public final Object target;

    public LoginFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return HeartlandPortalLoginFragment.showPasswordResetCallback((HeartlandPortalLoginFragment) this.target, (RestResponse) obj);
            default:
                g1_2 owner = (g1_2) this.target;
                h1_2 entry = (h1_2) obj;
                return owner.a.b(entry.e);
        }
    }
}
