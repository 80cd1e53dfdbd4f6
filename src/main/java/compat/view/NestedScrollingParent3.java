package compat.view;

import android.view.View;

/**
 * Extends {@link NestedScrollingParent2} with a nested scroll callback that also takes a consumed array.
 */
public interface NestedScrollingParent3 extends NestedScrollingParent2 {

    /**
     * A separate name, so this adds a method instead of overloading onNestedScroll.
     */
    void onNestedScrollConsumed(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed);
}
