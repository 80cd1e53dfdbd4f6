/*
 * Runs the unsynced-punch query off the main thread with `AsyncTask`. `doInBackground` loads the
 * punches for the key passed to `execute`. `onPostExecute` then gives the fragment callback just
 * the count, on the main thread.
 */
package com.norvinia.time_and_attendance.data.database

import android.os.AsyncTask
import app.punch.Punch
import app.punch.PunchTimeSource
import listeners.PunchCallback
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.PunchInfoFragment

class GetPunchesTask(
    private val punchDao: PunchTimeSource,
    response: PunchInfoFragment
) : AsyncTask<String, Void, Unit>() {
    var punches: ArrayList<Punch>? = ArrayList()
    private val callback: PunchCallback = response

    /**
     * `params[0]` must be non-null. A null database or DAO makes the result list null.
     */
    override fun doInBackground(vararg params: String?): Unit {
        punches = AppDataBase.DatabaseProvider
            .getDatabase(MyApplication.instance.applicationContext)
            ?.getUserSessionDao()
            ?.getUnsyncedPunches(params[0]!!)

        return Unit
    }

    override fun onPostExecute(result: Unit?) {
        super.onPostExecute(result)
        // The size is null, not zero, when the query produced no list.
        callback.asyncTaskGetPunchesFinished(punches?.size)
    }
}
