package compat.view;

import android.view.View;

/**
 * Callbacks for a parent view that takes part in nested scrolling.
 */
public interface NestedScrollingParent2 {

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    /**
     * Unlike the other callbacks, this one takes type before target.
     */
    void onStopNestedScroll(int type, View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
