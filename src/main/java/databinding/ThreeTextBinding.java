package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a ConstraintLayout root and three text views, assigned in the same order the constructor
 * takes them.
 */
public final class ThreeTextBinding {
    public final ConstraintLayout root;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public ThreeTextBinding(
            ConstraintLayout rootView,
            TextView firstText,
            TextView secondText,
            TextView thirdText
    ) {
        this.root = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

}
