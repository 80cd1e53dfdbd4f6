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

import app.callbacks.CallbackAdapter
import history.LocationHistoryLoader
import app.login.SyncErrorHandler
import app.mapping.CustomFieldMapper
import app.mapping.LocaleTagParser
import app.mapping.PunchListMapper
import app.mapping.ServiceErrorMapper
import model.LocationInfo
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
import com.norvinia.time_and_attendance.fragment.MappingAdapter
import com.norvinia.time_and_attendance.fragment.feedback.ErrorConsumer
import com.google.android.gms.internal.measurement.n3_2
import com.heartland.mobiletime.R

import uh.i_2

/**
 * Process-wide location state. The LiveData fields let observers follow the last fix, the enabled
 * flag, and the pending and history lists.
 */
object PunchLocationManager {
    val lastLocation = MutableLiveData<Location>()
    val locationEnabled = MutableLiveData<Boolean>()
    val pendingLocations = MutableLiveData<List<LocationInfo>>()
    val locationHistory = MutableLiveData<List<LocationInfo>>()
    var service: GhLocationUpdatesService? = null

    val serviceConnection = LocationServiceConnection()
    var serviceBound = false

    /**
     * Binding callbacks for GhLocationUpdatesService. serviceBound is true only between a connect
     * and the next disconnect.
     */
    class LocationServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes the binder is that service's LocalBinder; any other binder throws
            // ClassCastException here.
            val binder = service as GhLocationUpdatesService.LocalBinder
            PunchLocationManager.service = binder.outer
            serviceBound = true

            // The delayed callback is posted only when fine location is already granted; without
            // it, connecting does nothing more.
            if (z2.a_2.a(
                    MyApplication.instance.applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Runs on the main looper 600 ms after connecting, not immediately.
                Handler(Looper.getMainLooper()).postDelayed(CallbackAdapter(1), 600)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clears the reference so later callers see no service once the connection drops.
            service = null
            serviceBound = false
        }
    }

    fun sendPendingLocations() {
        uh.b_2(LocationRecordLoader()).c(DispatchingConsumer(PunchListMapper(0), 7)).f(gi.a_2.b).d()
    }

    fun sendLocationHistory() {
        val ds = LocationHistoryLoader()
        uh.b_2(ds).c(GuideEventHandler(LocaleTagParser(0), 5)).f(gi.a_2.b).d()
    }

    fun saveLocation(location: Location) {
        val task = uh.b_2(ErrorHandlerAdapter(location, 6)).c(MappingAdapter(CustomFieldMapper(0), 6)).f(gi.a_2.b)

        task.a(th.d_2(ErrorConsumer(ServiceErrorMapper(0), 7), n3_2(4)))

        AppUtils.logAnalyticsEvent(
            0L,
            MyApplication.instance.resources.getString(R.string.category_data),
            MyApplication.instance.resources.getString(R.string.savepunchlocation),
            MyApplication.instance.resources.getString(R.string.ghpunchmanager)
        )
    }

    /**
     * LocationManager.isLocationEnabled needs API level 28 or later.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = MyApplication.instance.applicationContext.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager

        return locationManager.isLocationEnabled
    }

    /**
     * Returns the chain without a consumer; syncPunchLocations adds one and starts it.
     */
    fun fetchPunchLocations(): i_2 {
        return uh.b_2(LocationSyncTask(8)).c(NavigationActivityConsumer(5, LocationSyncFunction(1))).f(gi.a_2.b)
    }

    /**
     * Locks the object, so callers on different threads start a sync one at a time.
     */
    @Synchronized
    fun syncPunchLocations() {
        fetchPunchLocations().a(th.d_2(MultiTargetEventConsumer(SyncErrorHandler(1), 6), n3_2(4)))

        AppUtils.logAnalyticsEvent(
            0L,
            MyApplication.instance.resources.getString(R.string.category_data),
            MyApplication.instance.resources.getString(R.string.syncpunchlocations),
            MyApplication.instance.resources.getString(R.string.ghpunchmanager)
        )
    }
}
