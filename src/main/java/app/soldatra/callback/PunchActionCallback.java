package app.soldatra.callback;

import com.norvinia.time_and_attendance.views.PunchActionView;

import li.w_2;

public final class PunchActionCallback implements yi.a_2 {
    @Override
    public Object invoke() {
        // Reading the static field makes sure PunchActionView is initialized.
        int defaultValue = PunchActionView.DEFAULT_VALUE;

        // The result never depends on defaultValue, which is read and dropped.
        return w_2.a;
    }
}
