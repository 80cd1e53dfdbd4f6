package databinding;

import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for a drawer menu that holds the expandable T&A list (nav_admin_menu_layout and
 * nav_employee_menu_layout): its ConstraintLayout root and side_menu_expanded_list_view.
 */
public final class ExpandableMenuBinding {
    public final ConstraintLayout menuContainer;
    public final ExpandableListView expandableMenu;

    public ExpandableMenuBinding(ConstraintLayout rootView, ExpandableListView expandableMenu) {
        this.menuContainer = rootView;
        this.expandableMenu = expandableMenu;
    }
}
