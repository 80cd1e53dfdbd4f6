/*
 * Adapts a fragment plus selector into a one-argument function that passes its argument to a
 * fragment's static result handler.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.network.RestResponse;

public final class FragmentFunction
        implements yi.l_2 {

    public final int kind;
    public final BaseFragment fragment;

    public FragmentFunction(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
          // Kind 0 passes the value, cast to Throwable, to LocationInfoFragment.onSyncError. Every
          // non-zero kind passes it, cast to RestResponse, to
          // ForgotPasswordFragment.onHcmResponse.
          return kind != 0?
               (Object) com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment.onHcmResponse((com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordFragment) fragment, (RestResponse) value) :
               (Object) com.norvinia.time_and_attendance.fragment.LocationInfoFragment.onSyncError((LocationInfoFragment) fragment, (Throwable) value);
    }
}
