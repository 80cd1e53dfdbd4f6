/*
 * Wraps an EmployeeBreak as a childless tree leaf labelled by its break type.
 */
package employee.tree

import com.norvinia.time_and_attendance.data.employee.EmployeeBreak

class EmployeeBreakNode(val employeeBreak: EmployeeBreak) : TreeItem {
    /**
     * Visibility lives on this node, not on the break, and starts true.
     */
    override var isVisible: Boolean = true
        set(value) {
            field = value
        }

    override fun getChildren(): ArrayList<TreeItem> {
        return arrayListOf()
    }

    override fun getLabel(): String {
        return employeeBreak.break_type
    }

    override val item: Any
        get() = employeeBreak
}
