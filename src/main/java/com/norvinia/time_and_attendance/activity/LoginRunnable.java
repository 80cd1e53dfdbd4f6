/*
 * Captures an activity and a boolean, and on run() hands them to the update dialog handler of
 * LoginNativeActivity or NavigationActivity, chosen by kind.
 */
package com.norvinia.time_and_attendance.activity;

// Runs the update dialog action of LoginNativeActivity or NavigationActivity, selected by kind.
public final class LoginRunnable implements Runnable {

    public final int kind;
    public final boolean flag;
    public final BaseActivity target;

    /**
     * Arguments come as flag, target, kind. Kind 0 needs a LoginNativeActivity, and any other kind
     * needs a NavigationActivity.
     */
    public LoginRunnable(boolean flag, BaseActivity target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                LoginNativeActivity.runShowUpdateDialog((LoginNativeActivity) target, flag);
                break;
            }
            default: {
                // This handler takes the flag first and the activity second, the opposite order
                // from kind 0.
                NavigationActivity.showUpdateDialogFor(flag, (NavigationActivity) target);
                break;
            }
        }
    }
}
