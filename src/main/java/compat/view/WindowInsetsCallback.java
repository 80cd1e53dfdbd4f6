/*
 * Callback that takes a view and a ContentInfoCompat and returns a ContentInfoCompat.
 */
package compat.view;

import android.view.View;
import androidx.core.view.ContentInfoCompat;

public interface WindowInsetsCallback {

    ContentInfoCompat onWindowInsets(View v, ContentInfoCompat insets);
}
