/*
 * Shows the employee's jobs as a searchable tree list and hands the chosen job to PunchManager for
 * the punch named in the "punchTag" argument. onCreateView inflates the layout and builds the
 * binding. onViewCreated then fills the list from either the plain job list or the group job list,
 * checked in that order. It also creates the TreeFilter that drives search. onItemSelected relies
 * on that same order to cast the picked item, and the punch type saved in onViewCreated decides
 * which PunchManager value receives it.
 */
package com.norvinia.time_and_attendance.fragment.punch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import app.punch.PunchManager
import app.support.AppUtils
import app.ui3.ClickDebounce
import com.norvinia.time_and_attendance.activity.NavigationActivity
import com.norvinia.time_and_attendance.application.MyApplication
import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob
import com.norvinia.time_and_attendance.data.employee.EmployeeJob
import com.norvinia.time_and_attendance.data.employee.GhModelEmployee
import com.norvinia.time_and_attendance.fragment.BaseFragment
import com.norvinia.time_and_attendance.fragment.PunchManagerHelper
import com.norvinia.time_and_attendance.views.tree.GhExpandableListView
import com.heartland.mobiletime.R
import databinding.FragmentJobListBinding
import views.ViewFinder
import employee.tree.EmployeeGroupJobNode
import employee.tree.EmployeeJobNode
import employee.tree.TreeFilter
import employee.tree.TreeItem
import listeners.DataChangeListener
import listeners.ItemSelectedListener

class JobListFragment : BaseFragment(), DataChangeListener, ItemSelectedListener {

    private lateinit var binding: FragmentJobListBinding
    private var jobFilter: TreeFilter? = null
    private var punchType = ""
    /**
     * Both lists are read from GhModelEmployee once, when the fragment is constructed, so later
     * changes to the model are not picked up by this instance.
     */
    private val jobList: List<EmployeeJob> = GhModelEmployee.jobs
    private val groupJobList: List<EmployeeGroupJob> = GhModelEmployee.groupJobs

    override fun getFragmentPageId(): Int {
        return R.id.jobListFragment
    }

    /**
     * Inflates through the fragment's own layoutInflater rather than the inflater parameter. Each
     * required view is checked in a fixed order, and the first one missing is named in the thrown
     * exception. contact_admin, no_jobs and search_bar are only checked for presence; just the
     * list, empty panel and search view are kept in the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = layoutInflater.inflate(R.layout.fragment_job_list, viewGroup, false)
        val id: Int
        if ((ViewFinder.findChildViewById(R.id.contact_admin, root) as TextView?) != null) {
            val expandList = ViewFinder.findChildViewById(
                R.id.expand_list,
                root
            ) as GhExpandableListView?
            if (expandList != null) {
                val listEmpty = ViewFinder.findChildViewById(
                    R.id.list_empty,
                    root
                ) as ConstraintLayout?
                if (listEmpty != null) {
                    if ((ViewFinder.findChildViewById(
                            R.id.no_jobs,
                            root
                        ) as TextView?) != null
                    ) {
                        if ((ViewFinder.findChildViewById(
                                R.id.search_bar,
                                root
                            ) as LinearLayout?) != null
                        ) {
                            val searchJobs = ViewFinder.findChildViewById(
                                R.id.search_jobs,
                                root
                            ) as SearchView?
                            if (searchJobs != null) {
                                binding = FragmentJobListBinding(expandList, listEmpty, searchJobs)
                                return root as FrameLayout
                            }
                            id = R.id.search_jobs
                        } else {
                            id = R.id.search_bar
                        }
                    } else {
                        id = R.id.no_jobs
                    }
                } else {
                    id = R.id.list_empty
                }
            } else {
                id = R.id.expand_list
            }
        } else {
            id = R.id.contact_admin
        }
        // Reached only when a lookup above failed; id holds the first missing view, whose resource
        // name goes into the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    id
                )
            )
        )
    }

    /**
     * Replaces the tree's data with the given items. onViewCreated passes this fragment as the
     * listener of the TreeFilter it builds.
     */
    override fun onDataChanged(items: List<TreeItem>) {
        binding.expandList.setData(items)
    }

