/*
 * Function whose behavior is picked by kpi. 0 hands a RestResponse to NavigationActivity's logout
 * handler, 1 posts a feedback item list to FeedbackFragment, and any other value treats the input
 * as a login failure and gives LoginPresenter2.handleLoginError a user-facing message.
 */
package com.norvinia.time_and_attendance.activity

import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.fragment.feedback.FeedbackFragment
import com.norvinia.time_and_attendance.network.RestResponse
import com.heartland.mobiletime.R
import app.login.LoginPresenter2

class ResponseFunction2(@JvmField val target: Any?, @JvmField val kpi: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any {
        if (kpi == 0) {
            return NavigationActivity.invokeLogoutResponse(target as NavigationActivity, p1 as RestResponse)
        } else if (kpi == 1)
            return FeedbackFragment.postFeedbackItemsList(target as FeedbackFragment, p1 as List<Any>)
        else {
            target as LoginPresenter2
            // The message does not depend on the throwable itself, only on reachability, but a
            // non-Throwable input still throws ClassCastException.
            val e = p1 as Throwable
            target.handleLoginError(
                    if (MyApplication.instance.ghConnectivityManager.reachable == true) {
                        MyApplication.instance.getString(R.string.server_error)
                    } else {
                        MyApplication.instance.getString(R.string.no_internet_connection)
                    })
        }
        return Unit
    }

}
