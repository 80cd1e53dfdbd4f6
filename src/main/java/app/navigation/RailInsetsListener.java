/*
 * Turns window insets into padding for a navigation rail. The top and bottom edges each gain a
 * system-bar inset when the rail's override field is true, or, when that field is null, when the
 * rail fits system windows. The start edge gains the side inset for the layout direction. The
 * padding is applied relative to layout direction, and the insets are returned unconsumed.
 */
package app.navigation;

import android.view.View;

import com.google.android.material.navigationrail.NavigationRailView;

import java.util.WeakHashMap;

import compat.view.d1_2;
import compat.view.h0_2;
import compat.view.m0_2;

import sb.t_2;

public final class RailInsetsListener implements t_2.b_2 {

    public final NavigationRailView railView;

    public RailInsetsListener(NavigationRailView railView) {
        this.railView = railView;
    }

    @Override
    public final d1_2 a(View view, d1_2 insets, t_2.c_2 padding) {
        d1_2.i_2 systemBars = insets.a;
        NavigationRailView insetsListener = railView;
        boolean fitsTopSystemWindows;
        boolean fitsBottomSystemWindows;
        // A non-null z0 takes precedence over getFitsSystemWindows for the top edge; A0 plays the
        // same role for the bottom edge.
        if (insetsListener.z0 != null) {
            fitsTopSystemWindows = insetsListener.z0;
        } else {
            WeakHashMap<View, m0_2> weakHashMap = h0_2.a;
            fitsTopSystemWindows = insetsListener.getFitsSystemWindows();
        }
        if (fitsTopSystemWindows) {
            padding.b += systemBars.g(7).b;
        }
        if (insetsListener.A0 != null) {
            fitsBottomSystemWindows = insetsListener.A0;
        } else {
            WeakHashMap<View, m0_2> weakHashMap = h0_2.a;
            fitsBottomSystemWindows = insetsListener.getFitsSystemWindows();
        }
        if (fitsBottomSystemWindows) {
            padding.d += systemBars.g(7).d;
        }
        WeakHashMap<View, m0_2> weakHashMap = h0_2.a;
        // Direction 1 is right-to-left, where start is the right edge. For example, with start
        // padding 8 and insets.c() of 24, padding.a becomes 32; in left-to-right layout insets.b()
        // is added instead.
        boolean isRtl = view.getLayoutDirection() == 1;
        int insetsLeft = insets.b();
        int insetsRight = insets.c();
        int startPadding = padding.a;
        padding.a = startPadding + (isRtl ? insetsRight : insetsLeft);
        // Here a, b, c and d are passed as start, top, end and bottom, which is why b took the top
        // inset and d the bottom inset.
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return insets;
    }
}
