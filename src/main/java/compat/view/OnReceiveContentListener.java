/*
 * Callback that takes a ContentInfoCompat payload and returns a ContentInfoCompat.
 */
package compat.view;

import androidx.core.view.ContentInfoCompat;

public interface OnReceiveContentListener {


    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
