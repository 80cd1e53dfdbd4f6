/*
 * Configures the benefits web screen: title, container name and page URL. It keeps its loaded flag
 * in AppConfig.benefitsLoaded and its reusable view in a companion field that outlives fragment
 * instances.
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

class BenefitsFragment : BaseBenefitsFragment() {

    override fun getFragmentTitleId(): Int {
        return R.string.benefits
    }

    /**
     * The flag lives in global AppConfig, so it persists across fragment instances just like
     * storedView.
     */
    override fun isModuleLoaded(): Boolean = AppConfig.benefitsLoaded

    override fun getStoredView(): View? = storedView

    override fun getContainerName(): String {
        return "BfEmployeeDashboard"
    }

    override fun setStoredView(view: View?) {
        storedView = view
    }

    override fun resetLoadedFlag(loaded: Boolean) {
        AppConfig.benefitsLoaded = loaded
    }

    /**
     * Reads server_url from the "LoginInfo" preferences, falling back to R.string.SERVER_URL. For
     * example, server S and employee id 42 give
     * "S/secure/benefits/mobile/welcome?company_employee_id=42" before getURLWithParameters runs.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(MyApplication.gzInstance.getSharedPreferences("LoginInfo", 0)
            .getString("server_url", MyApplication.gzInstance.getString(R.string.SERVER_URL))
                + "/secure/benefits/mobile/welcome?company_employee_id="
                + GhModelEmployee.companyEmployeeId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?
                              , savedInstanceState: Bundle?): View? {
        // The log entry builds the URL too, so generatePageUrl runs on every view creation, before
        // super decides how to build the view.
        AppUtils.logEvent(getString(R.string.category_ui),
            getString(R.string.category_ui) + getString(R.string.oncreateview)
                + " "+ generatePageUrl(),getString(R.string.benefitsfragment),0)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * This slot is separate from the other modules' slots, so each module keeps its own reusable
     * view.
     */
    companion object {
        var storedView: View? = null
    }
}
