/*
 * Answers invoke() by casting the stored target for the chosen kind and returning whatever that
 * handler returns. Kinds 0 to 3 call static handlers on app screens. Kind 4 resumes a waiting
 * frame continuation held by the object it is given. Kinds 5 and up pass the target to library
 * helpers. A target that does not match its kind fails with ClassCastException inside invoke().
 */
package com.norvinia.time_and_attendance.activity;

import androidx.compose.foundation.AbstractClickableNode;
import androidx.compose.foundation.text.modifiers.SelectionController;

import com.norvinia.time_and_attendance.fragment.PersonalInfoFragment;
import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.login.registration.SelectMFAFragment;

import ij.i_2;

import java.util.concurrent.CancellationException;

// Routes invoke() to one of several callbacks, selected by kind.
public final class DispatchingCallable implements yi.a_2 {

    public final int kind;
    public final Object target;

    public DispatchingCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        // Kinds 0 to 6 each have a case, and every larger kind falls to the default branch.
        switch (this.kind) {
            case 0: {
                return LoginNativeActivity.dismissUpdateDialogTask((LoginNativeActivity) this.target);
            }
            case 1: {
                return PersonalInfoFragment.submitForm((PersonalInfoFragment) this.target);
            }
            case 2: {
                return BaseCameraFragment.exitActivityOnBack((BaseCameraFragment) this.target);
            }
            case 3: {
                return SelectMFAFragment.openPayrollPrivacy((SelectMFAFragment) this.target);
            }
            case 4: {
                // Resumes the frame clock awaiter, unless the recomposer is shutting down
                f0.k2_2 recomposer = (f0.k2_2) this.target;
                ij.h_2<li.w_2> continuation;
                // The pending continuation is taken and the state is checked under the same lock
                // on b, so both come from one consistent moment.
                synchronized (recomposer.b) {
                    continuation = recomposer.o();
                    // compareTo(...) <= 0 holds for ShuttingDown and for every state declared
                    // before it. In those states the exception is thrown, and the stored throwable
                    // d becomes its cause.
                    if (((f0.k2_2.d_2) recomposer.t.getValue()).compareTo(f0.k2_2.d_2.ShuttingDown) <= 0) {
                        Throwable cause = recomposer.d;
                        CancellationException err = new CancellationException("Recomposer shutdown; frame clock awaiter will never resume");
                        err.initCause(cause);
                        throw err;
                    }
                }
                // The continuation is resumed after the lock is released. A null result from o()
                // means nothing is waiting, and then nothing is resumed.
                if (continuation != null) {
                    i_2 kContinuation = (i_2) continuation;
                    li.w_2 resultUnit = li.w_2.a;
                    kContinuation.resumeWith(resultUnit);
                }
                // The same value is returned whether or not a continuation was resumed.
                return li.w_2.a;
            }
            case 5: {
                return b5.b_2.d((Object[]) this.target);
            }
            case 6: {
                return AbstractClickableNode.X((AbstractClickableNode) this.target);
            }
            default: {
                return SelectionController.c((SelectionController) this.target);
            }
        }
    }
}
