/*
 * The contract the tree filter relies on: labelled nodes with children and a writable visibility
 * flag.
 */
package employee.tree

interface TreeItem {
    fun getChildren(): ArrayList<TreeItem>
    fun getLabel(): String
    var isVisible: Boolean
    val item: Any
}
