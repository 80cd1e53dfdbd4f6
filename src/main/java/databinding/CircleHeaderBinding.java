package databinding;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Like ProfileHeaderBinding, but with a status text in place of the button, and no root field.
 */
public final class CircleHeaderBinding {
  public final CircleImageView avatar;

  public final TextView nameText;

  public final TextView roleText;

  public final TextView statusText;

  public CircleHeaderBinding(CircleImageView avatar, TextView nameText,
      TextView roleText, TextView statusText) {
    this.avatar = avatar;
    this.nameText = nameText;
    this.roleText = roleText;
    this.statusText = statusText;
  }

}
