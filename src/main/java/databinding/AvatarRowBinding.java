/*
 * Holds the views of a row with a title, an icon and a round avatar image; the constructor stores
 * each reference as given, unchecked, and nothing here inflates or looks up views.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarRowBinding {
    public final TextView titleText;
    public final ConstraintLayout root;
    public final ImageView icon;
    public final CircleImageView avatar;

    public AvatarRowBinding(
            TextView titleText,
            ConstraintLayout root,
            ImageView icon,
            CircleImageView avatar
    ) {
        this.root = root;
        this.titleText = titleText;
        this.icon = icon;
        this.avatar = avatar;
    }
}
