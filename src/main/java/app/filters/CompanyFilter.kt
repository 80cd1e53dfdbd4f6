/*
 * The match list is built in performFiltering, which android.widget.Filter runs on a worker
 * thread. publishResults then runs on the UI thread, puts that list into the adapter's companyList
 * and redraws every row.
 */
package app.filters

import android.widget.Filter
import app.session.UserAccess
import app.ui2.CompanyListAdapter
import app.ui2.companyName
import java.util.Locale

/**
 * Filters the select-company list by company name (case-insensitive "contains"); an empty query
 * gives the whole list back.
 */
class CompanyFilter(private val fullList: List<UserAccess>, private val adapter: CompanyListAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null constraint, or one holding only spaces, ends up empty and so returns fullList
        // unchanged.
        val query = constraint?.toString()?.trim()?.lowercase(Locale.getDefault()).orEmpty()
        val matches = if (query.isEmpty()) fullList
        else fullList.filter { it.companyName.lowercase(Locale.getDefault()).contains(query) }
        return FilterResults().apply {
            values = matches
            count = matches.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // If results or their values are missing, or are not a List, the full list is shown
        // instead.
        adapter.companyList = (results?.values as? List<UserAccess>) ?: fullList
        adapter.notifyDataSetChanged()
    }
}
