package com.norvinia.time_and_attendance.activity

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.punch.ClockInOutFragment
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.RestResponse
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.heartland.mobiletime.R
import kotlin.jvm.internal.Ref
import listeners.ActivityCallbacks
import listeners.ChatCountListener
import listeners.DrawerListener
import listeners.EssParameterListener
import listeners.LifecycleCallbacks
import listeners.ModuleNavigationListener
import listeners.PersonalInfoListener
import app.session.UserSession
import app.support.AppUtils

class NavigationActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener, DrawerListener, ActivityCallbacks, LifecycleCallbacks,
    ChatCountListener, ModuleNavigationListener, PersonalInfoListener
{

    private fun onEssUserRolesFailure(
        activity: NavigationActivity,
        error: Throwable,
    ) {
        val message = "-----> 401 waiting for refresh ${error.message}"
        println(message)
        AppUtils.logAnalyticsEvent(
            0L,
            category = MyApplication.instance.getString(R.string.category_ui),
            data = "${MyApplication.instance.getString(R.string.updateeesroles)} ${error.message}",
            classId = MyApplication.instance.getString(R.string.ghdataservice)
        )
        val errorMessage = error.message
        // Any other error, or a 401 while a token is stored, only hides the spinner and leaves the
        // fragment's permissions as they are.
        if (errorMessage != null && errorMessage.contains("401")) {
            // A 401 without a stored token reports no permissions.
            if (
                UserSession.hpsToken.isNullOrBlank()
            ) {
                // The fragment and the spinner are UI, so both outcome paths are posted to the
                // main thread.
                activity.runOnUiThread {
                    onEssUserRolesUnauthorized(activity)
                }
                // Returning here keeps the spinner from being hidden a second time by the path
                // below.
                return
            }
        }
        activity.runOnUiThread {
            onEssUserRolesDone(activity)
        }
    }

    private fun onEssUserRolesUnauthorized(activity: NavigationActivity) {
        println("-----> 401 without token")
        with(activity) {
            if (primaryFragment is EssParameterListener) {

                (primaryFragment as EssParameterListener).onUpdatePermissions(false, false, false)
            }
            hideDialogSpinner()
        }
    }

    private fun onEssUserRolesDone(activity: NavigationActivity) {
        with(activity) {
            hideDialogSpinner()
        }
    }

    // After two seconds, if rolesPending is still set, the fragment gets all-false permissions.
    // The flag is read when the delayed run fires, not when it is posted, so clearing it before
    // then cancels that fallback.
    private fun onEssUserRolesDelayed(rolesPending: Ref.BooleanRef, activity: NavigationActivity) {
        Handler(Looper.getMainLooper()).postDelayed({
            onEssUserRolesDelayedRun(rolesPending, activity)
        }, 2_000L)
    }

    private fun onEssUserRolesDelayedRun(rolesPending: Ref.BooleanRef, activity: NavigationActivity) {
        with(activity) {
            if (rolesPending.element && (primaryFragment is EssParameterListener)) {

                (primaryFragment as EssParameterListener).onUpdatePermissions(false, false, false)
            }
            hideDialogSpinner()
        }
    }

    private fun checkFCMInstanceId() {
        val preferences = MyApplication.instance.getSharedPreferences("LoginInfo", MODE_PRIVATE)
        // An empty value means no token has been saved yet, and only then is a new one fetched.
        val fcmInstanceId = preferences.getString("fcm_instance_id", "")!!

        if (fcmInstanceId.isEmpty()) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    onFcmTaskComplete(this, preferences, task)
                }
        }
    }

    private fun onFcmTaskComplete(
        activity: NavigationActivity,
        preferences: SharedPreferences,
        task: Task<String>,
    ) {
        if (task.isSuccessful) {
            val token = task.result

            // Save token
            val editor = preferences.edit()
            editor.putString("fcm_instance_id", token)
            // commit writes synchronously, so the value is stored before registration starts.
            editor.commit()

            MyApplication.instance.ghDataService.registerNotificationToken(token)
                .f(gi.a_2.b)
                .b(
                    th.e_2<RestResponse>(
                        {
                            onFcmRegisterSuccess(activity, it)
                        },
                        {
                            onFcmRegisterError(activity, it)
                        }
                    )
                )

        } else {
            AppUtils.logAnalyticsEvent(
                0L,
                category = getString(R.string.category_data),
                data = getString(R.string.getfcminstanceid) + " " + task.exception,
                classId = getString(R.string.navigationactivity)
            )
        }
    }

    private fun onFcmRegisterSuccess(activity: NavigationActivity, response: RestResponse) {
        AppUtils.logAnalyticsEvent(
            0L,
            category = activity.getString(R.string.category_ui),
            data = "${activity.getString(R.string.checkfcminstanceid)} ${activity.getString(R.string.registertoken)}",
            classId = activity.getString(R.string.navigationactivity)
        )
    }

    private fun onFcmRegisterError(activity: NavigationActivity, error: Throwable?) {
        AppUtils.logAnalyticsEvent(
            0L,
            category = activity.getString(R.string.category_ui),
            data = "${activity.getString(R.string.checkfcminstanceid)} " +
                "${activity.getString(R.string.cannotregistertoken)} ${error?.message}",
            classId = activity.getString(R.string.navigationactivity)
        )
    }

    // Nothing happens unless the employee is set to capture location.
    private fun checkLocationPermissions() {
        if (GhModelEmployee.doCaptureLocation()) {
            // The prompt is shown only on the clock in/out screen, and only when no message or
            // rationale dialog is already open, so dialogs do not stack.
            if (primaryFragment is ClockInOutFragment && !isMessageDialogShowing() && !isRationaleDialogShowing())
                requestPermissions()
            // This check does not depend on the prompt above. Location updates start only when
            // fine location is already granted.
            if (ActivityCompat.checkSelfPermission(
                    MyApplication.instance.applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                MyApplication.touchLocationManager()
                PunchLocationManager.gpsLocationService?.requestLocationUpdates()
            }

        }

    }

}
