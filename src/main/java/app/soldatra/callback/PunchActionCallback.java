package app.soldatra.callback;

import com.norvinia.time_and_attendance.views.PunchActionView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PunchActionCallback implements Function0<Unit> {
    @Override
    public Unit invoke() {
        // Reading the static field makes sure PunchActionView is initialized.
        int defaultValue = PunchActionView.DEFAULT_VALUE;

        // The result never depends on defaultValue, which is read and dropped.
        return Unit.INSTANCE;
    }
}
