/*
 * Delivers fused location updates from a bound service that promotes itself to a foreground
 * service when its last client unbinds during continuous tracking while the user is clocked in.
 * onCreate builds two requests (a distance-filtered tracking request and a fast one for single
 * readings), creates a callback for each, and calls startService so the service keeps running
 * without a binding. Tracking readings go to the app's notification helper and location tracker
 * while the service is in the foreground; otherwise they are sent as local broadcasts. Fast
 * readings are always broadcast, and the fast request is then removed. Binding or rebinding drops
 * foreground state, and configChanging keeps an unbind caused by a configuration change from
 * promoting the service.
 */
package com.norvinia.time_attendance.location

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.heartland.mobiletime.R

class GhLocationUpdatesService : Service() {

    /**
     * Built by buildRequests using minDistanceMeters and registered with locationCallback by
     * requestLocationUpdates.
     */
    private var trackingRequest: LocationRequest? = null
    /**
     * Built together with trackingRequest, using 300 and 150 in place of 3000 and 1500 and a
     * distance of 0. It is paired with oneShotCallback.
     */
    private var fastRequest: LocationRequest? = null

    private var locationCallback: LocationCallback? = null
    private var oneShotCallback: LocationCallback? = null

    private var locationClient: FusedLocationProviderClient? = null

    /**
     * Set in onConfigurationChanged and reset in onBind and onRebind. While it is true, onUnbind
     * does not start foreground.
     */
    private var configChanging = false
    private var handler: Handler? = null

    /**
     * True from a successful requestOneShotUpdates until removeOneShotUpdates succeeds. Both
     * methods check it so their work is never done twice.
     */
    private var oneShotActive = false

    private val binder = LocalBinder()

    /**
     * Starts at 200 and is passed to buildRequests. setMinDistance replaces it and rebuilds the
     * requests.
     */
    private var minDistanceMeters = 200.0f

    /**
     * Replaces both requests with new objects, both set to PRIORITY_HIGH_ACCURACY. Anything
     * already registered keeps its old request until it is registered again, which setMinDistance
     * does for the tracking callback.
     */
    private fun buildRequests(minDistance: Float) {
        trackingRequest = LocationRequest().apply {
            k(3000L)
            j(1500L)
            l(minDistance)
            f = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        fastRequest = LocationRequest().apply {
            k(300L)
            j(150L)
            l(0.0f)
            f = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun onCreate() {
        locationClient = LocationServices.getFusedLocationProviderClient(this)

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val loc = locationResult.f() ?: return
                // A tracking result also ends any pending fast request. Because that clears
                // oneShotActive, the broadcast below carries false unless the removal threw
                // SecurityException.
                if (oneShotActive) removeOneShotUpdates()
                if (isServiceForeground(this@GhLocationUpdatesService)) {
                    // In the foreground path, readings with accuracy of 100 m or worse are
                    // dropped, so 99.5 passes and 100.0 does not. The broadcast path sends every
                    // reading.
                    if (loc.accuracy < 100.0f) {
                        MyApplication.getInstance().notificationHelper.updateNotification()
                        MyApplication.getInstance().locationTracker.onLocationChanged(loc)
                    }
                } else {
                    broadcastLocation(loc, oneShotActive)
                }
            }
            override fun onLocationAvailability(availability: LocationAvailability) {
                // Availability changes use the same action as locations but carry the availability
                // extra, so receivers tell the two apart by which extra is present.
                val intent = Intent("com.norvinia.time_attendance.broadcast")
                intent.putExtra("com.norvinia.time_attendance.availability", availability)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                isServiceForeground(this@GhLocationUpdatesService)
            }
        }

        oneShotCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                val loc = locationResult.f() ?: return
                // The broadcast is sent before removal, so the oneshot extra still reads true
                // while the fast request is active.
                broadcastLocation(loc, oneShotActive)
                removeOneShotUpdates()
            }
        }

        buildRequests(minDistanceMeters)
        checkLocationSettings()

        // The handler runs on its own thread. onDestroy empties its queue and quits its looper.
        val handlerThread = HandlerThread("GhLocationUpdatesService")
        handlerThread.start()
        handler = Handler(handlerThread.looper)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // startService throws IllegalStateException when the app may not start background
        // services. In that case startService is tried again 5000 ms later on the main thread's
        // looper (a startForegroundService would need startForeground, which only onUnbind calls).
        try {
            startService(Intent(applicationContext, GhLocationUpdatesService::class.java))
        } catch (ex: IllegalStateException) {
            Handler().postDelayed({ startService(Intent(applicationContext, GhLocationUpdatesService::class.java)) }, 5000L)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start intent with started_from_notification set to true removes the tracking callback
        // and stops the service. Any other start intent leaves it running.
        if (intent?.getBooleanExtra("com.norvinia.time_attendance.started_from_notification", false) == true) {
            stopTracking()
            stopSelf()
        }
        // START_NOT_STICKY means the system does not recreate the service after the process is
        // killed until something starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        // A client is now bound, so foreground state and its notification are removed.
        stopForeground(true)
        configChanging = false
        return binder
    }

