package listeners

import employee.tree.TreeItem

/** The filtered tree items changed (TreeFilter). */
interface ItemSelectedListener {
    fun onDataChanged(items: List<TreeItem>)
}
