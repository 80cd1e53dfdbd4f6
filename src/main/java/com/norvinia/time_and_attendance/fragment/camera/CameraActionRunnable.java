/*
 * Runnable whose kind picks which helper receives target, cast to that helper's owner type. Kinds
 * 0 to 2 go to static helpers on the camera, ESS and portal-login fragments; any other kind goes
 * to PendoFloatingVisualGuideView.c.
 */
package com.norvinia.time_and_attendance.fragment.camera;

import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;

import sdk.pendo.io.views.custom.PendoFloatingVisualGuideView;

public final class CameraActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind, the reverse of the argument order used by CameraActionInvoker2.
     */
    public CameraActionRunnable(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseCameraFragment.bindBackButtonClick((BaseCameraFragment) target);
                return;
            case 1:
                BaseESSFragment.showAddNewAccountDialog((BaseESSFragment) target);
                return;
            case 2:
                HeartlandPortalLoginFragment.navigateToNextScreen((HeartlandPortalLoginFragment) target);
                return;
            default:
                PendoFloatingVisualGuideView.c((PendoFloatingVisualGuideView) target);
                return;
        }
    }
}
