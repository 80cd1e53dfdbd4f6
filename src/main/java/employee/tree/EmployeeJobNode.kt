/*
 * Presents an EmployeeJob and its nested jobs as a tree labelled by job name, with visibility
 * stored on each job itself.
 */
package employee.tree

import com.norvinia.time_and_attendance.data.employee.EmployeeJob

class EmployeeJobNode(val job: EmployeeJob) : TreeItem {
    override fun getChildren(): ArrayList<TreeItem> {
        val result = arrayListOf<TreeItem>()
        // Child wrappers are rebuilt on each call; filter results still persist because each one
        // writes to its job's visible flag.
        for (j in job.children) {
            result.add(EmployeeJobNode(j))
        }
        return result
    }

    override fun getLabel(): String {
        return job.job_name
    }

    override var isVisible: Boolean
        get() = job.visible
        set(value) {
            job.visible = value
        }

    override val item: Any
        get() = job
}
