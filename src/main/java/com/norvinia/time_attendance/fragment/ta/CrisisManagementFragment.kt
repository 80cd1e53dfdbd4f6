/*
 * Configures the crisis-management web screen on top of BaseScheduleFragment: title, container
 * name and page URL. It keeps its loaded flag in AppConfig.crisisManagementLoaded and its reusable
 * view in a companion field that persists across instances.
 */
package com.norvinia.time_attendance.fragment.ta

import util.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import config.AppConfig

class CrisisManagementFragment: BaseScheduleFragment() {

    override fun getFragmentTitleId(): Int {
        return R.string.crisis_management
    }

    /**
     * The flag is global, so a new instance sees the state left by an earlier one.
     */
    override fun isModuleLoaded(): Boolean = AppConfig.crisisManagementLoaded

    override fun getStoredView(): View? = storedView

    override fun getContainerName(): String {
        return "CrisisManagementContainer"
    }

    /**
     * setStoredView writes the companion field, so the view outlives this fragment instance.
     */
    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun resetLoadedFlag(loaded: Boolean) {
        AppConfig.crisisManagementLoaded = loaded
    }

    /**
     * Reads server_url from the "LoginInfo" preferences, falling back to R.string.SERVER_URL. For
     * example, server S and employee id 9 give "S/mobile/crisis-management?company_employee_id=9",
     * which getURLWithParameters then receives.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(MyApplication.gzInstance.getSharedPreferences("LoginInfo", 0)
            .getString("server_url", MyApplication.gzInstance.getString(R.string.SERVER_URL))
                + "/mobile/crisis-management?company_employee_id="
                + GhModelEmployee.companyEmployeeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The log label comes from R.string.schedulefragment, and the URL is separated by the
        // literal "  + ". The URL is computed here on every creation, before super runs.
        AppUtils.logEvent(getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview)
                + "  + " + generatePageUrl(),getString(R.string.schedulefragment),0)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * This slot is separate from the other modules' slots, so this screen's view is kept apart
     * from theirs.
     */
    companion object {
        var storedView: View? = null
    }
}
