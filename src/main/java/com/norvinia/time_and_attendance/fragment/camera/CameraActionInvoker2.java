/*
 * Wraps one of four actions as a no-argument function: kind picks the branch, and target and extra
 * are cast to the types that branch needs, so a mismatched pair fails with ClassCastException only
 * when invoke runs. Kinds 0 to 2 return whatever static helpers on the camera, forgot-password and
 * MFA fragments return. Any other kind passes elements held by an e0_2 to an ElementConsumer and
 * returns UnitResult.INSTANCE.
 */
package com.norvinia.time_and_attendance.fragment.camera;

import android.graphics.Bitmap;
import android.view.View;

import androidx.collection.e0_2;
import androidx.collection.l0_2;

import com.norvinia.time_and_attendance.fragment.login.forgotpassword.ForgotPasswordVerificationCodeFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;

import state.ElementConsumer;

import core.UnitResult;

import kotlin.jvm.functions.Function0;

public final class CameraActionInvoker2 implements Function0 {
    /**
     * Any value above 2 takes the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public CameraActionInvoker2(int i, Object target, Object extra) {
        this.kind = i;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BaseCameraFragment.recycleAndExit((Bitmap) target, (BaseCameraFragment) extra);
            case 1:
                return ForgotPasswordVerificationCodeFragment.onResendCodeClick((View) target, (ForgotPasswordVerificationCodeFragment) extra);
            case 2:
                return SelectMFAFragment.handleBackToLogin((SelectMFAFragment) target, (View) extra);
            default:
                l0_2 map = (e0_2) target;
                ElementConsumer consumer = (ElementConsumer) extra;
                Object[] tab = map.b;
                long[] ctrlDeal = map.a;
                // i is the index of the last group read; with fewer than two longs in ctrlDeal it
                // is negative and nothing is consumed.
                int i = ctrlDeal.length - 2;
                // Walks the control bytes group by group and hands every occupied slot's element to the consumer.
                if (i >= 0) {
                    int idx = 0;
                    while (true) {
                        long blk = ctrlDeal[idx];
                        // A group whose masked value equals the constant is passed over whole,
                        // without testing its bytes.
                        if ((((~blk) << 7) & blk & -9187201950435737472L) != -9187201950435737472L) {
                            // n is 8 before index i and 7 at index i, because ~(idx - i) has its
                            // sign bit set only when idx equals i; with three longs, group 0
                            // covers slots 0 to 7 and group 1 slots 8 to 14.
                            int n = 8 - ((~(idx - i)) >>> 31);
                            for (int j = 0; j < n; j++) {
                                if ((255 & blk) < 128) {
                                    consumer.consume(tab[(idx << 3) + j]);
                                }
                                // The shift brings the next slot's byte into the low eight bits,
                                // so the slot at idx * 8 + j lines up with byte j.
                                blk >>= 8;
                            }
                            if (n != 8) {
                                break;
                            }
                        }
                        // Ends the walk when the last group was passed over by the group test and
                        // never reached the n != 8 break.
                        if (idx == i) {
                            break;
                        }
                        idx++;
                    }
                }
                return UnitResult.INSTANCE;
        }
    }
}
