/*
 * Stateless click listener that passes every clicked view to BaseESSFragment.ignoreClick.
 */
package com.norvinia.time_and_attendance.fragment.ess;

import android.view.View;

public final class EssClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BaseESSFragment.ignoreClick(view);
    }
}
