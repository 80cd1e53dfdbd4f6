/*
 * Drives login after a company is chosen: access data is fetched, then the chosen access is used
 * to fetch employee data, and EmployeeDataHandler calls back into finishLogin or handleLoginError.
 * finishLogin completes login only when the employee has tab bar options, and error text is either
 * shown by the fragment or posted as an event on the shared EventBus subject.
 */
package app.login

import com.norvinia.time_and_attendance.activity.ResponseFunction2
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.login.LoginCallbackHandler
import com.heartland.mobiletime.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.support.AppUtils
import events.EventBus
import events.AccessDeniedEvent
import events.PasswordChangedEvent
import app.session.TabBarOption
import app.session.UserAccess
import app.session.UserSession

public class LoginPresenter2(@JvmField val fragment: SelectCompanyFragment) {

        /**
         * Process login errors; access denied and changed password errors are posted as events
         *
         * @param errorMessage
         */
        fun handleLoginError(errorMessage: String?) {
            // Order matters: empty text shows the generic server error, null or text containing
            // "Access Denied" posts AccessDeniedEvent, text containing the password-changed phrase
            // posts PasswordChangedEvent, and anything else is shown as is; "Access Denied for
            // user" posts the event instead of showing the text.
            if (errorMessage != null && errorMessage.length == 0) {
                fragment.loginFailed(MyApplication.getInstance().getString(R.string.server_error))
            } else if (errorMessage == null || errorMessage.indexOf("Access Denied") != -1) {
                val ghEventBus = MyApplication.getInstance().ghEventBus
                EventBus.subject.onNext(AccessDeniedEvent(0))
            } else if (errorMessage.indexOf("It seems your password changed") != -1) {
                val ghEventBus = MyApplication.getInstance().ghEventBus
                EventBus.subject.onNext(PasswordChangedEvent(0))
            } else {
                fragment.loginFailed(errorMessage)
            }
        }

        fun checkEmployeeAccess(employeeNumber: String?, setDefaultAccess: Boolean) {
            MyApplication.getInstance().ghDataService.getEmployeeAccessData(employeeNumber ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ AccessDataHandler(this, setDefaultAccess).invoke(it) },
                    { LoginCallbackHandler(this, 1).invoke(it) })
        }

        fun loginWithAccess(
            userAccess: UserAccess
        ) {
            UserSession.selectUserAccess(userAccess)
            MyApplication.getInstance().ghDataService.getEmployeeData(userAccess.company_employee_id)
                .observeOn(Schedulers.io())
                .subscribe({ EmployeeDataHandler(userAccess, this@LoginPresenter2).invoke(it) },
                    { ResponseFunction2(this, 2).invoke(it) })
        }

        fun finishLogin(userAccess: UserAccess) {
            val tabBarOptions: ArrayList<TabBarOption>? = GhModelEmployee.tabBarOptions
            // An employee whose tab bar options are null or empty gets the
            // no-time-attendance-configured error instead of login.
            if (tabBarOptions != null && tabBarOptions.size > 0) {
                AppUtils.saveLoginInfo(userAccess.company_employee_id)
                AppUtils.saveMigrationVersion(0)
                // The employee id is stored before the punch manager is initialized and sync
                // starts, and navigation comes last.
                UserSession.companyEmployeeId = userAccess.company_employee_id
                MyApplication.getInstance().ghPunchManager.initialize()
                MyApplication.getInstance().ghSyncManager.sync()
                AppUtils.setLoginState(true)
                UserSession.selectUserAccess(userAccess)
                fragment.gotoNextScreen()
            } else {
                handleLoginError(MyApplication.getInstance().getString(R.string.no_time_attendance_configured))
            }
        }
}
