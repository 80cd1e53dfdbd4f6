package databinding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the root, a LinearLayout container and a ConstraintLayout footer, stored unchecked.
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
