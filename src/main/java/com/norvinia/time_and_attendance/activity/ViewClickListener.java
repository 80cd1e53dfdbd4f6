/*
 * Sends each click to NavigationActivity.delegateOnRequestPermissionsResult1 with the clicked
 * view, and keeps no state.
 */
package com.norvinia.time_and_attendance.activity;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    public ViewClickListener() {
    }

    @Override
    public void onClick(View v) {
        NavigationActivity.delegateOnRequestPermissionsResult1(v);
    }
}
