/*
 * Supplies BaseTimeoffFragment with the employee's own time-off page. Its URL carries the employee
 * id and the device time zone and is built anew on each call. The loaded state is
 * AppConfig.timeoffLoaded and the last view is held in the companion, and both are shared across
 * instances. The title and container name are fixed values.
 */
package com.norvinia.time_attendance.fragment.ta

import a3.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.d_2
import androidx.fragment.app.q0_2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import java.util.TimeZone
import n2.AppConfig

class TimeoffFragment : BaseTimeoffFragment() {
    /**
     * Same query as the team version but on /mobile/timeoff; with employee id 7 in zone UTC the
     * query is company_employee_id=7&timezone=UTC.
     */
    override fun generatePageUrl(): String {
        val app = MyApplication
        // Server base URL taken from the "LoginInfo" preferences
        return getURLWithParameters(
                d_2.f(app, R.string.SERVER_URL, q0_2.a(app, "LoginInfo", 0), "server_url") + "/mobile/timeoff?"
                        + "company_employee_id=" + GhModelEmployee.companyEmployeeId
                        + "&timezone=" + TimeZone.getDefault().id
        )
    }
    override fun isModuleLoaded(): Boolean {
        return AppConfig.timeoffLoaded
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Logs the text, one space and the URL, so each view creation builds the URL once for this
        // log.
        AppUtils.log(getString(R.string.category_ui), getString(R.string.oncreateview) + ' ' + generatePageUrl(), getString(R.string.timeofffragment), 0L)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun resetLoadedFlag(value: Boolean) {
        AppConfig.timeoffLoaded = value
    }
    override fun getContainerName(): String {
        return "TimeOffContainer"
    }
    override fun getFragmentTitleId(): Int {
        return R.string.timeoff
    }
    override fun getStoredView(): View? {
        return storedView
    }
    override fun setStoredView(view: View?) {
        storedView = view
    }
    /**
     * One slot for the whole class, independent of the team time-off fragment's slot.
     */
    companion object {
        private var storedView: View? = null
    }
}