    /**
     * The plain job list wins whenever it is non-empty, matching onViewCreated. The cast therefore
     * fits the node type that was built; with both lists empty nothing is set.
     */
    override fun onItemSelected(item: Any) {
        if (jobList.isNotEmpty()) {
            val job = item as EmployeeJob
            // The "none" entry is passed on as no job
            val job1: EmployeeJob? =
                if (job.job_name == null || job.job_name != getString(R.string.none)) job else null
            // "clock_in" sets the pending job and "resume_work" sets the clocked-out job. Any
            // other value, including the empty default, sets the clocked-in job. initPunchManager
            // runs before every setValue.
            if (punchType == "clock_in") {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.pendingJob.setValue(job1)
            } else if (punchType == "resume_work") {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.clockedOutJob.setValue(job1)
            } else {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.clockedInJob.setValue(job1)
            }
        } else if (groupJobList.isNotEmpty()) {
            val groupJob = item as EmployeeGroupJob
            // A group job is turned into an EmployeeJob carrying its id and job name, flagged
            // true, with no sub-items, so PunchManager receives the same type either way.
            val job = EmployeeJob(
                groupJob.id,
                groupJob.job,
                true,
                emptyList()
            )
            // The "none" entry is passed on as no job
            val job1: EmployeeJob? =
                if (job.job_name == null || job.job_name != getString(R.string.none)) job else null
            if (punchType == "clock_in") {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.pendingJob.setValue(job1)
            } else if (punchType == "resume_work") {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.clockedOutJob.setValue(job1)
            } else {
                PunchManagerHelper.initPunchManager(MyApplication)
                PunchManager.clockedInJob.setValue(job1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.trackPendoEvent("HCM_Mobile_JobsList_Page")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the host activity's binding is not ready, setup stops here. No list, filter or search
        // listener is installed, and jobFilter stays null.
        if (!(activity as NavigationActivity).isBindingInitialized) return
        showStatusBar(true)

        // The default covers a missing key. When the fragment has no arguments bundle at all, the
        // safe call yields null and !! throws.
        punchType = arguments?.getString("punchTag", "")!!

        if (jobList.isNotEmpty()) {
            val treeItems = ArrayList<TreeItem>()
            // Offer a "none" entry when job capture is optional
            if (!GhModelEmployee.isJobCaptureRequired) {
                val none = EmployeeJob("", getString(R.string.none), true, emptyList())
                treeItems.add(EmployeeJobNode(none))
            }
            for (job in jobList) {
                treeItems.add(EmployeeJobNode(job))
            }
            // The filter is built over the full node list, including the "none" entry, so
            // searching covers it too. The empty query run right after starts it from an
            // unfiltered state.
            jobFilter = TreeFilter(treeItems, this)
            binding.expandList.setData(treeItems)
            binding.expandList.setItemSelectedListener(this)
            jobFilter?.filter("")
        } else if (groupJobList.isNotEmpty()) {
            val treeItems2 = ArrayList<TreeItem>()
            // Offer a "none" entry when job capture is optional
            if (!GhModelEmployee.isJobCaptureRequired) {
                val none2 = EmployeeGroupJob(
                    "",
                    "",
                    getString(R.string.none),
                    true,
                    ArrayList()
                )
                treeItems2.add(EmployeeGroupJobNode(none2))
            }
            for (job in groupJobList) {
                treeItems2.add(EmployeeGroupJobNode(job))
            }
            jobFilter = TreeFilter(treeItems2, this)
            binding.expandList.setData(treeItems2)
            binding.expandList.setItemSelectedListener(this)
            jobFilter?.filter("")
        }

        // The empty panel is made visible only when both lists are empty. It is never hidden here,
        // so it relies on the layout's initial state otherwise.
        if (jobList.isEmpty() && groupJobList.isEmpty()) {
            binding.listEmpty.visibility = View.VISIBLE
        }

        // Clearing the backgrounds of the search field's plate and submit area removes their
        // default styling; either view may be absent, hence the safe calls.
        val searchPlate =
            binding.searchJobs.findViewById<View>(R.id.search_plate)
        searchPlate?.background = null

        val submitArea = binding.searchJobs.findViewById<View>(R.id.submit_area)
        submitArea?.background = null

        // Clicking the search view expands it; 1000 ms is the interval handed to the debounce
        // helper.
        ClickDebounce.setOnDebouncedClickListener(binding.searchJobs, 1000L) {
            binding.searchJobs.onActionViewExpanded()
        }
        binding.searchJobs.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing does not filter; only clearing the text back to empty resets the filter,
                // so results change on submit or clear.
                if (newText != null && newText.length == 0) {
                    jobFilter?.filter("")
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // The submitted text, possibly null, is passed straight to the filter, then the
                // keyboard is hidden. Returning true marks the submit as handled.
                jobFilter?.filter(query)
                AppUtils.hideKeyboard(view)
                return true
            }
        })
        // The toolbar title is looked up inside this fragment's view and set only if present.
        val tvTitle = view.findViewById<TextView?>(R.id.toolbar_title)
        tvTitle?.text = getString(R.string.job_list_title)

        // Logs one UI analytics event per view creation with a value of 0.
        AppUtils.logAnalyticsEvent(
            0L, getString(R.string.category_ui),
            getString(R.string.oncreateview),
            getString(R.string.joblistfragment)
        )
    }
}
