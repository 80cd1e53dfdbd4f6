package compat.trace;

import android.os.Trace;

public final class TraceSection {

    // Starts a trace section, cutting the name down to 127 characters.
    public static void beginSection(String sectionName) {
        final int maxLength = 127;
        // A null name throws NullPointerException here; the cut can split a surrogate pair.
        Trace.beginSection(sectionName.length() > maxLength ? sectionName.substring(0, maxLength) : sectionName);
    }
}
