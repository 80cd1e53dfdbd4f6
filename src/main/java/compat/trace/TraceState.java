package compat.trace;

import android.os.Trace;

public final class TraceState {

    // Returns true if tracing is enabled, otherwise false.
    public static boolean isTracing() {
        // Reads the platform state on every call; nothing is cached.
        return Trace.isEnabled();
    }
}
