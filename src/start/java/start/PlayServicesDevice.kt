package start

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's part under Robolectric: a phone with Google Play services installed. Robolectric's
 * device has no Play services package, so GoogleApiAvailability reports it missing; this shadow answers
 * as a phone that has them. Used with @Config(shadows = [PlayServicesDevice::class],
 * instrumentedPackages = ["com.google.android.gms.common"]).
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesDevice {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}
