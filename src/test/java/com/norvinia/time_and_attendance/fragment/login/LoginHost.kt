package com.norvinia.time_and_attendance.fragment.login

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.support.JsBridge
import com.heartland.mobiletime.R
import com.norvinia.time_and_attendance.activity.LoginNativeActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.GhDataService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AndroidHost
import testing.StandInBackend

/**
 * Test helper: the login screen (LoginNativeActivity) set to the stand-in backend, and the part of
 * its hidden sign-in page. Robolectric's WebView runs no page script, so the test answers for the
 * page through the app's own bridge object ("Android", JsBridge), as the page script would.
 */
class LoginHost(backend: StandInBackend) {
    val activity: LoginNativeActivity

    init {
        // The host's part: the manifest's providers (WorkManager's start-up) as Android starts them.
        AndroidHost.startProviders(MyApplication.instance)
        MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
            .putString("server_url", backend.url).commit()
        GhDataService.init()
        activity = Robolectric.buildActivity(LoginNativeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val webView get() = activity.findViewById<WebView>(R.id.login_webview)

    /** The sign-in page's bridge, as the page calls it. */
    val page get() = shadowOf(webView).getJavascriptInterface("Android") as JsBridge

    /** The last call the app made on the sign-in page (a script such as login("a","b")). */
    val lastPageCall: String? get() = shadowOf(webView).lastEvaluatedJavascript

    /** The id of the login screen showing now. */
    val screen: Int?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    fun <T : android.view.View> view(id: Int): T = activity.findViewById(id)

    /** Types the email and password, taps sign in, and lets the sign-in page report itself loaded. */
    fun signIn(email: String, password: String) {
        view<EditText>(R.id.email_edit_text).setText(email)
        view<EditText>(R.id.password_edit_text).setText(password)
        view<Button>(R.id.login_button).performClick()
        page.webViewReady()
    }

    /** Idles the main looper in real time until check() holds (the app's calls run on other threads). */
    fun idleUntil(check: () -> Boolean) = StandInBackend.waitUntil {
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }
}
