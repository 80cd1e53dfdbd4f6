package com.norvinia.time_and_attendance.fragment

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import app.session.UserSession
import app.support.AppUtils
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.MainActivity
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackSelectionFragment
import com.norvinia.time_and_attendance.network.GhDataService
import com.norvinia.time_and_attendance.settings.SettingsFragmentCompose
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AndroidHost
import testing.StandInBackend
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Test helper for the signed-in screens: ann@example.test (demo user, company employee 7001) logs in
 * against the stand-in backend through the app's data layer, then the app starts as from the launcher
 * (MainActivity restores the session and opens NavigationActivity).
 */
object SignedInUser {
    const val EMPLOYEE = "7001"
    private val app get() = MyApplication.instance

    fun idleUntil(millis: Long = 10000, check: () -> Boolean) = StandInBackend.waitUntil(millis) {
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }

    /** The data-layer login as the sign-in does it (login, the user's email, employee data): the session is kept as after a login. */
    @Suppress("UNCHECKED_CAST")
    fun signIn(backend: StandInBackend, email: String = "ann@example.test", password: String = "Secret-1") {
        // the host's part: the process as Android starts it (its name, the manifest's providers)
        AndroidHost.startProviders(app)
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("server_url", backend.url).commit()
        GhDataService.init()
        app.ghConnectivityManager.reachable = true
        val login = GhDataService.login(email, password, "").blockingGet()
        UserSession.email = email
        UserSession.applyUserData(login.data as Map<String, Any?>, false)
        val id = UserSession.userAccesses.single().company_employee_id
        val employee = app.ghDataService.getEmployeeData(id).blockingGet()
        // Room is not used on the main thread
        Completable.fromAction { app.ghDataService.parseEmployeeData(id, employee) }.subscribeOn(Schedulers.io()).blockingAwait()
        AppUtils.saveLoginInfo(id)
        UserSession.saveToPreferences()
    }

    /** Signs in, then starts as from the launcher (or from [launch], e.g. a notification tap). */
    fun openMainScreen(backend: StandInBackend, launch: Intent? = null): NavigationActivity {
        AndroidHost.bindLocationService(app)
        signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        var next: Intent? = null
        assertTrue(idleUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals(NavigationActivity::class.java.name, next!!.component?.className)
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Opens "Settings and more" from the drawer and returns its clickable rows (Compose) by their text. */
    fun openSettings(activity: NavigationActivity): Map<String, SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // past the drawer row's debounce
        activity.findViewById<View>(R.id.settings_and_more_group).performClick()
        assertTrue(idleUntil { currentScreen(activity) is SettingsFragmentCompose })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a few frames: the composition
        val root = (currentScreen(activity)!!.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return root.semanticsOwner.getAllSemanticsNodes(true)
            .filter { SemanticsActions.OnClick in it.config }
            .associateBy { node -> node.config[SemanticsProperties.Text].joinToString { it.text } }
    }

    /** Opens the app feedback from "Settings and more" (Send feedback, app feedback) and returns its screen. */
    fun openFeedback(activity: NavigationActivity): FeedbackFragment {
        openSettings(activity)[activity.getString(R.string.send_feedback)]!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(idleUntil { currentScreen(activity) is FeedbackSelectionFragment })
        val selection = currentScreen(activity) as FeedbackSelectionFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the screen resets its choice 100 ms after it opens
        selection.requireView().findViewById<View>(R.id.mobile_app_feedback_check_box).performClick()
        selection.requireView().findViewById<View>(R.id.next_button).performClick()
        assertTrue(idleUntil { selection.childFragmentManager.findFragmentById(R.id.feedback_selection_view) is FeedbackFragment })
        return selection.childFragmentManager.findFragmentById(R.id.feedback_selection_view) as FeedbackFragment
    }

    /** The screen the main nav host shows. */
    fun currentScreen(activity: NavigationActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_host)?.childFragmentManager?.primaryNavigationFragment

    /** The employee as the backend holds it (its get/user/data answer), read directly. */
    fun serverData(backend: StandInBackend, path: String = "/get/user/data"): String {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("company_employee_id=$EMPLOYEE".toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }
}
