package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root and its single title text view.
 */
public final class RootTextBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public RootTextBinding(
            ConstraintLayout rootView,
            TextView titleText
    ) {
        this.root = rootView;
        this.titleText = titleText;
    }
}
