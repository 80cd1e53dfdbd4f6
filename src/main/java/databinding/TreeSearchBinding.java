package databinding;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvinia.time_and_attendance.views.tree.GhExpandableListView;

/**
 * Holds the tree list, the search view and their ConstraintLayout root; the constructor never
 * checks for null.
 */
public final class TreeSearchBinding {
    public final GhExpandableListView treeList;
    public final ConstraintLayout root;
    public final SearchView searchView;
    public TreeSearchBinding(
            GhExpandableListView treeList,
            ConstraintLayout rootView,
            SearchView searchView
    ) {
        this.treeList = treeList;
        this.root = rootView;
        this.searchView = searchView;
    }
}
