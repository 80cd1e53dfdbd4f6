/*
 * Sets up app-wide state when the process starts. The constructor stores the Application in the
 * static `instance` before `onCreate` runs, so code that reads `MyApplication.instance`, such as
 * the database tasks, finds it set. The properties are aliases for shared singleton objects.
 * `onCreate` initializes the data, connectivity, notification and logging singletons, then
 * Firebase, the locale, a process lifecycle observer and Pendo. Last, it installs a global RxJava
 * error handler.
 */
package com.norvinia.time_and_attendance.application

import android.annotation.SuppressLint
import android.app.Application
import android.os.StrictMode
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.punch.PunchManager
import callbacks.AppLifecycleCallback
import com.norvinia.time_and_attendance.location.PunchLocationManager
import com.norvinia.time_and_attendance.network.GhConnectivityManager
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.network.GhSyncManager
import com.norvinia.time_and_attendance.network.GhWebContentManager
import com.norvinia.time_and_attendance.notification.GhNotificationManager
import com.heartland.mobiletime.R
import com.google.firebase.FirebaseApp
import events.EventBus
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import locale.AppLocale
import location.AccurateLocationListener
import location.AnalyticsLogger
import sdk.pendo.io.Pendo
import timer.TimeTracker

@SuppressLint("StaticFieldLeak")
class MyApplication : Application() {
    init {
        // This runs at construction, earlier than `onCreate`, so `instance` exists before any of
        // the setup below.
        instance = this
    }

    /**
     * Each property points at an `object` singleton rather than a new instance, so reassigning one
     * only changes this alias.
     */
    var ghDataService = GhDataService
    var ghEventBus = EventBus
    var ghPunchManager = PunchManager
    var ghConnectivityManager = GhConnectivityManager
    var ghSyncManager = GhSyncManager
    var ghNotificationManager = GhNotificationManager
    var ghLocationManager = PunchLocationManager
    var ghTimeManager = TimeTracker
    var ghLocationTracker = AccurateLocationListener
    var ghWebContentManager = GhWebContentManager
    var ghLogManager = AnalyticsLogger

    override fun onCreate() {
        super.onCreate()
        ghDataService.init()
        ghConnectivityManager.init()
        ghNotificationManager.init()
        // Unlike the three calls above, the logger init takes the Application as its context.
        ghLogManager.init(this)

        //initialize all other libs
        FirebaseApp.initializeApp(this)
        // This takes the language code of the first, or primary, configured locale, for example
        // "en" for en-US.
        AppLocale.language = resources.configuration.locales.get(0).language

        //initialize app life cycle handlers/observers
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleCallback())

        Pendo.setup(this, getString(R.string.pendo_api), null, null);

        // This replaces RxJava's global default, so Rx errors raised earlier in this method go to
        // the default handler instead.
        RxJavaPlugins.setErrorHandler(errorHandler)
    }

    /**
     * Both policies detect every violation kind, log it and then kill the process, so any disk or
     * network access on the main thread ends the app.
     */
    private fun turnOnStrictMode() {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build()
        )
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build()
        )
    }

    companion object {
        //global reference to application context
        @get:Synchronized
        @get:JvmName("instance")
        lateinit var instance: MyApplication

        /** The same as [instance], for the callers that ask for it by getter. */
        @JvmStatic
        fun getInstance(): MyApplication = instance

        // undeliverable errors are only logged, anything else goes to the thread's uncaught exception handler
        val errorHandler: (Throwable) -> Unit = { error ->
            if (error is UndeliverableException) {
                // The tag is empty, and a null message is logged as an empty string.
                Log.e("", error.message ?: "")
            }
            else {
                val thread = Thread.currentThread()
                // This sends the error down the same path as an uncaught throw on the current
                // thread.
                thread.uncaughtExceptionHandler.uncaughtException(thread, error)
            }
        }

        /** The app's Rx error handler, for the code that hands it an error directly. */
        @JvmStatic
        fun handleError(error: Throwable): Any = errorHandler(error)

        /** ESS page (path under the ESS URL) the manager and supervisor menu entries open. */
        const val MANAGER_PAGE_NAME = "employee-management/employee-profile"
        /**
         * This has the same value as `MANAGER_PAGE_NAME`, so both menu entries open one page.
         */
        const val SUPERVISOR_PAGE_NAME = "employee-management/employee-profile"
    }

}
