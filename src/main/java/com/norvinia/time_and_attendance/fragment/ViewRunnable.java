/*
 * Wraps a target plus selector as a Runnable that performs one delayed UI step. The target may be
 * a fragment, a ContentLoadingProgressBar or a Toolbar, depending on the kind.
 */
package com.norvinia.time_and_attendance.fragment;

import android.view.View;

import androidx.appcompat.view.menu.h_2;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.norvinia.time_and_attendance.fragment.punch.BaseViewFragment;
import com.norvinia.time_and_attendance.fragment.ta.BaseTimesheetFragment;

public final class ViewRunnable implements Runnable {

    public final int kind;
    public final Object target;


    public ViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 have explicit cases; any other value treats the target as a Toolbar.
        switch (kind) {
            case 1:
                HeartlandPortalLoginFragment.m182showEmployeeNotFount$lambda6((HeartlandPortalLoginFragment) target);
                return;
            case 2:
                BaseViewFragment.m156onResume$lambda5((BaseViewFragment) target);
                return;
            case 3:
                BaseTimesheetFragment.m163showTimesheetErrorDelayed$lambda10((BaseTimesheetFragment) target);
                return;
            case 4: {
                View view = (ContentLoadingProgressBar) target;
                int ignored = ContentLoadingProgressBar.A;
                // 8 is View.GONE, so the progress bar is hidden and stops taking layout space.
                view.setVisibility(8);
                return;
            }
            case 0:
                PunchInfoFragment.m148scheduleDismissSpinner$lambda5((PunchInfoFragment) target);
                return;
            default: {
                // Collapses the toolbar's expanded action view; a missing presenter or a presenter
                // with no item leaves the toolbar unchanged.
                Toolbar.f_2 presenter = ((Toolbar) target).e1;
                h_2 item;
                if (presenter == null) {
                    item = null;
                } else {
                    item = presenter.s;
                }
                if (item != null) {
                    item.collapseActionView();
                }
            }
        }
    }
}
