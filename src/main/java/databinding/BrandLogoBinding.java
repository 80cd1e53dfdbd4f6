/*
 * Resolves the title and subtitle of a brand header include so the login-flow screens can set them
 * through typed fields; the other bindings pass the include's own root into bind, not the whole
 * screen.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heartland.mobiletime.R;

/**
 * The brand header of the login screens: title and subtitle.
 */
public final class BrandLogoBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TextView subtitleText;

    public BrandLogoBinding(LinearLayout rootView, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static BrandLogoBinding bind(View rootView) {
        TextView titleText = require(rootView, R.id.brand_title);
        TextView subtitleText = require(rootView, R.id.brand_subtitle);
        // The include's root must be a LinearLayout, or this cast throws ClassCastException once
        // both texts have been found.
        return new BrandLogoBinding((LinearLayout) rootView, titleText, subtitleText);
    }

    /**
     * Lookups start at the include's root, so views with the same ids elsewhere on the screen are
     * never reached.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
