package com.norvinia.time_and_attendance.activity

import android.os.Bundle
import com.heartland.mobiletime.R
import util.AppUtils

class LoginActivity : BaseActivity(){

    var username: String? = null
    var password: String? = null

    // The login screen has no results to handle
    override fun onResultReceived(map: Map<String, Any>?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        AppUtils.logEvent(
            resources.getString(R.string.category_ui),
            resources.getString(R.string.oncreate),
            resources.getString(R.string.loginactivity),
            0.toLong()
        )
    }

    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(ALLBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        this.registerReceiver(ALLBroadcastReceiver, AllFilters)
    }
}
