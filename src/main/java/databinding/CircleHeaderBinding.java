package databinding;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for the drawer header (nav_header_layout): the round profile image, the initials shown
 * in it when there is no photo, the company (profile_location) and the name (profile_title). It
 * keeps no root field.
 */
public final class CircleHeaderBinding {
  public final CircleImageView profileImage;

  public final TextView profileInitials;

  public final TextView companyName;

  public final TextView profileName;

  public CircleHeaderBinding(CircleImageView profileImage, TextView profileInitials,
      TextView companyName, TextView profileName) {
    this.profileImage = profileImage;
    this.profileInitials = profileInitials;
    this.companyName = companyName;
    this.profileName = profileName;
  }

}
