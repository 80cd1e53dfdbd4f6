package databinding;

import androidx.appcompat.widget.SearchView;

import com.norvinia.time_and_attendance.views.tree.GhExpandableListView;

/**
 * Same views as TreeSearchBinding minus the root: only the list and the search view.
 */
public final class TreeSearchListBinding {
  public final GhExpandableListView treeList;

  public final SearchView searchView;

  public TreeSearchListBinding(GhExpandableListView treeList,
      SearchView searchView) {
    this.treeList = treeList;
    this.searchView = searchView;
  }

}
