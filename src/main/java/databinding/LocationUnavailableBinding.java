package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the location-unavailable include (punch_location_unavailable): its root holds
 * no_location_layout and location_enabled_offline_layout, which BaseViewFragment looks up itself.
 */
public final class LocationUnavailableBinding {
    public final ConstraintLayout root;

    public LocationUnavailableBinding(ConstraintLayout root) {
        this.root = root;
    }

    public static LocationUnavailableBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LocationUnavailableBinding((ConstraintLayout) rootView);
    }
}
