/*
 * Lists the employee's breaks from GhModelEmployee.breaks in a searchable expandable list. Each
 * break is wrapped in a BreakItem, and the same item list goes to both the BreakAdapter and the
 * list view. Searching filters through the adapter, and a chosen break is stored in
 * PunchPhotoStore. updateBreaks lets the adapter push a new item list back into the view.
 */
package com.norvinia.time_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout

import a3.AppUtils
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeBreak
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_attendance.views.tree.GhExpandableListView
import com.heartland.mobiletime.R
import f3.ClickUtils
import java.util.Objects
import q2.PunchPhotoStore
import u2.BreakUpdateListener
import u2.ItemSelectedListener
import v3.BreakAdapter
import v3.BreakItem
import v3.ExpandableItem

class BreakListFragment : BaseFragment(), ItemSelectedListener,
    BreakUpdateListener {

    private var adapter: BreakAdapter? = null
    /**
     * Read once when the fragment is constructed; onViewCreated only checks and wraps its current
     * contents.
     */
    private val breaks : MutableList<EmployeeBreak> = GhModelEmployee.breaks
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showStatusBar(true)

        // When the list is empty, the adapter stays null, so every adapter?.filter call below does
        // nothing and only the empty-state layout shows.
        if(! breaks.isEmpty()) {
            val items = mutableListOf<ExpandableItem>()
            breaks.forEach {
                items.add(BreakItem(it))
            }
            adapter = BreakAdapter(items, this)

            view.findViewById<GhExpandableListView>(R.id.break_list).setData(items)
            view.findViewById<GhExpandableListView>(R.id.break_list).setItemSelectedListener(this)
            // Runs the filter with an empty query before anything has been typed.
            adapter?.filter("")

        } else {
            val listEmpty = view.findViewById<ConstraintLayout>(R.id.list_empty)
            listEmpty.visibility = View.VISIBLE
        }

        // Clears the drawn backgrounds of the SearchView's internal search plate and submit area;
        // the safe call skips any that are not found.
        view.findViewById<SearchView>(R.id.search_breaks).findViewById<View>(androidx.appcompat.R.id.search_plate)?.background = null
        view.findViewById<SearchView>(R.id.search_breaks).findViewById<View>(androidx.appcompat.R.id.submit_area)?.background = null
        // Repeated taps within 1000 ms are ignored.
        ClickUtils.setDebouncedClickListener(view.findViewById<SearchView>(R.id.search_breaks),1000L) {
            view.findViewById<SearchView>(R.id.search_breaks).c()
        }
        view.findViewById<SearchView>(R.id.search_breaks).setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    adapter?.filter(query)
                    AppUtils.hideKeyboard(view)
                    return true
                }

                // Only clearing the text refilters; a non-empty query is applied only on submit,
                // and null text does nothing.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if(newText?.isEmpty() == true) {
                        adapter?.filter("")
                    }
                    return true
                }
            })

        view.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.break_list_title)
        AppUtils.trackEvent(getString(R.string.category_ui),getString(R.string.oncreateview), getString(R.string.breaklistfragment) , 0)
    }

    override fun onBreakSelected(currentBreak: Any) {
        // Throws NullPointerException when no user is signed in, before the break is stored; the
        // cast throws if the item is not an EmployeeBreak.
        Objects.requireNonNull(MyApplication.getInstance().currentUser)
        PunchPhotoStore.setSelectedBreak(currentBreak as EmployeeBreak)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_break_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun updateBreaks(items: MutableList<out ExpandableItem>?) {
        // The view?. call makes this a no-op after the view is destroyed; it replaces the list
        // data without touching the adapter.
        view?.findViewById<GhExpandableListView>(R.id.break_list)?.setData(items)
    }
}
