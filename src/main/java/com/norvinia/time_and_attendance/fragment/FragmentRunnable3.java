/*
 * Wraps a target object plus selector as a Runnable whose run() performs one target-specific UI
 * action. Targets are not always fragments: kind 3 expects an Activity and the default expects a
 * pendo YouTube player view.
 */
package com.norvinia.time_and_attendance.fragment;

import android.app.Activity;

import com.norvinia.time_and_attendance.fragment.camera.BaseCameraFragment;
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;

import sdk.pendo.io.views.custom.videoplayer.PendoYoutubePlayer;

public final class FragmentRunnable3
        implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The kind picks both the helper and the cast. Kinds 0 to 3 are explicit, and any other
        // value goes to PendoYoutubePlayer, so a mismatched target throws ClassCastException.
        switch (kind) {
            case 0:
                ProfilePhotoFragment.clearProfileImageAndNotify((ProfilePhotoFragment)(this.target));
                return;
            case 1:
                BaseCameraFragment.bindBackButtonExit((BaseCameraFragment)(this.target));
                return;
            case 2:
                BaseESSFragment.m099disableToolbarBack$lambda13((BaseESSFragment)(this.target));
                return;
            case 3:
                sdk.pendo.io.h9.z.c((Activity)(this.target));
                return;
            default:
                PendoYoutubePlayer.a((PendoYoutubePlayer)(this.target));
                return;
        }
    }
}
