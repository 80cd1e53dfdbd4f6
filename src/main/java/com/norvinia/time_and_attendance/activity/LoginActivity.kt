/*
 * Hosts the login screen: it inflates activity_login, logs a UI analytics event when created, and
 * listens for network-state changes only between onResume and onPause.
 */
package com.norvinia.time_and_attendance.activity

import android.os.Bundle
import com.heartland.mobiletime.R
import app.support.AppUtils

class LoginActivity : BaseActivity(){

    var username: String? = null
    var password: String? = null

    // The login screen has no notification data to handle
    override fun processIntentData(hashMap: Map<String, Any>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        AppUtils.logAnalyticsEvent(
            0.toLong(),
            resources.getString(R.string.category_ui),
            resources.getString(R.string.oncreate),
            resources.getString(R.string.loginactivity)
        )
    }

    override fun onPause() {
        super.onPause()
        // This must mirror the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        this.unregisterReceiver(networkStateChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        this.registerReceiver(networkStateChangeReceiver, intentFilter)
    }
}
