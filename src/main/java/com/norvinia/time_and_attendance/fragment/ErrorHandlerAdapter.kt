package com.norvinia.time_and_attendance.fragment

import android.content.Context
import android.location.Location
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.ta.BaseTimesheetFragment
import com.norvinia.time_and_attendance.network.GhDataService
import handlers.ErrorConsumer
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import java.util.TimeZone
import java.util.UUID
import app.punch.PunchManager
import app.location.LocationInfo

/**
 * The one-argument callbacks [ErrorHandlerAdapter.accept] hands the result to (the merged lambda
 * fragment/ResponseResultHandler is one; that class stays out of the build).
 */
private typealias ResponseResultHandler = (Any?) -> Any?

/**
 * Generic bridge that forwards each interface call to a target object.
 * The [kind] selects the call made by [accept]. As a CompletableOnSubscribe it saves a tracked
 * location (PunchLocationManager.saveLocation, kind 6): a Room row and the
 * "last_tracking_location" preference, then completes.
 */
class ErrorHandlerAdapter(
    val target: Any,
    val kind: Int
) : Consumer<Any>, Action, java.util.function.Function<Any?, Any?>, CompletableOnSubscribe {

    override fun apply(arg: Any?): Any? {
        val dispatcher = target as (Any?) -> Any?
        // The original forwarded through a Pendo SDK internal (PendoGateActivity.d), which only
        // invoked the function with the argument.
        return dispatcher.invoke(arg)
    }

    /**
     * Kind 1 has no branch, so it reaches the error consumer along with any unlisted kind.
     */
    override fun accept(dateResponse: Any) {
        when (kind) {
            0 -> PhotoConfirmationFragment.invokeSuccessCallback(target as ResponseResultHandler, dateResponse)
            2 -> FeedbackFragment.dispatchFeedbackResult(target as ResponseResultHandler, dateResponse)
            3 -> BaseTimesheetFragment.invokeEventHandler(target as ResponseResultHandler, dateResponse)
            4 -> (target as ResponseResultHandler).invoke(dateResponse)
            else -> GhDataService.invokeServerTimeErrorConsumer(target as ErrorConsumer, dateResponse)
        }
    }

    override fun subscribe(saveCallback: CompletableEmitter) {
        val location = target as Location
        // A "break" status is stored as a clock-out in the new-status field. The raw last status
        // is still kept in the final field.
        val newPunchStatus = if (GhModelEmployee.last_punch_status == "break") {
            PunchManager.punchTypeClockOut
        } else {
            GhModelEmployee.last_punch_status
        }
        // Seconds come from integer division, so 2,500 ms becomes 2 and the fraction is dropped.
        val locationData = LocationInfo(
            UUID.randomUUID().toString(),
            GhModelEmployee.company_employee_id,
            GhModelEmployee.company_id,
            location.latitude,
            location.longitude,
            System.currentTimeMillis() / 1000,
            TimeZone.getDefault().id,
            "Android",
            location.accuracy,
            false,
            GhModelEmployee.last_punch_uuid,
            newPunchStatus,
            GhModelEmployee.last_punch_uuid,
            GhModelEmployee.last_punch_status
        )

        val appContext = MyApplication.instance.applicationContext
        val db = AppDataBase.DatabaseProvider.getDatabase(appContext)
        // With no database the insert is skipped, but the location is still written to preferences
        // and the callback still runs.
        db?.getLocationDao()?.insert(locationData)

        val gson = GsonBuilder().create()
        val locationJson = gson.toJson(locationData)
        val editor = MyApplication.instance.getSharedPreferences(
            "LoginInfo",
            Context.MODE_PRIVATE
        ).edit()
        editor.putString("last_tracking_location", locationJson)
        // commit writes synchronously, so the stored location is on disk before the callback
        // fires.
        editor.commit()

        // Runs only after both writes; an exception in either one skips it.
        saveCallback.onComplete()
    }

    override fun run() {
        PunchInfoFragment.notifyAdapterOnUiThread(target as PunchInfoFragment)
    }
}
