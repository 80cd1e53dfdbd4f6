/*
 * Pairs a Button with an ImageView; the constructor stores both references unchecked and does
 * nothing else.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;

public final class ButtonImageBinding {
  public final Button button;

  public final ImageView icon;

  public ButtonImageBinding(Button button, ImageView icon) {
    this.button = button;
    this.icon = icon;
  }

}
