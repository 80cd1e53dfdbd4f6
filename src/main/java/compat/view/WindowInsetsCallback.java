package compat.view;

import android.view.View;

public interface WindowInsetsCallback {

    /**
     * Despite the name, both the argument and the result are ContentInfoCompat.
     */
    ContentInfoCompat onWindowInsets(View v, ContentInfoCompat insets);
}
