package com.norvinia.time_and_attendance.activity;

import app.support.AppUtils;
import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;

// Routes an error to one of two handlers, selected by kind.
public final class ThrowableConsumerFunction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final Object target;

    public ThrowableConsumerFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg0) {
        // Kind 0 goes to NavigationActivity and every other kind to BaseViewFragment. arg0 is cast
        // to Throwable for kind 0; BaseViewFragment's handler ignores it.
        switch (this.kind) {
            case 0: {
                NavigationActivity.checkEssUserRolesAction2((NavigationActivity) this.target, (Throwable) arg0); return kotlin.Unit.INSTANCE;
            }
            default: {
                BaseViewFragment fragment = (BaseViewFragment) this.target;
                AppUtils.logAnalyticsEvent(0L, fragment.getString(R.string.category_ui),
                    fragment.getString(R.string.type_error), fragment.getString(R.string.clockoutfragment));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
