/*
 * Completable source that sends each stored location of the current employee to the server one at
 * a time. A location the server accepts is marked synced and written back inside a Room
 * transaction, then the pending and history sends run; a rejected one is logged as an analytics
 * error. Once the loop ends, the pending and history sends run again and the emitter completes.
 */
package com.norvinia.time_and_attendance.activity

import androidx.room.RoomDatabase
import app.location.LocationInfo
import app.support.AppUtils
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.database.AppDataBase_Impl
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.RestResponse
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import storage.LocationQuery
import storage.LocationUpdateAdapter

/**
 * Uploads the stored locations not yet sent; [run] is the variant number its creators pass.
 */
class LocationSyncTask(@JvmField val run: Int) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        val mContext = MyApplication.instance.applicationContext

        // A missing database or DAO leaves locations null, so the loop is skipped but the trailing
        // sends and completion still run.
        val locationDao = AppDataBase.DatabaseProvider.getDatabase(mContext)?.getLocationDao()
        val locations: ArrayList<LocationInfo>? = if (locationDao != null) {
            locationDao.getLocations(GhModelEmployee.companyEmployeeId)
        } else {
            null
        }

        locations?.let {
            for (location in locations) {
                // blockingGet blocks the subscribing thread for each upload in turn; an exception
                // it throws escapes subscribe, which Completable.create reports through onError,
                // and the remaining locations are not sent.
                val punchObj = GhDataService.updateLocation(location).subscribeOn(Schedulers.io()).blockingGet() as RestResponse
                // Success needs both isSuccess and non-null data; a successful response with null
                // data is logged as a failure.
                if (punchObj.isSuccess && punchObj.data != null) {
                    try {
                        // The flag is set before the update so the stored row records the location
                        // as synced.
                        location.syncFlag = true
                        // The !! throws if the database is null; the catch below prints the stack
                        // trace and the loop moves on to the next location.
                        val locationQuery: LocationQuery = AppDataBase.DatabaseProvider.getDatabase(MyApplication.instance.applicationContext)!!.getLocationDao()
                        val db: RoomDatabase = locationQuery.database as AppDataBase_Impl
                        db.assertNotSuspendingTransaction()
                        db.beginTransaction()
                        // endTransaction in finally rolls the update back if
                        // setTransactionSuccessful was not reached.
                        try {
                            (locationQuery.updateAdapter as LocationUpdateAdapter).handle(location)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        // These sends run after every accepted location, and again once after the
                        // loop.
                        PunchLocationManager.sendPendingLocations()
                        PunchLocationManager.sendLocationHistory()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    // Sync failed: record an analytics event
                    val companion = MyApplication.Companion
                    // The event label joins the type_error and syncpunchlocations strings with a
                    // single space.
                    val category = getAppString(companion, R.string.category_data)
                    AppUtils.logAnalyticsEvent(
                        0L,
                        category,
                        getAppString(companion, R.string.type_error) + " " + getAppString(companion, R.string.syncpunchlocations),
                        getAppString(companion, R.string.ghpunchmanager))
                }
            }
        }
        PunchLocationManager.sendPendingLocations()
        PunchLocationManager.sendLocationHistory()
        emitter.onComplete()
    }

    companion object {
        @JvmStatic
        fun getAppString(instance: MyApplication.Companion, kpi: Int): String = instance.instance.resources.getString(kpi)

        @JvmStatic
        fun concatStrings(field: String, app: String, user: String, type: String, fid: String): String = field + app + user + type + fid
    }
}
