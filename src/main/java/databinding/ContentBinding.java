/*
 * Binds the punch notification include by looking up its offline banner and then its sync banner,
 * and returns a binding only when both exist; the two getters return those same banners, which the
 * public fields also expose.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * Binding of the punch notification include (punch_notification_layout): the offline banner and
 * the unsynced-punches banner. Also called NotificationLayoutBinding.
 */
public final class ContentBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout offlineLayout;
    public final ConstraintLayout syncLayout;

    public ContentBinding(ConstraintLayout root, ConstraintLayout offlineLayout, ConstraintLayout syncLayout) {
        this.root = root;
        this.offlineLayout = offlineLayout;
        this.syncLayout = syncLayout;
    }

    public ConstraintLayout getPunchOfflineLayout() {
        return offlineLayout;
    }

    public ConstraintLayout getPunchSyncLayout() {
        return syncLayout;
    }

    public static ContentBinding bind(View rootView) {
        // id is reassigned before each lookup so that the thrown message names the lookup that
        // failed: with no offline banner it names punch_offline_layout, but if the offline banner
        // exists and the sync banner does not, id has already become punch_sync_layout and that
        // name is reported.
        int id = R.id.punch_offline_layout;
        ConstraintLayout offlineLayout = rootView.findViewById(id);
        if (offlineLayout != null) {
            id = R.id.punch_sync_layout;
            ConstraintLayout syncLayout = rootView.findViewById(id);
            if (syncLayout != null) {
                return new ContentBinding((ConstraintLayout) rootView, offlineLayout, syncLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
