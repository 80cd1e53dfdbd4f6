package app.login

import app.session.UserSession
import com.norvinia.time_and_attendance.network.RestResponse

/**
 * The answer of the app's login API (GhDataService.login) for [username]: a successful answer
 * becomes the session (its companies), then the presenter goes on with them; otherwise the
 * server's message is the login error.
 */
class LoginResponseHandler(
    @JvmField val presenter: LoginPresenter,
    @JvmField val username: String,
) : (RestResponse) -> Unit {

    override fun invoke(response: RestResponse) {
        if (response.isSuccess && response.data != null) {
            UserSession.email = username
            UserSession.applyUserData(response.data as Map<String, Any?>, false)
            presenter.onAccessesLoaded()
        } else {
            presenter.handleLoginError(response.message)
        }
    }
}
