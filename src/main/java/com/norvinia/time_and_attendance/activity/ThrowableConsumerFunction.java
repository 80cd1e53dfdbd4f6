package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;

// Routes an error to one of two handlers, selected by kind.
public final class ThrowableConsumerFunction implements yi.l_2 {

    public final int kind;
    public final Object target;

    public ThrowableConsumerFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg0) {
        // Kind 0 goes to NavigationActivity and every other kind to BaseViewFragment. arg0 is cast
        // to Throwable in both branches.
        switch (this.kind) {
            case 0: {
                return NavigationActivity.checkEssUserRolesError((NavigationActivity) this.target, (Throwable) arg0);
            }
            default: {
                return BaseViewFragment.showErrorMessage((BaseViewFragment) this.target, (Throwable) arg0);
            }
        }
    }
}
