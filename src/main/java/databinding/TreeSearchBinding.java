/*
 * Binds fragment_break_list: inflate creates the tree and passes it to bind, which requires the
 * tree list, the search view and the empty-list view in that order and throws for the first one
 * missing. listEmpty is set only after construction, so a binding built directly through the
 * constructor leaves it null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.views.tree.GhExpandableListView;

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

    /** The "no breaks" text shown when the list is empty. */
    public View listEmpty;

    public static TreeSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation plus a manual addView keeps the layout root as the view that bind
        // gets; parent must be non-null when attaching.
        View root = inflater.inflate(R.layout.fragment_break_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TreeSearchBinding bind(View rootView) {
        // id is updated before each lookup, so the message names the one that failed; for example,
        // search_view when the tree list exists but the search view does not.
        int id = R.id.tree_list;
        GhExpandableListView treeList = rootView.findViewById(id);
        if (treeList != null) {
            id = R.id.search_view;
            SearchView searchView = rootView.findViewById(id);
            if (searchView != null) {
                id = R.id.list_empty;
                View listEmpty = rootView.findViewById(id);
                if (listEmpty != null) {
                    TreeSearchBinding binding = new TreeSearchBinding(treeList, (ConstraintLayout) rootView, searchView);
                    binding.listEmpty = listEmpty;
                    return binding;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
