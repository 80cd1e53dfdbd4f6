/*
 * Builds the clock-out dashboard binding from fragment_clockout_view: inflate creates the tree,
 * and bind checks that every referenced id exists before it builds the nested location,
 * notification and work-option bindings and takes the plain text and scroll views. The schedule
 * notification view is set after construction, so a binding made through the public constructor
 * leaves it null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;
import com.norvinia.time_and_attendance.views.GhNestedScrollView;

public final class DashboardBinding {
    public final LocationUnavailableBinding lifecycleOwner;
    public final ContentBinding headerBinding;
    public final WorkPunchBinding workOptionsBinding;
    public final ConstraintLayout root;
    public final TextView nameText;
    public final TextView roleText;
    public final TextView statusText;
    public final GhNestedScrollView scrollView;

    public DashboardBinding(
            LocationUnavailableBinding lifecycleOwner,
            ContentBinding headerBinding,
            WorkPunchBinding workOptionsBinding,
            ConstraintLayout root,
            TextView nameText,
            TextView roleText,
            TextView statusText,
            GhNestedScrollView scrollView
    ) {
        this.lifecycleOwner = lifecycleOwner;
        this.headerBinding = headerBinding;
        this.workOptionsBinding = workOptionsBinding;
        this.root = root;
        this.nameText = nameText;
        this.roleText = roleText;
        this.statusText = statusText;
        this.scrollView = scrollView;
    }

    /** The schedule notice (status, name and role texts) shown in place of the punch options. */
    public View scheduleNotificationLayout;

    public static DashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so the View handed to bind is the
        // layout root; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_clockout_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DashboardBinding bind(View rootView) {
        // The list covers every id that bind reads; an id read below but left out here would skip
        // the up-front check and reach the constructor as null.
        int[] ids = {R.id.location_unavailable_layout, R.id.notification_layout, R.id.options_layout,
                R.id.name_text, R.id.role_text, R.id.status_text, R.id.container_scroll,
                R.id.schedule_notification_layout};
        for (int id : ids) {
            // Checks run in array order, so the exception names the first missing id; for example,
            // with only role_text and status_text absent, role_text is reported.
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
        }
        // Each nested bind receives its own sub-layout, and WorkPunchBinding.bind checks its own
        // children again; root must be a ConstraintLayout or the cast throws ClassCastException.
        DashboardBinding binding = new DashboardBinding(
                LocationUnavailableBinding.bind(rootView.findViewById(R.id.location_unavailable_layout)),
                ContentBinding.bind(rootView.findViewById(R.id.notification_layout)),
                WorkPunchBinding.bind(rootView.findViewById(R.id.options_layout)),
                (ConstraintLayout) rootView,
                rootView.findViewById(R.id.name_text),
                rootView.findViewById(R.id.role_text),
                rootView.findViewById(R.id.status_text),
                rootView.findViewById(R.id.container_scroll));
        binding.scheduleNotificationLayout = rootView.findViewById(R.id.schedule_notification_layout);
        return binding;
    }
}
