/*
 * Binds the work screen from an already inflated view; there is no inflate. bind looks up five
 * required children in a fixed nesting and updates id before each lookup, so when one is null the
 * single throw at the end names exactly that id. The options, notification and location children
 * are then wrapped in their own bindings, and the root is cast to GhNestedScrollView.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.views.GhNestedScrollView;
import com.norvinia.time_and_attendance.views.PunchStatusView;

/**
 * Binding of fragment_work_view: status, punch options, banners and the location include.
 */
public final class WorkViewBinding {
    public final GhNestedScrollView root;
    /**
     * Set to the same object as root in the constructor, so both fields always refer to the one
     * scroll view.
     */
    public final GhNestedScrollView containerScroll;
    public final PunchStatusView punchStatus;
    public final WorkPunchBinding workPunch;
    public final ContentBinding notification;
    public final LocationUnavailableBinding locationUnavailable;
    public final ConstraintLayout continuousTrackingLayout;

    public WorkViewBinding(GhNestedScrollView root, PunchStatusView punchStatus, WorkPunchBinding workPunch,
            ContentBinding notification, LocationUnavailableBinding locationUnavailable,
            ConstraintLayout continuousTrackingLayout) {
        this.root = root;
        this.containerScroll = root;
        this.punchStatus = punchStatus;
        this.workPunch = workPunch;
        this.notification = notification;
        this.locationUnavailable = locationUnavailable;
        this.continuousTrackingLayout = continuousTrackingLayout;
    }

    public static WorkViewBinding bind(View rootView) {
        // id always holds the last id tried; e.g. if punch_status_view and options_layout resolve
        // but notification_layout does not, the exception names notification_layout.
        int id = R.id.punch_status_view;
        PunchStatusView punchStatus = rootView.findViewById(id);
        if (punchStatus != null) {
            id = R.id.options_layout;
            View options = rootView.findViewById(id);
            if (options != null) {
                id = R.id.notification_layout;
                View notification = rootView.findViewById(id);
                if (notification != null) {
                    id = R.id.location_unavailable_layout;
                    View location = rootView.findViewById(id);
                    if (location != null) {
                        id = R.id.continuous_tracking_layout;
                        ConstraintLayout tracking = rootView.findViewById(id);
                        if (tracking != null) {
                            // The included views are bound only after all five lookups succeed, so
                            // a partial layout never reaches the nested bind calls.
                            return new WorkViewBinding((GhNestedScrollView) rootView, punchStatus,
                                    WorkPunchBinding.bind(options), ContentBinding.bind(notification),
                                    LocationUnavailableBinding.bind(location), tracking);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
