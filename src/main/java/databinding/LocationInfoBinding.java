package databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_location_info that LocationInfoFragment fills (it looks them up itself): the
 * list and the total, synced and unsynced counts.
 */
public final class LocationInfoBinding {
    public final RecyclerView locationInfoList;
    public final TextView locationSynced;
    public final TextView locationTotal;
    public final TextView locationUnsynced;

    public LocationInfoBinding(RecyclerView locationInfoList, TextView locationSynced, TextView locationTotal,
            TextView locationUnsynced) {
        this.locationInfoList = locationInfoList;
        this.locationSynced = locationSynced;
        this.locationTotal = locationTotal;
        this.locationUnsynced = locationUnsynced;
    }
}
