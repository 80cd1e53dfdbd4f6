/*
 * Google Play services client builder whose buildClient receives the context, looper, client
 * settings, options and connection callbacks; the options passed in must be NoOpOptions, because
 * they are cast to that type.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object options, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failureListener) {
        NoOpOptions noOpOptions = (NoOpOptions) options;
        throw null;
    }
}
