/*
 * Holds the views of the punch dashboard: its root, title and subtitle texts, the nested location,
 * content and work-option bindings, a punch status view and the scroll container. The constructor
 * stores everything unchecked, and the two getters only return stored final fields.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvinia.time_and_attendance.views.GhNestedScrollView;
import com.norvinia.time_and_attendance.views.PunchStatusView;

public final class PunchDashboardBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LocationUnavailableBinding lifecycleOwner;
    public final ContentBinding contentBinding;
    public final WorkPunchBinding workOptionsBinding;
    public final PunchStatusView punchStatus;
    public final GhNestedScrollView scrollView;

    public PunchDashboardBinding(
            ConstraintLayout root,
            TextView titleText,
            TextView subtitleText,
            LocationUnavailableBinding lifecycleOwner,
            ContentBinding contentBinding,
            WorkPunchBinding workOptionsBinding,
            PunchStatusView punchStatus,
            GhNestedScrollView scrollView
    ) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.lifecycleOwner = lifecycleOwner;
        this.contentBinding = contentBinding;
        this.workOptionsBinding = workOptionsBinding;
        this.punchStatus = punchStatus;
        this.scrollView = scrollView;
    }

    /** The root: the enforced-break notice of fragment_onbreak_view. */
    public ConstraintLayout getBreakEnforcedNotificationLayout() {
        return root;
    }

    /**
     * Returns the lifecycleOwner field, which holds the nested location-unavailable binding; the
     * getter and the field always give the same object.
     */
    public LocationUnavailableBinding getLocationUnavailableBinding() {
        return lifecycleOwner;
    }

}
