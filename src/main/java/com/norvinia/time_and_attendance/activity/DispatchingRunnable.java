/*
 * Holds a target and a kind code, and on run() casts the target for the chosen kind and calls one
 * static UI handler. The handlers inject a login web view error, finish a camera upload, show a
 * feedback success, refresh a timer label, or act on a floating button. A wrong target type for
 * the kind throws ClassCastException when run.
 */
package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;

import sdk.pendo.io.views.listener.FloatingListenerButton;

// Runs one of several actions, selected by kind.
public final class DispatchingRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * Target comes before kind in the arguments, the reverse of the field order.
     */
    public DispatchingRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kinds 0 to 3 have their own cases, and any other value takes the default branch.
        switch (this.kind) {
            case 0: {
                final LoginNativeActivity activity = (LoginNativeActivity) this.target;
                // This calls a static on the LoginNativeActivity$setupWebView$2 class, not on the
                // activity itself.
                LoginNativeActivity$setupWebView$2.injectMfaError(activity);
                break;
            }
            case 1: {
                final BaseCameraFragment fragment = (BaseCameraFragment) this.target;
                BaseCameraFragment.handleUploadDone(fragment);
                break;
            }
            case 2: {
                final FeedbackFragment fragment = (FeedbackFragment) this.target;
                FeedbackFragment.onSendSuccessUi(fragment);
                break;
            }
            case 3: {
                final BaseViewFragment fragment = (BaseViewFragment) this.target;
                BaseViewFragment.updateTimerText(fragment);
                break;
            }
            default: {
                final FloatingListenerButton button = (FloatingListenerButton) this.target;
                // The default branch requires the target to be a FloatingListenerButton.
                FloatingListenerButton.a(button);
                break;
            }
        }
    }
}
