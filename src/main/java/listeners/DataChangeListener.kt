package listeners

/** An item of the tree list was picked (GhExpandableListView). */
interface DataChangeListener {
    fun onItemSelected(item: Any)
}
