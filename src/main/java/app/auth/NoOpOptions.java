/*
 * Options type with no fields, to which ClientBuilder.buildClient casts its options argument.
 */
package app.auth;

public final class NoOpOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