    override fun onRebind(intent: Intent) {
        stopForeground(true)
        configChanging = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Only an unbind that is not part of a configuration change can promote the service.
        if (!configChanging) {
            if (GhModelEmployee.isContinuousTracking && GhModelEmployee.isClockedIn) {
                // From API 29 on, background location permission is required in addition to fine
                // and coarse. Below API 29, fine and coarse are enough.
                val hasPermissions = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED)
                    else -> (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED)
                }
                if (hasPermissions) {
                    // From API 29 on, the foreground service is declared with the location type.
                    // On both paths the resource id of tracking_notification_id serves as the
                    // notification id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(
                            R.string.tracking_notification_id,
                            MyApplication.getInstance().notificationHelper.getNotification()!!,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                        )
                    } else {
                        startForeground(
                                R.string.tracking_notification_id,
                                MyApplication.getInstance().notificationHelper.getNotification()
                            )
                    }
                }
            }
        }
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again, and onRebind also drops foreground state.
        return true
    }

    /**
     * Requests the last known location
     */
    private fun checkLocationSettings() {
        // A SecurityException from missing location permission is caught and ignored, here and in
        // the request and removal helpers below.
        try {
            locationClient!!.lastLocation.b { }
        } catch (ex: SecurityException) {
            //LOCATION PERMISSION REQUIRED
        }
    }

    /**
     * Stop location updates
     */
    private fun stopTracking() {
        try {
            locationCallback?.let { locationClient!!.removeLocationUpdates(it) }
            stopSelf()
        } catch (ex: SecurityException) {
            //LOCATION PERMISSION REQUIRED
        }
    }

    private fun removeOneShotUpdates() {
        // Returns early when no fast request is active. oneShotActive is cleared only if the
        // removal does not throw.
        if (!oneShotActive) return
        try {
            oneShotCallback?.let { locationClient!!.removeLocationUpdates(it) }
            oneShotActive = false
        } catch (ex: SecurityException) {
            //LOCATION PERMISSION REQUIRED
        }
    }

    private fun requestLocationUpdates() {
        try {
            // Callbacks arrive on the looper of the calling thread, taken from Looper.myLooper().
            trackingRequest?.let { req ->
                locationCallback?.let { cb ->
                    locationClient!!.requestLocationUpdates(req, cb, Looper.myLooper())
                }
            }
        } catch (ex: SecurityException) {
            //LOCATION PERMISSION REQUIRED
        }
    }

    private fun requestOneShotUpdates() {
        // A second call while a fast request is active does nothing, so the fast request is never
        // registered twice.
        if (oneShotActive) return
        try {
            fastRequest?.let { req ->
                oneShotCallback?.let { cb ->
                    locationClient!!.requestLocationUpdates(req, cb, Looper.myLooper())
                }
            }
            // Reached only when registering did not throw SecurityException.
            oneShotActive = true
        } catch (ex: SecurityException) {
            //LOCATION PERMISSION REQUIRED
        }
    }

    private fun broadcastLocation(loc: Location, oneShot: Boolean) {
        // Receivers filter on this action and read the location and oneshot extras.
        // LocalBroadcastManager keeps delivery inside the app.
        val intent = Intent("com.norvinia.time_attendance.broadcast")
        intent.putExtra("com.norvinia.time_attendance.location", loc)
        intent.putExtra("com.norvinia.time_attendance.oneshot", oneShot)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    override fun onDestroy() {
        // All pending handler work is dropped before the handler thread's looper is stopped.
        handler!!.removeCallbacksAndMessages(null)
        handler!!.looper.quitSafely()
        locationCallback?.let { locationClient!!.removeLocationUpdates(it) }
        // Acts only when oneShotActive is true.
        removeOneShotUpdates()
    }

    /**
     * Returns true if this is a foreground service.
     *
     */
    private fun isServiceForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans the running services for an entry with this class name and returns true only if
        // that entry is in the foreground. No match gives false.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (GhLocationUpdatesService::class.java.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    inner class LocalBinder : Binder()

    fun setMinDistance(meters: Float) {
        /**
         * An unchanged value returns early. For example, 200 when the value is already 200 does
         * nothing, while 50 removes the tracking callback, rebuilds both requests with 50 and
         * registers tracking again.
         */
        if (minDistanceMeters == meters) return
        minDistanceMeters = meters
        locationCallback?.let { locationClient!!.removeLocationUpdates(it) }
        buildRequests(meters)
        requestLocationUpdates()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Marks the next unbind as part of a configuration change, so onUnbind skips
        // startForeground.
        configChanging = true
    }
}
