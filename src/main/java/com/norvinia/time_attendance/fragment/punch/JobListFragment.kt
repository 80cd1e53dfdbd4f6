/*
 * Shows the employee's jobs, or their group jobs when there are no plain jobs, as a searchable
 * expandable list. The chosen job is written into one of the application's photoStore job slots,
 * picked by the "punchTag" argument. onViewCreated builds GhListItem rows and gives them to both
 * GhExpandableListView and a BreakAdapter. Filtered rows come back through onItemsUpdated. Picks
 * come in through onItemSelected, which tests jobs before groupJobs just as the build step does,
 * so it knows which item type to expect. When job capture is not required, a "None" row goes
 * first, and picking it stores null.
 */
package com.norvinia.time_attendance.fragment.punch

import utils.AppUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_attendance.views.tree.GhExpandableListView
import extensions.onClick
import listeners.ItemSelectedListener
import listeners.ItemsUpdatedListener
import listitems.BreakAdapter
import listitems.GhListItem
import listitems.GroupItem
import listitems.JobItem
import com.heartland.mobiletime.R

class JobListFragment : BaseFragment(), ItemSelectedListener, ItemsUpdatedListener {
    /**
     * Both lists are read once, when the fragment is created. onItemSelected casts by the same
     * jobs-first test, so a row's type always matches the branch that built it.
     */
    private val jobs: List<EmployeeJob> = GhModelEmployee.jobs
    private val groupJobs: List<EmployeeGroupJob> = GhModelEmployee.groupJobs

    /**
     * Stays null when both lists are empty; every use goes through ?., so search does nothing in
     * that case.
     */
    private var filterAdapter: BreakAdapter? = null
    /**
     * "clock_in" selects clockInJob, "resume_work" selects resumeWorkJob, and any other value,
     * including the "" default, selects punchJob.
     */
    private var punchTag: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showStatusBar(true)

        val args = arguments
        punchTag = args?.getString("punchTag", "")!!

        if (jobs.isNotEmpty()) {
            // Create ghListItem list using JobItem class item
            val ghListItem = mutableListOf<GhListItem>()

            // The "None" row is recognised later only by its name matching R.string.none, not by
            // its empty id.
            if (!GhModelEmployee.isJobCaptureRequired()) {
                // Add "None" option as a "dummy" head node
                val noneJob = EmployeeJob("", getString(R.string.none), true, emptyList())
                ghListItem.add(JobItem(noneJob))
            }

            for (job in jobs) {
                ghListItem.add(JobItem(job))
            }

            // This fragment is passed as the adapter's listener, so filter results reach
            // onItemsUpdated; filter("") starts from the unfiltered list.
            filterAdapter = BreakAdapter(ghListItem, this)
            view.findViewById<GhExpandableListView>(R.id.expand_list).setData(ghListItem)
            view.findViewById<GhExpandableListView>(R.id.expand_list).setItemSelectedListener(this)
            filterAdapter?.filter("")

        } else if (groupJobs.isNotEmpty()) {
            // Create ghListItem list using GroupItem class item
            val ghListItem = mutableListOf<GhListItem>()

            if (!GhModelEmployee.isJobCaptureRequired()) {
                // The group form of the "None" row, built the same way so onItemSelected can map
                // it to null.
                val noneGroup = EmployeeGroupJob("", "", getString(R.string.none), true, arrayListOf())
                ghListItem.add(GroupItem(noneGroup))
            }

            for (group in groupJobs) {
                ghListItem.add(GroupItem(group))
            }

            filterAdapter = BreakAdapter(ghListItem, this)
            view.findViewById<GhExpandableListView>(R.id.expand_list).setData(ghListItem)
            view.findViewById<GhExpandableListView>(R.id.expand_list).setItemSelectedListener(this)
            filterAdapter?.filter("")

        }

        // Only in this case is no list or adapter built, so the empty-state layout is the only
        // content.
        if (jobs.isEmpty() && groupJobs.isEmpty()) {
            view.findViewById<ConstraintLayout>(R.id.list_empty).visibility = View.VISIBLE
        }

        // Set the search view style
        view.findViewById<SearchView>(R.id.search_jobs)
            .findViewById<View>(androidx.appcompat.R.id.search_plate)
            ?.background = null
        // Clearing the backgrounds of AppCompat's internal search_plate and submit_area views
        // removes their default styling; ?. covers layouts where those views are absent.
        view.findViewById<SearchView>(R.id.search_jobs)
            .findViewById<View>(androidx.appcompat.R.id.submit_area)
            ?.background = null

        // Add search click listener
        view.findViewById<SearchView>(R.id.search_jobs).onClick(1000L) {
            view.findViewById<SearchView>(R.id.search_jobs).c()
        }

        // Add search listener
        view.findViewById<SearchView>(R.id.search_jobs)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Clearing the text restores the full list at once, but typing alone never narrows
                // it; text filtering happens only on submit.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText != null) {
                        if (newText.isEmpty()) {
                            filterAdapter?.filter("")
                        }
                    }
                    return true
                }

                // query may be null here and is passed to the adapter as it is; the keyboard is
                // hidden after each submit.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    filterAdapter?.filter(query)
                    AppUtils.hideKeyboard(view)
                    return true
                }
            })

        view.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.job_list_title)

        AppUtils.logEvent(
            getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.joblistfragment),
            0
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_job_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * view?. skips the update when a filter result arrives after the view has been destroyed.
     */
    override fun onItemsUpdated(newItems: List<GhListItem>) {
        view?.findViewById<GhExpandableListView>(R.id.expand_list)?.setData(newItems)
    }

    override fun onItemSelected(item: Any) {
        // Store the chosen job for the pending punch; "None" clears it
        if (jobs.isNotEmpty()) {
            val job = item as EmployeeJob

            job.let {

                var jobData: EmployeeJob? = null

                // Any job whose name equals R.string.none stores null, not just the added "None"
                // row. For example, picking "None" while punchTag is "clock_in" sets
                // clockInJob.job to null.
                if (it.job_name?.compareTo(getString(R.string.none)) == 0) {
                    jobData = null
                } else {
                    jobData = it
                }

                if (punchTag == "clock_in") {
                    MyApplication.getInstance().photoStore.clockInJob.job = jobData
                } else if (punchTag == "resume_work") {
                    MyApplication.getInstance().photoStore.resumeWorkJob.job = jobData
                } else {
                    MyApplication.getInstance().photoStore.punchJob.job = jobData
                }
            }

        } else if (groupJobs.isNotEmpty()) {
            val groupJob = item as EmployeeGroupJob

            groupJob?.let {

                var jobData: EmployeeJob? = null

                // A group pick is flattened into an EmployeeJob from the group's id and job
                // fields, so every photoStore slot holds the same type either way.
                val jobCopy = EmployeeJob(groupJob.id, groupJob.job, true, emptyList())

                if (jobCopy.job_name?.compareTo(getString(R.string.none)) == 0) {
                    jobData = null
                } else {
                    jobData = jobCopy
                }

                // Same routing as the jobs branch, so a group pick lands in the same slot a plain
                // job would.
                if (punchTag == "clock_in") {
                    MyApplication.getInstance().photoStore.clockInJob.job = jobData
                } else if (punchTag == "resume_work") {
                    MyApplication.getInstance().photoStore.resumeWorkJob.job = jobData
                } else {
                    MyApplication.getInstance().photoStore.punchJob.job = jobData
                }
            }

        }
    }

}
