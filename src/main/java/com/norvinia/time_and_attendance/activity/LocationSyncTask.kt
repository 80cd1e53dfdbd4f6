package com.norvinia.time_and_attendance.activity

import android.util.Log
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.heartland.mobiletime.R
import campaigns.CampaignContent
import completable.CompletableCreator
import components.ComponentCreator
import components.ComponentLookup
import components.LazyValue
import concurrent.MainThreadExecutor
import deferred.DeferredValue
import deferred.ValueProvider
import functions.Mapper
import functions.ValueConsumer
import java.util.concurrent.ScheduledExecutorService
import locationstore.LocationQuery
import logging.InAppLog
import maybe.MaybeCreator
import operators.EmptyMaybe
import reactive.CompletableTask
import reactive.MaybeResult
import reactive.MaybeTask
import rollouts.RolloutsSubscriber
import schedulers.SchedulerPool
import sdk.pendo.io.actions.PendoCommand
import sdk.pendo.io.actions.handlers.PendoGlobalCommandHandler
import sdk.pendo.io.d6.e_2
import storage.LocalDatabase
import strings.StringFormatter
import app.support.AppUtils
import tracking.LocationInfo
import tracking.LocationUpdateAdapter

// run selects which of the merged actions this instance performs.
class LocationSyncTask2(@JvmField val run: Int) : ComponentCreator, DeferredValue.Handler, ValueConsumer, Mapper, MaybeTask, e_2, CompletableTask {

    /**
     * The handler argument is ignored; only run is kept.
     */
    constructor(handler: Any?, run: Int) : this(run)

    /**
     * Run 4 logs the value as a string event. Every other value passes it to the global command
     * handler.
     */
    override fun accept(t: Any) {
        when (run) {
            4 -> InAppLog.debug("Event Triggered: " + (t as String))
            else -> PendoGlobalCommandHandler.c(t as PendoCommand)
        }
    }

    /**
     * Always returns the shared MainThreadExecutor, whatever the container holds.
     */
    override fun create(container: ComponentLookup): Any {
        val lazyExecutor: LazyValue<ScheduledExecutorService> = ExecutorsRegistrar.a
        return MainThreadExecutor.INSTANCE
    }

    override fun apply(t: Any): Any {
        val content = t as CampaignContent
        // Only the first four message kinds can be displayed.
        return when (content.getContent().getMessageCase().ordinal) {
            // These are enum ordinals, so reordering the message-case enum changes which messages
            // pass. Filtered messages complete the Maybe with no value.
            0, 1, 2, 3 -> MaybeResult.just(content)
            else -> {
                InAppLog.debug("Filtering non-displayable message")

                EmptyMaybe.INSTANCE
            }
        }

    }

    /**
     * Uploads each stored location for the current employee one at a time and blocks the calling
     * thread on every request.
     */
    override fun subscribe(emitter: CompletableCreator.Emitter) {
        val mContext = MyApplication.instance.applicationContext

        val locationDao = AppDataBase.DatabaseProvider.getDatabase(mContext)?.locationDao
        val locations: ArrayList<LocationInfo>? = if (locationDao != null) {
            locationDao.get_location(GhModelEmployee.getCompanyEmployeeId())
        } else {
            null
        }

        locations?.let {
            for (location in locations) {
                // blockingGet rethrows a request error, which ends the loop and leaves subscribe
                // before onComplete.
                val punchObj = GhDataService.updateLocation(location).subscribeOn(SchedulerPool.IO).blockingGet() as RestResponse
                // An upload counts as successful only when the success flag is set and data is
                // present.
                if (punchObj.isSuccess && punchObj.data != null) {
                    try {
                        // The sent flag is set on the object first, and the transaction below
                        // persists it.
                        location.issent = true
                        val locationQuery: LocationQuery = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!.locationDao!!
                        val db: LocalDatabase = locationQuery.database as AppDataBase_Impl
                        db.assertNotSuspending()
                        // endTransaction in finally rolls the update back unless
                        // setTransactionSuccessful was reached.
                        db.beginTransaction()
                        try {
                            (locationQuery.updateAdapter as LocationUpdateAdapter).handle(location)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        PunchLocationManager.sendPendingLocations()
                        PunchLocationManager.sendLocationHistory()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    // Sync failed: record an analytics event
                    val companion = MyApplication.Companion
                    val category = getAppString(companion, R.string.category_data)
                    AppUtils.logAnalyticsEvent(
                        0L,
                        category,
                        StringFormatter.join(AppInstanceHelper.checkedApp(category, "getString(...)", companion)
                            .getString(R.string.type_error), " ", getAppString(companion, R.string.syncpunchlocations)),
                        BuildInfoTypeAdapter2.getStringResource(companion, "getString(...)", R.string.ghpunchmanager))
                }
            }
        }
        // This runs even when there is no DAO or no stored location.
        PunchLocationManager.sendPendingLocations()
        PunchLocationManager.sendLocationHistory()
        emitter.onComplete()
    }

    override fun subscribe(emitter: MaybeCreator.Emitter) {
    }

    /**
     * Registers the rollouts subscriber. The debug line is written only when the tag is loggable
     * at DEBUG.
     */
    override fun handle(remoteConfigController: ValueProvider) {
        (remoteConfigController.get() as RolloutsSubscriber).register()
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    companion object {
        @JvmStatic
        fun getAppString(instance: MyApplication.Companion, kpi: Int): String = instance.instance.resources.getString(kpi)

        @JvmStatic
        fun concatStrings(field: String, app: String, user: String, type: String, fid: String): String = field + app + user + type + fid
    }
}
