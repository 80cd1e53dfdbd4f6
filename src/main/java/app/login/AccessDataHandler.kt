package app.login

import app.session.UserSession
import com.norvinia.time_and_attendance.network.RestResponse

/**
 * The refreshed access list of LoginPresenter2.checkEmployeeAccess: a successful answer becomes
 * the session (keeping the chosen company), then the company screen hears whether it worked;
 * [setDefaultAccess] tells it a company was just chosen (true) or the list is loading (false).
 */
class AccessDataHandler(
    @JvmField val presenter: LoginPresenter2,
    @JvmField val setDefaultAccess: Boolean,
) : (RestResponse) -> Unit {

    override fun invoke(response: RestResponse) {
        if (response.isSuccess && response.data != null) {
            UserSession.applyUserData(response.data as Map<String, Any?>, true)
            presenter.fragment.onGetEmployeeAccessData(true, setDefaultAccess)
        } else {
            presenter.fragment.onGetEmployeeAccessData(false, setDefaultAccess)
        }
    }
}
