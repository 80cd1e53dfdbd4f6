package employee.tree

import com.norvinia.time_and_attendance.data.employee.EmployeeGroupJob

/**
 * A leaf for one group name of a job; item is the parent job, not the group string.
 */
class GroupJobNode(val job: EmployeeGroupJob, val group: String) : TreeItem {
    /**
     * Visibility is stored on this node only; EmployeeGroupJobNode.getChildren keeps its leaves, so
     * it lasts.
     */
    override var isVisible: Boolean = true
        set(value) {
            field = value
        }

    override fun getChildren(): ArrayList<TreeItem> {
        val result = arrayListOf<TreeItem>()

        return result
    }

    override fun getLabel(): String {
        return group
    }

    override val item: Any
        get() = job
}
