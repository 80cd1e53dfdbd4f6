/*
 * Wraps a NavigationActivity and an integer code as a Runnable, so that either of two static
 * activity actions can be posted and run later.
 */
package com.norvinia.time_and_attendance.activity;

public final class NavigationActivityTask2 implements Runnable {

    public final int action;
    public final NavigationActivity activity;

    public NavigationActivityTask2(NavigationActivity navigationActivity, int action) {
        this.action = action;
        this.activity = navigationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        NavigationActivity navigationActivity = this.activity;
        switch (action) {
            case 0:
                NavigationActivity.openCameraForCapture(navigationActivity);
                break;
            // Code 0 opens the camera, and every other code calls onPersonalInfoChangedCallback.
            default:
                NavigationActivity.onPersonalInfoChangedCallback(navigationActivity);
                break;
        }
    }
}
