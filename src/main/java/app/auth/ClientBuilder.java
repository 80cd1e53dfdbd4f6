package app.auth;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends t9.a_2.a_3 {
    @Override
    public final t9.a_2.f_2 a(Context context, Looper looper, v9.d_2 settings, Object options, t9.d_2.a_2 callbacks, t9.d_2.b_2 failureListener) {
        // The cast throws ClassCastException unless options is null or a NoOpOptions.
        NoOpOptions noOpOptions = (NoOpOptions) options;
        throw null;
    }
}
