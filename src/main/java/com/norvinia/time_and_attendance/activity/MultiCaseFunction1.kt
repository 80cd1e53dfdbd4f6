/*
 * Dispatches a one-argument callback to one of six actions chosen by kind, casting both the stored
 * target and the incoming argument to the types that branch needs. Kinds 0 to 2 forward both
 * values to a static helper of the target's type. Kinds 3 and 4 take a Throwable. Any other kind
 * pushes a list of punches into a view model. A type mismatch throws ClassCastException at invoke
 * time.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment
import com.norvinia.time_and_attendance.network.RestESSUserRolesResponse
import com.heartland.mobiletime.R
import core.UnitResult
import app.login.LoginPresenter
import app.punch.Punch
import app.support.AppUtils
import viewmodel.PunchViewModel

class MultiCaseFunction1(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                return NavigationActivity.onEssRolesResponse(target as NavigationActivity, p1 as RestESSUserRolesResponse)
            }
            1 -> {
                return SelectCompanyFragment.onCompanySelected(target as SelectCompanyFragment, p1 as String)
            }
            2 -> {
                return HeartlandPortalLoginFragment.handleHcmCheckError(target as HeartlandPortalLoginFragment, p1 as Throwable)
            }
            3 -> {
                val presenter = target as LoginPresenter
                // The cast only checks that the argument is a Throwable; its message is not used,
                // and the user always sees the fixed server_error string.
                p1 as Throwable
                val str = MyApplication.getInstance().getString(R.string.server_error)
                presenter.showLoginError(str)
                // The analytics label joins the getemployeedata string and the shown error with
                // one space.
                AppUtils.logAnalyticsEvent(
                    0L,
                    MyApplication.getInstance().getString(R.string.category_ui),
                    MyApplication.getInstance().getString(R.string.getemployeedata) + " " + str,
                    MyApplication.getInstance().getString(R.string.loginpresenter)
                )
                return UnitResult.INSTANCE
            }
            4 -> {
                // Here target is an optional callback; a null target skips it after the message is
                // printed.
                val str = target as (() -> Any?)?
                val msg = "----> " + (p1 as Throwable).message
                System.out.println(msg)
                str?.invoke()
                return UnitResult.INSTANCE
            }
            else -> {
                val punchViewModel = target as PunchViewModel
                val depositsList = p1 as List<Punch>
                // If the view model's punches is null, the list is dropped without error.
                punchViewModel.punches?.k(depositsList)
                return UnitResult.INSTANCE
            }
        }
    }
}
