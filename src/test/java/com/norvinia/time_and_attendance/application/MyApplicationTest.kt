/*
 * Checks, under Robolectric with MyApplication as the application class, that onCreate leaves the
 * app's singletons and services in place. The one test takes the application Robolectric created,
 * asserts that both instance accessors return that same object, then asserts that connectivity,
 * analytics, locale, the RxJava error handler and the Firebase components are non-null.
 */
package com.norvinia.time_and_attendance.application

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.norvinia.time_and_attendance.network.GhConnectivityManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import locale.AppLocale
import location.AnalyticsLogger
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class MyApplicationTest {

    @Test
    fun onCreateStartsTheApp() {
        // Robolectric builds the application named in @Config and runs its onCreate before the
        // test body, so this cast holds.
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, MyApplication.instance)
        assertSame(app, MyApplication.getInstance())
        // the managers onCreate starts
        assertNotNull(GhConnectivityManager.instance)
        assertNotNull(AnalyticsLogger.firebaseAnalytics)
        assertNotNull(AppLocale.language)
        // RxJavaPlugins has no error handler until one is set, so this asserts that onCreate
        // installed one.
        assertNotNull(RxJavaPlugins.getErrorHandler())
        // Firebase is set up from the app's settings, with its components
        assertNotNull(FirebaseApp.getInstance())
        assertNotNull(FirebaseMessaging.getInstance())
        assertNotNull(FirebaseCrashlytics.getInstance())
    }
}
