/*
 * Groups a profile header's action button, name and role texts and round avatar image; the
 * constructor stores each reference as passed, with no lookup or null check.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileHeaderBinding {
    public final Button actionButton;
    public final TextView nameText;
    public final TextView roleText;
    public final CircleImageView avatar;

    public ProfileHeaderBinding(
            Button actionButton,
            TextView nameText,
            TextView roleText,
            CircleImageView avatar
    ){
        this.actionButton = actionButton;
        this.nameText = nameText;
        this.roleText = roleText;
        this.avatar = avatar;
    }
}
