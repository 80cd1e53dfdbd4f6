package employee.tree

import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob

class EmployeeGroupJobNode(val job: EmployeeGroupJob) : TreeItem {
    private val result = arrayListOf<TreeItem>()

    override fun getChildren(): ArrayList<TreeItem> {
        // Adds one leaf per group string on the first call and keeps them, so the visibility the
        // filter sets on a leaf is the one the list shows. The job's own visibility lives on
        // job.visible.
        if (result.isEmpty()) {
            for (i in job.groups) {
                result.add(GroupJobNode(job, i))
            }
        }
        return result
    }

    override fun getLabel(): String {
        return job.job
    }

    override var isVisible: Boolean
        get() = job.visible
        set(value) {
            job.visible = value
        }

    override val item: Any
        get() = job
}
