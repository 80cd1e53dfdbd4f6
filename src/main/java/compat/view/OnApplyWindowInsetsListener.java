package compat.view;

import android.view.View;
import androidx.core.view.WindowInsetsCompat;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface OnApplyWindowInsetsListener {

    /**
     * Handles the insets given for a view and returns the insets to use in their place.
     *
     * @param v the view the insets belong to
     * @param insets the insets to apply
     * @return the resulting insets
     */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
