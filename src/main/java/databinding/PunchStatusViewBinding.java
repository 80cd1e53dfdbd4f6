/*
 * Groups four views so they can be passed and updated together. The constructor only stores them;
 * there is no root and no lookup here, so whoever builds it must find the views first.
 */
package databinding;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of punch_status_view that PunchStatusView fills: photo, initials, status and time.
 */
public final class PunchStatusViewBinding {
    public final CircleImageView profileImageView;
    public final TextView profileInitials;
    public final TextView punchStatusType;
    public final TextView punchTimeView;
    public PunchStatusViewBinding(
            CircleImageView profileImageView,
            TextView profileInitials,
            TextView punchStatusType,
            TextView punchTimeView
    ) {
        this.profileImageView = profileImageView;
        this.profileInitials = profileInitials;
        this.punchStatusType = punchStatusType;
        this.punchTimeView = punchTimeView;
    }
}
