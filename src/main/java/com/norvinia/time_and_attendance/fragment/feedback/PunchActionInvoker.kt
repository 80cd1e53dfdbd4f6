/*
 * Runs a deferred action chosen by kind. Kind 0 shows a screenshot of the view in a
 * FeedbackFragment, and any other kind validates and starts a punch from a PunchActionView. The
 * punch path checks, in order, the break or job selection, the custom field values, location
 * services and permission, and background location for continuous tracking. It stops at the first
 * failure with an error or a dialog. Only when every check passes does it store the view's tag and
 * field values on PunchManager, then either open CameraActivity or post a ClockActionEvent.
 */
package com.norvinia.time_and_attendance.fragment.feedback

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import events.EventBus
import events.ClockActionEvent
import app.punch.PunchManager
import app.soldatra.callback.PunchActionCallback
import app.support.AppUtils
import com.norvinia.time_and_attendance.activity.CameraActivity
import com.norvinia.time_and_attendance.activity.LocationManagerInitializer
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.views.PunchActionView
import com.heartland.mobiletime.R
import androidx.core.content.ContextCompat

class PunchActionInvoker(val view: View, val kind: Int, val payload: Any?) :
    () -> Unit {
    override operator fun invoke() {
	when (kind) {
	    0 -> (payload as FeedbackFragment).showScreenshotFromView(view)

	    else -> {
		val punchView = view as PunchActionView
		val punchTag: String = payload as String
		// Clock-out needs no selection. A break always needs a selected break, and other tags need
		// a selected job only when job capture is required.
		if (punchView.currentTag != "clock_out") {
		    val selection: Any? = if (punchView.currentTag == "break") {
			punchView.selectedBreak
		    } else {
			punchView.selectedJob
		    }
		    val errorMsg: String? = if (GhModelEmployee.isJobCaptureRequired() || punchView.currentTag == "break") {
			if (selection == null) {
			    if (punchView.currentTag == "break") {
				MyApplication.instance.getString(R.string.please_select_break_text)
			    } else {
				MyApplication.instance.getString(R.string.please_select_job_text)
			    }
			} else {
			    null
			}
		    } else {
			null
		    }
		    if (errorMsg != null) {
			// The error is posted to the view's message queue, so it is applied after the current
			// work finishes, and the punch stops here.
			punchView.post {
			    punchView.setError(errorMsg)
			}
			return
		    }
		}
		// A non-empty validation result is shown as the alert text. Only when it is empty is the
		// separate required-fields check made.
		val customResults = GhModelEmployee.validateCustomFieldValues(punchTag)
		if (customResults.length > 0) {
		    AppUtils.showAlertDialog(punchView.context, "", customResults, "", "", null, null, null, null)
		} else if (GhModelEmployee.areCustomFieldsRequired(punchTag)) {
		    val errorMsg: String = MyApplication.instance.getString(R.string.please_fill_in_custom_fields)
		    AppUtils.showAlertDialog(punchView.context, "", errorMsg, "", "", null, null, null, null)
		} else {
		    if (GhModelEmployee.doCaptureLocation()) {
			// Location capture needs location services to be enabled and fine location permission
			// to be granted. If either is missing, the permission dialog is shown and no punch is
			// made.
			if (!MyApplication.instance.ghLocationManager.isLocationEnabled() || ContextCompat.checkSelfPermission(punchView.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			    AppUtils.showLocationPermissionDialog(punchView.context, PunchActionCallback())
			    return
			}
		    }
		    // Under continuous tracking, clock-in, resume-work and transfer also need background
		    // location permission.
		    if ((ContextCompat.checkSelfPermission(punchView.context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
			&& GhModelEmployee.isContinuousTracking() && (
			    punchView.currentTag == "clock_in" || punchView.currentTag == "resume_work" || punchView.currentTag == "transfer"
			    )
		    ) {
			AppUtils.showLocationPermissionDialog(punchView.context, PunchActionCallback())
		    } else {
			if (GhModelEmployee.doCaptureLocation()) {
			    LocationManagerInitializer.touchLocationManager(MyApplication)
			    val currentLocation = PunchLocationManager.lastLocation.value
			    // A missing fix, or one at exactly 0,0, counts as no location. A one-shot update
			    // is requested and the user is told to wait, so the punch must be started again.
			    if (currentLocation == null || currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0) {
				LocationManagerInitializer.touchLocationManager(MyApplication)
				PunchLocationManager.service?.startOneshotUpdates()
				AppUtils.showAlertDialog(
				    punchView.context,
				    punchView.context.getString(R.string.app_name),
				    punchView.context.getString(R.string.searching_for_location),
				    punchView.context.getString(R.string.ok),
				    "",
				    null,
				    null,
				    null,
				    null
				)
				return
			    }
			}
			val ghPunchManager = MyApplication.instance.ghPunchManager
			PunchManager.employeeGhId = punchView.currentTag
			// Both branches first store this tag's custom field values, or an empty map when none
			// were entered.
			if (GhModelEmployee.doCapturePhoto()) {
			    PunchManager.customFieldValues =
				GhModelEmployee.currentCustomFieldValuesMap[punchTag]
				    ?: emptyMap()
			    // NEW_TASK is needed because the activity is started from the application context,
			    // not from an activity.
			    val i = Intent(MyApplication.instance.applicationContext, CameraActivity::class.java)
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			    i.putExtra("punchTag", true)
			    MyApplication.instance.applicationContext.startActivity(i)
			} else {
			    PunchManager.customFieldValues =
				GhModelEmployee.currentCustomFieldValuesMap[punchTag]
				    ?: emptyMap()
			    val ghEventBus = MyApplication.instance.ghEventBus
			    val event = ClockActionEvent()
			    EventBus.subject.onNext(event)
			}
		    }
		}
	    }
	}
    }
}
