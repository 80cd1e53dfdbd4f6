/*
 * Interprets an update-check REST response and picks among three caller-supplied actions:
 * immediate update, flexible update or none. Only status "1" with data is examined. Test-user and
 * minimum-OS gates come first, then version checks by priority. The flexible prompt is throttled
 * to once per two days through a timestamp in the "LoginInfo" preferences, and parsing or lookup
 * failures fall back to noUpdateAction.
 */
package app.support

import android.content.Context
import app.session.UserSession
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.network.RestResponse
import android.os.Build

class UpdateCheckCallback(private val immediateAction: () -> Unit, private val flexibleAction: () -> Unit, private val noUpdateAction: () -> Unit): (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        // Runs outside the try, so a null or non-RestResponse argument throws to the caller
        // instead of choosing noUpdateAction.
        val result = o as RestResponse

        if (result.statusLegacy.compareTo("1") == 0 && result.data != null) {
            try {
                val packageManager = MyApplication.instance.packageManager
                val packageInfo = packageManager.getPackageInfo(MyApplication.instance.packageName, 0)

                val versionName = packageInfo?.versionName ?: "0.0.0"

                val data = result.data as Map<*, *>
                // A missing key or a wrong type throws here and is caught below;
                // minimum_os_version must also parse as an integer API level.
                val version = data["version"] as String
                val priority = data["priority"] as String
                val latestForceUpdateVersion = data["latest_force_update_version"] as String
                val minimumOsVersion = data["minimum_os_version"] as String
                val testUsers = data["test_users"] as ArrayList<String>

                val testUsersLower = mutableListOf<String>()
                testUsers.forEach { input ->
                    testUsersLower.add(input.lowercase())
                }

                var canUpdate = true

                // An empty test_users list opens the update to everyone; otherwise the session
                // email or ess email must match case-insensitively.
                if (testUsersLower.isNotEmpty()) {
                    val contains = testUsersLower.contains(UserSession.email?.lowercase())
                    if (!contains) {
                        val contains2 = testUsersLower.contains(UserSession.essEmail?.lowercase())
                        if (!contains2) {
                            canUpdate = false
                        }
                    }
                }

                if (!canUpdate || Build.VERSION.SDK_INT < minimumOsVersion.toInt()) {
                    noUpdateAction.invoke()
                }
                else if ((priority.indexOf("immediate") != -1 && AppUtils.isVersionNewer(version, versionName)) || (priority.indexOf("flexible") != -1 && AppUtils.isVersionNewer(latestForceUpdateVersion, versionName)) || (priority.indexOf("unannounced") != -1 && AppUtils.isVersionNewer(latestForceUpdateVersion, versionName))) {
                    // priority is matched with indexOf, so any string containing a keyword counts;
                    // "flexible" and "unannounced" lead here only when
                    // AppUtils.isVersionNewer(latestForceUpdateVersion, versionName) is true.
                    immediateAction.invoke()
                }
                else {
                    val lastUpdateCheckTime = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getLong("app_foreground_update_time", 0)
                    if (priority.indexOf("flexible") == -1 || !AppUtils.isVersionNewer(version, versionName) || lastUpdateCheckTime >= System.currentTimeMillis()) {
                        noUpdateAction.invoke()
                    }
                    else {
                        // 1000*60*60*24*2 = 172,800,000 ms (two days), which fits in an Int before
                        // being added to the Long clock.
                        val far_future = System.currentTimeMillis() + 1000*60*60*24*2
                        val editor = MyApplication.instance.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                        editor.putLong("app_foreground_update_time", far_future)
                        editor.commit()
                        flexibleAction.invoke()
                    }
                }
            }
            catch (e: Exception) {
                // Also catches exceptions thrown by immediateAction or flexibleAction, in which
                // case noUpdateAction runs after them.
                noUpdateAction.invoke()
            }
        }
        else {
            noUpdateAction.invoke()
        }
        return Unit
    }
}
