/*
 * Wraps the fused location client with two requests: continuous tracking, and a one-shot request
 * for a single fast fix. onCreate builds both callbacks and requests, starts a worker thread, and
 * starts the service itself so it outlives its bound clients. While bound, it runs in the
 * background. On unbind, unless the unbind is caused by a configuration change, it becomes a
 * foreground location service when the employee is clocked in with continuous tracking and all
 * three location permissions are granted. Tracking fixes are broadcast locally when the service is
 * not in the foreground; otherwise, accurate fixes go to the tracker and notification. One-shot
 * fixes are always broadcast, and that callback then removes itself.
 */
package com.norvinia.time_and_attendance.location

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.Location
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.heartland.mobiletime.R
import app.session.UserSession

class GhLocationUpdatesService : Service() {
    /**
     * Set by onConfigurationChanged and reset on bind and rebind; while it is true, onUnbind skips
     * the foreground promotion so a rotation's unbind posts no notification.
     */
    private var changingConfiguration = false // flag for config change
    private var locationClient: FusedLocationProviderClient? = null
    private var trackingRequest: LocationRequest? = null
    private var trackingCallback: LocationCallback? = null
    /**
     * True from startOneshotUpdates until either callback delivers a fix and clears it; while it
     * is true, startOneshotUpdates does nothing.
     */
    private var oneshotActive = false
    private var oneshotRequest: LocationRequest? = null
    private var oneshotCallback: LocationCallback? = null
    private val binder = LocalBinder()
    /**
     * Looper handler of the worker thread; in this class it is only cleared and quit in onDestroy.
     */
    private var workerHandler: Handler? = null
    /**
     * Displacement in metres passed to configureRequests in onCreate; changing it later has no
     * effect until configureRequests runs again.
     */
    var smallestDisplacement = 200f

    /**
     * Action of every local broadcast sent here; the location, one-shot and availability extras
     * all ride on it.
     */
    private val BROADCAST_PUNCH_ACTION = "com.norvinia.time_and_attendance.broadcast"
    private val PUNCH_OPTION_CHECK = 2414


    fun checkLocationSettings() {
        try {
            locationClient!!.lastLocation.addOnCompleteListener { }
        } catch (security: SecurityException) { }
    }

