package databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Two buttons around a nested HeaderBinding, with the ConstraintLayout root passed last rather
 * than first.
 */
public final class ButtonPairBinding {
  public final Button primaryButton;

  public final HeaderBinding contentBinding;

  public final Button secondaryButton;

  public final ConstraintLayout root;

  public ButtonPairBinding(Button primaryButton,
      HeaderBinding contentBinding, Button secondaryButton,
      ConstraintLayout root) {
    this.primaryButton = primaryButton;
    this.contentBinding = contentBinding;
    this.secondaryButton = secondaryButton;
    this.root = root;
  }

}
