package employee.tree

import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob

class EmployeeGroupJobNode(val job: EmployeeGroupJob) : TreeItem {
    override fun getChildren(): ArrayList<TreeItem> {
        val result = arrayListOf<TreeItem>()
        // Adds one leaf per group string. The job's own visibility lives on job.visible, so it
        // outlasts these wrappers.
        for (i in job.groups) {
            result.add(GroupJobNode(job, i))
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
