/*
 * Options value with no state: instances keep nothing, all compare equal and share one hash, so
 * any instance can stand in for DEFAULT.
 */
package app.auth;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class EmptyAuthOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    public static final EmptyAuthOptions DEFAULT = new EmptyAuthOptions(0);

    public EmptyAuthOptions() {}

    /**
     * The int argument is not stored.
     */
    public EmptyAuthOptions(int ignored) {}

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EmptyAuthOptions)) return false;
        // Each Objects.equal(null, null) is true, so equality comes down to the type check above.
        return Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is the same for every instance, which keeps hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{
                Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null
        });
    }
}
