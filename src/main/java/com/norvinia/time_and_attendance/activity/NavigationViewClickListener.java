/*
 * Forwards each view click straight to NavigationActivity.onPermissionsDeniedView and holds no
 * state of its own.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.View;

public final class NavigationViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        NavigationActivity.onPermissionsDeniedView(view);
    }
}
