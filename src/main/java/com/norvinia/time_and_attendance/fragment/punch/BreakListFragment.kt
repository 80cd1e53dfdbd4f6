/*
 * Shows a searchable list of the employee's breaks and passes the chosen one to PunchManager. When
 * the view is created, each entry of the shared break list is wrapped in an EmployeeBreakNode. The
 * nodes go both to the tree list and to a TreeFilter, which sends its filtered results back
 * through onDataChanged. Search input drives the filter. A tap on a row arrives in onItemSelected.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeBreak
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.PunchManagerHelper
import com.heartland.mobiletime.R

import app.support.AppUtils

import app.punch.PunchManager

import databinding.TreeSearchBinding

import listeners.DataChangeListener
import listeners.ItemSelectedListener

import app.ui3.setOnDebouncedClickListener

import employee.tree.EmployeeBreakNode
import employee.tree.TreeFilter
import employee.tree.TreeItem

class BreakListFragment : BaseFragment(), DataChangeListener,
    ItemSelectedListener {
    private lateinit var binding: TreeSearchBinding
    /**
     * Taken from the shared employee model when the fragment instance is created, not re-read when
     * the view is rebuilt.
     */
    private val breakList = GhModelEmployee.employeeBreakList
    /**
     * Stays null when the break list is empty, so the search listener's filter calls then do
     * nothing.
     */
    private var breakFilter: TreeFilter? = null
    override fun getFragmentPageId(): Int = R.id.breakListFragment

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TreeSearchBinding.inflate(layoutInflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityRef = activity as NavigationActivity
        // Without the activity binding, none of the setup below runs, so the screen gets no data,
        // listeners or title.
        if (!activityRef.isBindingInitialized) return

        showStatusBar(true)
        if (breakList.isNotEmpty()) {
            val items = breakList.map { EmployeeBreakNode(it) }
            // The filter is given this fragment as its DataChangeListener, so its results come
            // back through onDataChanged.
            breakFilter = TreeFilter(items, this)
            binding.treeList.setData(items)
            binding.treeList.setItemSelectedListener(this)
            // Runs one pass with an empty query, the same call used when the search text is
            // cleared.
            breakFilter?.filter("")
        }  else {
            binding.listEmpty.visibility = View.VISIBLE
        }

        val plate = binding.searchView.findViewById<View>(R.id.search_plate)
        // The inner plate and submit area are looked up by id and may be absent, hence the
        // null-safe writes.
        plate?.background = null
        val area = binding.searchView.findViewById<View>(R.id.submit_area)
        area?.background = null
        // A tap on the search view expands it, with clicks debounced over 1000 ms.
        binding.searchView.setOnDebouncedClickListener(1000L) {
            binding.searchView.onActionViewExpanded()
        }
        binding.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(q: String?): Boolean {
                breakFilter?.filter(q)
                AppUtils.hideKeyboard(view)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Only a cleared query refilters while typing. For example, typing "lun" filters
                // nothing until submit, and deleting back to "" runs the empty filter again.
                if (newText?.isEmpty() == true) {
                    breakFilter?.filter("")
                }
                return true
            }
        })
        view.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.break_list_title)
        AppUtils.logAnalyticsEvent(
            0L,
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.breaklistfragment))
    }

    override fun onDataChanged(items: List<TreeItem>) {
        binding.treeList?.setData(items)
    }

    /**
     * The selected item is forwarded as an EmployeeBreak after the punch manager is initialised
     * for the application.
     */
    override fun onItemSelected(item: Any) {
        PunchManagerHelper.initPunchManager(MyApplication)
        PunchManager.selectBreak(item as EmployeeBreak)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_BreakList_Page")
    }
}
