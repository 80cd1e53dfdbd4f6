/*
 * Shows one row per UserAccess in companyList, displaying its company name. onCreateViewHolder
 * inflates the row layout and checks that every required child view exists before wrapping it in a
 * binding. onBindViewHolder fills the name, sets the divider's visibility and attaches a debounced
 * click handler for that position. getFilter hands out a single CompanyFilter tied to this
 * adapter.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CompanyRowBinding
import app.filters.CompanyFilter
import app.session.UserAccess
import app.ui3.ClickDebounce
import views.ViewFinder
import com.norvinia.time_and_attendance.fragment.SelectCompanyFragment
import com.heartland.mobiletime.R

class CompanyListAdapter(activity: Context, var companyList: List<UserAccess>, val fragment: SelectCompanyFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    var companyFilter: CompanyFilter? = null

    override fun getItemCount(): Int {
        return companyList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = viewHolder as CompanyViewHolder
        // The listener captures the position at bind time, so a click reports the row this holder
        // was last bound to.
        ClickDebounce.setOnDebouncedClickListener(myHolder.binding.root, 1000L, CompanyClickListener(this, position))
        myHolder.binding.companyName.text = companyList[position].companyName
        // Only row 0 hides its divider; a three-row list shows dividers on rows 1 and 2.
        myHolder.binding.companyDivider.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.company_row, parent, false)
        // missingId moves forward after each successful lookup, so when a lookup fails it names
        // the first view that was not found.
        var missingId = R.id.company_divider
        val companyDivider = ViewFinder.findChildViewById(R.id.company_divider, view)
        if (companyDivider != null) {
            missingId = R.id.company_image
            // company_image and punch_image_layout must be present but are not kept in the
            // binding.
            if ((ViewFinder.findChildViewById(R.id.company_image, view) as ImageView?) != null) {
                missingId = R.id.company_name
                val companyName = ViewFinder.findChildViewById(R.id.company_name, view) as TextView?
                if (companyName != null) {
                    missingId = R.id.punch_image_layout
                    if ((ViewFinder.findChildViewById(R.id.punch_image_layout, view) as ConstraintLayout?) != null) {
                        return CompanyViewHolder(
                            CompanyRowBinding(view as ConstraintLayout, companyDivider, companyName)
                        )
                    }
                }
            }
        }
        // Turning the ID into its resource name makes the exception say which view the layout
        // lacks.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getFilter(): Filter {
        // The filter is built once, from the companyList and adapter at that moment, and later
        // calls reuse it.
        if (companyFilter == null) {
            companyFilter = CompanyFilter(companyList, this)
        }
        return companyFilter!!
    }


    class CompanyViewHolder(val binding: CompanyRowBinding) : RecyclerView.ViewHolder(binding.root)

}
