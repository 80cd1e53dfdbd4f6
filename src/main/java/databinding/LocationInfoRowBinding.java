/*
 * Binds one row of the location list: inflate builds location_info_row, and bind finds the
 * coordinates, time and sync status texts or fails with the name of the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * Binding of location_info_row: one stored location with its time and sync state.
 */
public final class LocationInfoRowBinding {
    public final ConstraintLayout root;
    public final TextView locationLatLng;
    public final TextView locationTime;
    public final TextView syncStatus;

    public LocationInfoRowBinding(ConstraintLayout root, TextView locationLatLng, TextView locationTime,
            TextView syncStatus) {
        this.root = root;
        this.locationLatLng = locationLatLng;
        this.locationTime = locationTime;
        this.syncStatus = syncStatus;
    }

    public static LocationInfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.location_info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LocationInfoRowBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so when the nested checks fall through
        // it names the view that was not found.
        int id = R.id.location_lat_lng;
        TextView locationLatLng = rootView.findViewById(id);
        if (locationLatLng != null) {
            id = R.id.location_time;
            TextView locationTime = rootView.findViewById(id);
            if (locationTime != null) {
                id = R.id.sync_status;
                TextView syncStatus = rootView.findViewById(id);
                if (syncStatus != null) {
                    // The root is cast only once all three views exist.
                    return new LocationInfoRowBinding((ConstraintLayout) rootView, locationLatLng, locationTime, syncStatus);
                }
            }
        }
        // Reached only when a lookup returned null; for example, if location_time is absent, id
        // was set to R.id.location_time just before that lookup and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
