/*
 * Subclass of WindowInsetsControllerBase whose only member hands its Window to the base
 * constructor.
 */
package compat.view;

import android.view.Window;

public final class WindowInsetsControllerApi30 extends WindowInsetsControllerBase {
    public WindowInsetsControllerApi30(Window window) {
        super(window);
    }
}
