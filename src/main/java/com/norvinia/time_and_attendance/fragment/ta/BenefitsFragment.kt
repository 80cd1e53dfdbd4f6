/*
 * Sets up the shared web-content page for benefits. The URL is the stored server URL plus the
 * benefits welcome path and the employee id. Its loaded state is kept in
 * UserSession.benefitsLoaded and its reusable view in a companion field. Each view creation is
 * logged to analytics before delegating to the parent.
 */
package com.norvinia.time_and_attendance.fragment.ta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvinia.time_and_attendance.activity.PreferencesProvider
import com.norvinia.time_and_attendance.activity.ResourceCloser
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.heartland.mobiletime.R
import app.support.AppUtils
import app.session.UserSession

class BenefitsFragment : BaseBenefitsFragment() {

    companion object {
        /**
         * Held in the companion, so it outlives each fragment instance. A later BenefitsFragment
         * sees the view stored by an earlier one.
         */
        var storedView: View? = null
    }

    /**
     * For server URL S and employee id 42, the string passed to getURLWithParameters is
     * S/secure/benefits/mobile/welcome?company_employee_id=42. The id is appended as it is.
     */
    override fun generatePageUrl(): String {
        return getURLWithParameters(
            ResourceCloser.getStringPreference(
                MyApplication.Companion,
                R.string.SERVER_URL,
                PreferencesProvider.getPreferences(MyApplication.Companion, "LoginInfo", 0),
                "server_url"
            ) + "/secure/benefits/mobile/welcome?company_employee_id=" + GhModelEmployee.companyEmployeeId
        )
    }

    override fun getContainerName(): String {
        return "BfEmployeeDashboard"
    }

    override fun getFragmentPageId(): Int {
        return R.id.benefits
    }

    override fun getFragmentTitleId(): Int {
        return R.string.benefits
    }

    override fun getStoredView(): View? {
        return storedView
    }

    override fun isModuleLoaded(): Boolean
        = UserSession.benefitsLoaded

    /**
     * Writes the same session flag that isModuleLoaded reads, so the two stay paired.
     */
    override fun resetLoadedFlag(loaded: Boolean) {
        UserSession.benefitsLoaded = loaded
    }

    override fun setStoredView(storedView: View?) {
        Companion.storedView = storedView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged on every creation, including when the stored view ends up reused.
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview) + " " + generatePageUrl(),
            getString(R.string.benefitsfragment)
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
