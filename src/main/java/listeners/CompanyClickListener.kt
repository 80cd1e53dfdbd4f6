/*
 * Callback that hands the tapped company's UserAccess to its implementer.
 */
package listeners

import app.session.UserAccess

interface CompanyClickListener {
    fun onCompanyClicked(userAccess: UserAccess)
}
