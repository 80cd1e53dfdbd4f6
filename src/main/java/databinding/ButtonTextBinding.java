/*
 * Groups a Button, an IconResource view and a label TextView; the constructor only stores the
 * three references, with no null checks or lookups.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import layouts.IconResource;

public final class ButtonTextBinding {
  public final Button button;

  public final IconResource iconView;

  public final TextView label;

  public ButtonTextBinding(Button button, IconResource iconView,
      TextView label) {
    this.button = button;
    this.iconView = iconView;
    this.label = label;
  }

}
