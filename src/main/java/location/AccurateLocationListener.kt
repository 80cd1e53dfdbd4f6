package location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object AccurateLocationListener : LocationListener {
    val lock = ReentrantLock()
    val locationFound = lock.newCondition()
    var bestLocation: Location? = null

    // Keeps the first fix more accurate than 50 m and wakes a waiting thread.
    override fun onLocationChanged(location: Location) {
        // Only the first fix under 50 m is kept, and later fixes are ignored until bestLocation is
        // set back to null.
        if (bestLocation == null && location.accuracy < 50) {
            lock.withLock { // This piece of code gets executed after the given lock is acquired and will be automatically released when the block completes
                bestLocation = location
                // signal wakes one thread waiting on locationFound, and the lock is held here as
                // signal requires.
                locationFound.signal()
            }
        }
    }

    override fun onStatusChanged(str: String, i: Int, bundle: Bundle) {}

    override fun onProviderEnabled(str: String) {}

    override fun onProviderDisabled(str: String) {}
}
