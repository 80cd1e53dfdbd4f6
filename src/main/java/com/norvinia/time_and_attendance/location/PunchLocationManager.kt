/*
 * Holds shared location state for punching and starts the background jobs that save, reload and
 * upload punch locations. LocationServiceConnection stores the bound GhLocationUpdatesService. If
 * fine location permission is granted at that moment, it also asks the service for a fix, so
 * refreshLocation does nothing until a bind has completed. The save, reload and sync methods each
 * build an RxJava Completable, run it on the IO scheduler and return at once. Failures go to a
 * handler and never reach the caller. service and serviceBound are written only by the connection
 * callbacks.
 */
package com.norvinia.time_and_attendance.location

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import history.LocationHistoryLoader
import app.login.SyncErrorHandler
import app.mapping.CustomFieldMapper
import app.mapping.LocaleTagParser
import app.mapping.PunchListMapper
import app.mapping.ServiceErrorMapper
import app.location.LocationInfo
import app.punch.LocationSyncFunction
import app.support.AppUtils
import app.tracking.LocationRecordLoader

import com.norvinia.time_and_attendance.activity.DispatchingConsumer
import com.norvinia.time_and_attendance.activity.GuideEventHandler
import com.norvinia.time_and_attendance.activity.LocationSyncTask
import com.norvinia.time_and_attendance.activity.MultiTargetEventConsumer
import com.norvinia.time_and_attendance.activity.NavigationActivityConsumer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.ErrorHandlerAdapter
import com.heartland.mobiletime.R

import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

object PunchLocationManager {
    val lastLocation = MutableLiveData<Location>()
    val locationEnabled = MutableLiveData<Boolean>()
    val pendingLocations = MutableLiveData<List<LocationInfo>>()
    val locationHistory = MutableLiveData<List<LocationInfo>>()
    /**
     * Set on connect and cleared on disconnect; while it is null, refreshLocation requests no fix.
     */
    var service: GhLocationUpdatesService? = null

    val serviceConnection = LocationServiceConnection()
    var serviceBound = false

    class LocationServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast assumes this connection is only bound to GhLocationUpdatesService in this
            // process; any other binder throws ClassCastException here.
            val binder = service as GhLocationUpdatesService.LocalBinder
            PunchLocationManager.service = binder.outer
            serviceBound = true

            // Permission is checked only at connect time; without it the service stays bound but
            // no fix is requested until refreshLocation is called.
            if (ContextCompat.checkSelfPermission(
                    MyApplication.instance.applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Runs on the main thread 600 ms after the connect callback and reads service
                // again then, so a disconnect in between makes it a no-op.
                Handler(Looper.getMainLooper()).postDelayed({ refreshLocation() }, 600)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            serviceBound = false
        }
    }

    /** The last fix the location service delivered (NavigationActivity saves it on LocationUpdateEvent). */
    val locationClient = LastLocationSource()

    class LastLocationSource {
        fun getLastLocation(): Location? = lastLocation.value
    }

    /** Asks the bound location service for one fresh fix (the clock-in/out screen's map and punch). */
    fun refreshLocation() {
        service?.startOneshotUpdates()
    }

    /** Opening the clock-in/out screen: a fresh fix for the map and the next punch. */
    fun startLocationUpdates() {
        refreshLocation()
    }

    /** Every location of the employee, newest first, read from Room by LocationRecordLoader (Location Info lists them). */
    fun onLocationsLoaded(locations: List<LocationInfo>?) {
        // postValue may be called from a background thread; a null list is posted as empty, and
        // several posts before the main thread runs deliver only the last.
        pendingLocations.postValue(locations ?: emptyList())
    }

    /** After each punch (PunchManager.submitPunch): reload the pending locations and upload the punch locations. */
    fun onPunchCompleted() {
        // Both calls only subscribe and return, so the two jobs run in parallel on IO threads and
        // may finish in either order.
        sendPendingLocations()
        syncPunchLocations()
    }

    fun sendPendingLocations() {
        // doOnError hands the failure to PunchListMapper(0), then the empty error consumer
        // swallows it.
        Completable.create(LocationRecordLoader()).doOnError { PunchListMapper(0).invoke(it) }.subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun sendLocationHistory() {
        val ds = LocationHistoryLoader()
        Completable.create(ds).doOnError { LocaleTagParser(0).invoke(it) }.subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun saveLocation(location: Location) {
        val task = Completable.create(ErrorHandlerAdapter(location, 6)).doOnError { CustomFieldMapper(0).invoke(it) }.subscribeOn(Schedulers.io())

        // A failure reaches CustomFieldMapper(0) first and then ServiceErrorMapper(0).
        task.subscribe({}, { ServiceErrorMapper(0).invoke(it) })

        // Logged as soon as the save is started, whether or not it later succeeds.
        AppUtils.logAnalyticsEvent(
            0L,
            MyApplication.instance.resources.getString(R.string.category_data),
            MyApplication.instance.resources.getString(R.string.savepunchlocation),
            MyApplication.instance.resources.getString(R.string.ghpunchmanager)
        )
    }

    fun isLocationEnabled(): Boolean {
        val locationManager = MyApplication.instance.applicationContext.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager

        // Reports the device-wide location setting, not whether this app holds location
        // permission; this property needs API level 28.
        return locationManager.isLocationEnabled
    }

    fun fetchPunchLocations(): Completable {
        // Returns a cold Completable: each subscription runs LocationSyncTask(8) again on the IO
        // scheduler.
        return Completable.create(LocationSyncTask(8)).doOnError { LocationSyncFunction(1).invoke(it) }.subscribeOn(Schedulers.io())
    }

    /**
     * The lock covers only subscribing and logging; the upload runs later on an IO thread, so two
     * calls can still overlap.
     */
    @Synchronized
    fun syncPunchLocations() {
        fetchPunchLocations().subscribe({}, { SyncErrorHandler(1).invoke(it) })

        AppUtils.logAnalyticsEvent(
            0L,
            MyApplication.instance.resources.getString(R.string.category_data),
            MyApplication.instance.resources.getString(R.string.syncpunchlocations),
            MyApplication.instance.resources.getString(R.string.ghpunchmanager)
        )
    }
}
