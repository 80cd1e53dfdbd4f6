/*
 * Builds the holder for one punch row. inflate creates the row detached, adds it to parent only on
 * request and delegates to bind. bind checks that all eight child ids resolve, then looks each one
 * up a second time and hands them to the constructor in declaration order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of punch_info_row: one punch of the punch info list with its timeline lines.
 */
public final class PunchInfoRowBinding {
    public final ConstraintLayout root;
    public final TextView punchInitials;
    public final CircleImageView punchImage;
    public final TextView punchType;
    public final TextView punchTime;
    public final TextView punchLocation;
    public final View topLine;
    public final View bottomLine;
    public final TextView syncStatus;

    /**
     * Stores the arguments unchanged; topLine and bottomLine are typed as plain View, so any view
     * class fits them.
     */
    public PunchInfoRowBinding(ConstraintLayout root, TextView punchInitials, CircleImageView punchImage,
            TextView punchType, TextView punchTime, TextView punchLocation, View topLine, View bottomLine,
            TextView syncStatus) {
        this.root = root;
        this.punchInitials = punchInitials;
        this.punchImage = punchImage;
        this.punchType = punchType;
        this.punchTime = punchTime;
        this.punchLocation = punchLocation;
        this.topLine = topLine;
        this.bottomLine = bottomLine;
        this.syncStatus = syncStatus;
    }

    public static PunchInfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.punch_info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PunchInfoRowBinding bind(View rootView) {
        // The ids are checked in this order, so the exception names the first one missing; e.g. if
        // both punch_time and sync_status are absent, the message names punch_time.
        int[] ids = {R.id.punch_initials, R.id.punch_image, R.id.punch_type, R.id.punch_time,
                R.id.punch_location, R.id.top_line, R.id.bottom_line, R.id.sync_status};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
        }
        // Each view is found twice, once in the check above and once here. The generic
        // findViewById is cast to each parameter's type, so a view of the wrong class raises
        // ClassCastException here rather than the missing-view message.
        return new PunchInfoRowBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.punch_initials),
                rootView.findViewById(R.id.punch_image), rootView.findViewById(R.id.punch_type),
                rootView.findViewById(R.id.punch_time), rootView.findViewById(R.id.punch_location),
                rootView.findViewById(R.id.top_line), rootView.findViewById(R.id.bottom_line),
                rootView.findViewById(R.id.sync_status));
    }
}
