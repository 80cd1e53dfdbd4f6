/*
 * Navigation rail item that supplies the rail's item layout and icon margin to
 * NavigationBarItemView. When the parent leaves the height unconstrained, the item is measured at
 * least as tall as the spec size.
 */
package app.navigation;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;
import com.heartland.mobiletime.R;

public final class RailItemView extends NavigationBarItemView {

    public RailItemView(Context context) {
        super(context);
    }

    @Override
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Mode 0 is MeasureSpec.UNSPECIFIED. The height becomes the larger of the measured height
        // and the spec size; for example, a measured height of 56 with a size of 72 gives 72.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == 0) {
            int maxHeight;
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            if (getMeasuredHeight() > size) {
                maxHeight = getMeasuredHeight();
            } else {
                maxHeight = size;
            }
            setMeasuredDimension(getMeasuredWidthAndState(), View.resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
        }
    }

}
