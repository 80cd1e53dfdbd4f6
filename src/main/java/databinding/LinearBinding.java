package databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the no-HCM drawer menu (nav_no_hcm_menu_layout): the root, the no_hcm_group_layout
 * container and the time_and_attendance_layout_no_hcm footer, stored unchecked.
 */
public final class LinearBinding {
    public final ConstraintLayout root;
    public final LinearLayout container;
    public final ConstraintLayout footer;
    public LinearBinding(
            ConstraintLayout rootView,
            LinearLayout container,
            ConstraintLayout footer
    ) {
        this.root = rootView;
        this.container = container;
        this.footer = footer;
    }

}
