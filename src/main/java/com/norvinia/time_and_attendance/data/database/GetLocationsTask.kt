/*
 * Runs a location query off the main thread with the legacy `AsyncTask`. `doInBackground` reads
 * the locations for the key passed to `execute`. `onPostExecute` then reports only the result
 * count to the fragment, on the main thread.
 */
package com.norvinia.time_and_attendance.data.database

import android.os.AsyncTask
import listeners.LocationCallback
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment
import app.location.LocationInfo
import dao.LocationDao

class GetLocationsTask(
    private val locationDao: LocationDao,
    response: LocationInfoFragment
) : AsyncTask<String, Void, Unit>() {
    /**
     * This starts as an empty list and is replaced by the query result. If the database or DAO is
     * null, the result is null.
     */
    var locations: ArrayList<LocationInfo>? = ArrayList()
    private val callback: LocationCallback = response

    /**
     * `params[0]` is required, so calling `execute()` with no argument or with null throws here.
     */
    override fun doInBackground(vararg params: String?): Unit {
        locations = AppDataBase.DatabaseProvider
            .getDatabase(MyApplication.instance.applicationContext)
            ?.getLocationDao()
            ?.getLocations(params[0]!!)

        return Unit
    }

    override fun onPostExecute(result: Unit?) {
        super.onPostExecute(result)
        // A null result list makes the size passed to the callback null, not zero.
        callback.asyncTaskGetLocationsFinished(locations?.size)
    }
}
