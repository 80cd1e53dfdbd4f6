/*
 * Adapts a CustomFieldGroup to TreeItem. The group name is the label, and visibility reads and
 * writes the group's own visible flag.
 */
package employee.tree

import com.norvinia.time_and_attendance.data.employee.CustomFieldGroup

class CustomFieldGroupNode(val fieldGroup: CustomFieldGroup) : TreeItem {
    override fun getChildren(): ArrayList<TreeItem> {
        val result = arrayListOf<TreeItem>()
        // New wrappers are built on every call, so nothing kept on a returned node survives;
        // visibility lasts only because it writes through to the wrapped group.
        for (field in fieldGroup.children.iterator()) {
            result.add(CustomFieldGroupNode(field))
        }
        return result
    }

    override fun getLabel(): String {
        return fieldGroup.group_name
    }

    override var isVisible: Boolean
        get() = fieldGroup.visible
        set(value) {
            fieldGroup.visible = value
        }

    override val item: Any
        get() = fieldGroup
}
