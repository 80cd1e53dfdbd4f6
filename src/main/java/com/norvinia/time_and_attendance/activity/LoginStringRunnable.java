package com.norvinia.time_and_attendance.activity;

// Runs one of two LoginNativeActivity actions with two strings, selected by kind.
public final class LoginStringRunnable implements Runnable {

    public final int kind;
    public final LoginNativeActivity target;
    public final String arg;
    public final String arg2;

    /**
     * Both actions receive arg and arg2 in the same order. Kind 0 runs verifyRegistrationCode
     * and any other kind runs updatePassword.
     */
    public LoginStringRunnable(LoginNativeActivity target, String arg, String arg2, int kind) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                target.verifyRegistrationCode(arg, arg2);
                break;
            }
            default: {
                target.updatePassword(arg, arg2);
                break;
            }
        }
    }
}
