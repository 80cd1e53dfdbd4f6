package app.ui2

import android.view.View
import app.session.UserAccess

/** A tap on a company row: hands that row's company to the select-company screen. */
class CompanyClickListener(val adapter: CompanyListAdapter, val position: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.fragment.onCompanyClicked(adapter.companyList[position])
    }
}

/** The company name a row shows and the filter matches. */
val UserAccess.companyName: String get() = company_name
