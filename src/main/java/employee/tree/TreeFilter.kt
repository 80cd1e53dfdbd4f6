/*
 * Filters a list of TreeItem roots by case-insensitive substring match on labels, setting
 * visibility flags in place instead of building a new list. performFiltering first resets every
 * node to visible, then filters again only when a constraint is given. publishResults hands the
 * same list to the listener. A parent whose label matches forces all its descendants visible;
 * otherwise it is visible only if some descendant matches.
 */
package employee.tree

import android.widget.Filter
import listeners.ItemSelectedListener

class TreeFilter(val items: List<TreeItem>, val listener: ItemSelectedListener) : Filter() {
    companion object {
        @JvmStatic
        fun applyFilter(item: TreeItem?, constraint: CharSequence?, clear: Boolean): Boolean {
            if (item == null) {
                return false
            }
            item.getChildren()
            if (item.getChildren().isNotEmpty()) {
                // valueOf turns a null constraint into the text "null", so with a null constraint
                // only labels containing that text match here.
                val match = item.getLabel().lowercase()
                    .contains(java.lang.String.valueOf(constraint).lowercase(), ignoreCase = true)
                if(match){
                    for(i in item.getChildren()){
                        applyFilter(i,constraint,true)
                    }
                    item.isVisible = true
                    return true
                }else {
                    // A parent stays visible when any of its children matches
                    var vis = false
                    for (i in item.getChildren()) {
                        val v = applyFilter(i, constraint, clear)
                        if (!vis) {
                            vis = v
                        }
                    }
                    item.isVisible = vis
                    return vis
                }
            } else {
                if(!clear) {
                    item.isVisible =
                        item.getLabel().lowercase()
                            .contains(java.lang.String.valueOf(constraint).lowercase(), ignoreCase = true)
                }else{
                    // In the clearing pass a leaf is shown regardless of its label.
                    item.isVisible = clear
                }
                return item.isVisible
            }
        }

        @JvmStatic
        fun filterNode(item: TreeItem, constraint: CharSequence?, clear: Boolean) {
            if (item.getChildren().isNotEmpty()) {
                applyFilter(item, constraint, clear)
            } else {
                if(!clear) {
                    item.isVisible =
                        item.getLabel().lowercase()
                            .contains(java.lang.String.valueOf(constraint).lowercase(), ignoreCase = true)
                }else{
                    item.isVisible = clear
                }
            }
        }
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        for (item in items) {
            // Resetting first keeps flags from an earlier constraint from lingering. With a null
            // constraint this pass alone runs, leaving everything visible.
            filterNode(item, constraint, true)
        }
        if (constraint != null) {
            for (item in items) {
                filterNode(item, constraint, false)
            }
        }
        results.values = items
        results.count = items.size
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // An empty root list skips notifying the listener.
        if (results?.count == 0) {
            return
        }
        listener.onDataChanged(results?.values as List<TreeItem>)
    }
}
