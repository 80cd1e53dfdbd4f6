/*
 * Routes one callback value to a handler chosen by a selector fixed at construction, casting
 * target to the type that branch expects, so a mismatched pair throws ClassCastException. Selector
 * 0 shows a NavigationActivity dialog, 2 reports a login failure, and 3 applies a server reply to
 * a saved punch; any other selector returns Unit and does nothing.
 */
package com.norvinia.time_and_attendance.activity

import events.AccessDeniedEvent
import events.PasswordChangedEvent
import app.login.LoginPresenter
import app.punch.Punch
import app.punch.PunchManager
import app.support.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.database.AppDataBase
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R

/**
 * Single-argument callback that passes its argument to one of several handlers,
 * chosen by [switchId].
 */
class ResultCallbackDispatcher(val target: Any, val switchId: Int) : (Any?) -> Any? {
    /**
     * Selector 0 returns the dialog call's result; every other branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (switchId) {
            0 -> NavigationActivity.onShow2024Dialog(target as NavigationActivity, p1 as String)
            2 -> {
                target as LoginPresenter
                // A null reachable flag counts as offline, so the user sees the no-internet
                // message rather than a server error; p1 is not read in this branch.
                val message = if (MyApplication.instance.ghConnectivityManager.reachable == true) MyApplication.instance.getString(
                    R.string.server_error
                ) else MyApplication.instance.getString(R.string.no_internet_connection)
                target.handleLoginError(message)

                val category = MyApplication.instance.getString(R.string.category_ui)
                AppUtils.logAnalyticsEvent(
                        0L,
                        category,
                        MyApplication.instance.resources.getString(R.string.getemployeedata) + " " + message,
                        MyApplication.instance.getString(R.string.selectcompanypresenter)
                )
                Unit
            }
            3 -> {
                target as Punch
                val response = p1 as RestResponse

                if (response.isSuccess && response.data != null) {
                    try {
                        // A missing id becomes an empty string; data that is not a Map throws here
                        // and is caught below, leaving syncFlag unset.
                        val obj = (response.data as Map<String, String>)["id"] ?: ""
                        // Mark the punch as synced and keep the id returned by the server
                        target.syncFlag = true
                        target.ghId = obj
                        val context = MyApplication.instance.applicationContext
                        val database = AppDataBase.DatabaseProvider.getDatabase(context)!!
                        database.getUserSessionDao().update(target)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                } else {
                    // A null message posts AccessDeniedEvent, as does any message containing
                    // "Access Denied"; PasswordChangedEvent needs the password phrase, and any
                    // other message, such as a timeout text, posts nothing.
                    val message = response.message
                    if (message != null && message.indexOf("Access Denied") == -1) {
                        val message1 = response.message
                        if (message1 == null || message1.indexOf("It seems your password changed") != -1) {
                            MyApplication.instance.ghEventBus.post(PasswordChangedEvent(0))
                        }
                    } else {
                        MyApplication.instance.ghEventBus.post(AccessDeniedEvent(0))
                    }
                }
                // Runs after success and failure alike, reloading settings and clearing
                // punchSaved.
                PunchManager.loadSettings()
                PunchManager.punchSaved = false
                Unit
            }
            // Kind 1 (an ESS account list handler found nowhere, made by no caller) and the last kind
            // (a Compose text node) were not app code.
            else -> Unit
        }
    }
}