    /**
     * Both requests use high accuracy. Tracking asks for a fix every 3000 ms (no faster than 1500
     * ms) and only after moving the given distance. One-shot asks every 300 ms (no faster than 150
     * ms) with displacement 0, so any fix counts. startTracking and startOneshotUpdates do nothing
     * while these requests are null.
     */
    fun configureRequests(smallestDisplacement: Float) {
        trackingRequest = LocationRequest().apply {
            setInterval(
                3000)
        }
        trackingRequest!!.setFastestInterval(1500)
        trackingRequest!!.setSmallestDisplacement(smallestDisplacement)
        trackingRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        oneshotRequest = LocationRequest().apply {
            setInterval(300)
        }
        oneshotRequest!!.setFastestInterval(150)
        oneshotRequest!!.setSmallestDisplacement(0f)
        oneshotRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    /**
     * Removes only the tracking callback; a pending one-shot registration stays. With the default
     * argument, the service also stops itself.
     */
    fun stopTracking(stopService: Boolean = true) {
        try {
            val callback = trackingCallback
            if (callback != null) {
                locationClient!!.removeLocationUpdates(callback)
            }
            if (stopService) stopSelf()
        } catch (security: SecurityException) { }
    }

    /**
     * Must run on a thread with a Looper: the `!!` on Looper.myLooper() throws, and only
     * SecurityException is caught. Updates are delivered on that looper.
     */
    fun startTracking() {
        try {
            val request = trackingRequest
            if (request != null) {
                val callback = trackingCallback
                if (callback != null) {
                    locationClient!!.requestLocationUpdates(request, callback, Looper.myLooper()!!)
                }
            }
        } catch (security: SecurityException) {
        }
    }

    /**
     * Unlike startTracking, this skips registration instead of throwing when the calling thread
     * has no Looper.
     */
    fun startOneshotUpdates() {
        if (!oneshotActive) {
            try {
                val request = oneshotRequest
                if (request != null) {
                    val callback = oneshotCallback
                    if (callback != null && Looper.myLooper() != null) {
                        locationClient!!.requestLocationUpdates(
                            request,
                            callback,
                            Looper.myLooper()!!
                        )
                    }
                }
                oneshotActive = true
            } catch (security: SecurityException) {
            }
        }
    }

    /**
     * Binding removes the foreground state and its notification, because a client is now attached.
     */
    override fun onBind(intent: Intent): IBinder {
        stopForeground(true)
        changingConfiguration = false
        return binder
    }

    /**
     * Marks the next unbind as caused by a configuration change so that onUnbind leaves the
     * service in the background.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changingConfiguration = true
    }

    override fun onCreate() {
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        trackingCallback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                // Passes the availability object to local receivers under the shared action.
                val availabilityIntent = Intent(BROADCAST_PUNCH_ACTION)
                availabilityIntent.putExtra("com.norvinia.time_and_attendance.availability", locationAvailability)
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(availabilityIntent)
                val manager = getSystemService("activity") as ActivityManager
                for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                    if (GhLocationUpdatesService::class.java.name == service.service.className && service.foreground) {
                        break
                    }
                }
            }

            override fun onLocationResult(result: LocationResult) {

                val locations = result.locations
                // The last entry in the batch is the newest fix; an empty batch gives null and
                // nothing happens.
                val location = if (locations.isEmpty()) null else locations[locations.size - 1] as Location?
                if (location != null) {
                    // A tracking fix also ends a pending one-shot. Because the flag is cleared
                    // here, the broadcast below then carries oneshot=false.
                    if (oneshotActive) {
                        try {
                            val callback = oneshotCallback
                            if (callback != null) {
                                locationClient!!.removeLocationUpdates(callback)
                            }
                            oneshotActive = false
                        } catch (security: SecurityException) {
                        }
                    }
                    val manager = getSystemService("activity") as ActivityManager
                    var serviceRunning = false
                    // Scans the running services to learn whether this service is currently in the
                    // foreground.
                    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                        if (GhLocationUpdatesService::class.java.name == service.service.className && service.foreground) {
                            serviceRunning = true
                            break
                        }
                    }

                    // not running in the foreground: hand the location over to the listeners
                    if (!serviceRunning) {
                        val oneshotActive = this@GhLocationUpdatesService.oneshotActive
                        val broadcastIntent = Intent(BROADCAST_PUNCH_ACTION)
                        broadcastIntent.putExtra("com.norvinia.time_and_attendance.location", location)
                        broadcastIntent.putExtra("com.norvinia.time_and_attendance.oneshot", oneshotActive)
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(broadcastIntent)
                        return
                    }

                    // Accuracy is in metres; for example, a 65 m fix is passed on, while a 120 m
                    // fix is dropped without notice.
                    if (location.getAccuracy() < 100){
                        MyApplication.instance.ghNotificationManager.updateTrackingNotification()
                        MyApplication.instance.ghLocationTracker.onLocationChanged(location)
                    }
                }
            }
        }
        // The one-shot callback broadcasts the newest fix, then unregisters itself so only one fix
        // is delivered per request.
        oneshotCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val locations = result.locations
                val location = if (locations.isEmpty()) null else locations[locations.size - 1] as Location?
                if (location != null) {
                    // Read before clearing, so the first fix after startOneshotUpdates is
                    // broadcast with oneshot=true.
                    val oneshotActive = this@GhLocationUpdatesService.oneshotActive
                    val broadcastIntent = Intent(BROADCAST_PUNCH_ACTION)
                    broadcastIntent.putExtra("com.norvinia.time_and_attendance.location", location)
                    broadcastIntent.putExtra("com.norvinia.time_and_attendance.oneshot", oneshotActive)
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(broadcastIntent)
                    if (this@GhLocationUpdatesService.oneshotActive) {
                        try {
                            val callback = oneshotCallback
                            if (callback != null) {
                                locationClient!!.removeLocationUpdates(callback)
                            }
                            this@GhLocationUpdatesService.oneshotActive = false
                        } catch (security: SecurityException) {
                        }
                    }
                }
            }
        }

        configureRequests(smallestDisplacement)

        checkLocationSettings()

        val handlerThread = HandlerThread(GhLocationUpdatesService::class.java.getSimpleName())
        handlerThread.start()
        workerHandler = Handler(handlerThread.getLooper())
        val serviceIntent = Intent(applicationContext, GhLocationUpdatesService::class.java)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        try {
            // Self-start makes this a started service, so it keeps running after clients unbind
            // until stopSelf. If starting throws IllegalStateException, one retry runs after 5000
            // ms on the main thread, where onCreate runs.
            startService(serviceIntent)
        } catch (stateException: IllegalStateException) {
            Handler().postDelayed({
                startService(Intent(applicationContext, GhLocationUpdatesService::class.java))
            }, 5000)
        }

    }

    override fun onDestroy() {
        // Drops queued work, lets the worker thread end once its queue drains, and unregisters
        // both location callbacks.
        workerHandler!!.removeCallbacksAndMessages(null)
        workerHandler!!.looper.quitSafely()
        trackingCallback?.let { locationClient!!.removeLocationUpdates(it) }
        oneshotCallback?.let { locationClient!!.removeLocationUpdates(it) }
    }

    override fun onRebind(intent: Intent) {
        // Called when a client binds once again with this service.
        // The service ceases to be a foreground service when that happens.
        stopForeground(true)
        changingConfiguration = false
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The notification's stop action arrives with this extra and ends tracking and the
        // service. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        if (intent != null && intent.getBooleanExtra("com.norvinia.time_and_attendance.started_from_notification", false)) {
            stopTracking()
            stopSelf()
        }
        return Service.START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        try {
            if (!changingConfiguration) {
                // Every condition must hold: continuous tracking, clocked in, a session flagged
                // isTa, and fine, coarse and background location permissions. Any exception,
                // including a null notification at the `!!`, is swallowed and leaves the service
                // in the background.
                if (GhModelEmployee.isContinuousTracking() && GhModelEmployee.isClockedIn() && UserSession.isTa) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        val trackingNotification: Notification? = MyApplication.instance.ghNotificationManager.getTrackingNotification()
                        startForeground(R.string.tracking_notification_id, trackingNotification!!, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
                    }
                }
            }
        } catch (ex: Exception) {
        }

        // Returning true makes the system call onRebind, which drops the foreground state, when a
        // client binds again.
        return true
    }

    /**
     * In-process clients get the service instance through outer and call its methods directly.
     */
    inner class LocalBinder : Binder() {
        val outer: GhLocationUpdatesService
            get() = this@GhLocationUpdatesService
    }
}
