package databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Two buttons around a nested FooterBinding, with a ConstraintLayout passed last rather than
 * first: ThankYouFragment passes its toolbar there, so it is also kept as {@link #toolbar}.
 */
public final class ButtonPairBinding {
  public final Button primaryButton;

  public final FooterBinding contentBinding;

  public final Button secondaryButton;

  public final ConstraintLayout root;

  public final ConstraintLayout toolbar;

  public ButtonPairBinding(Button primaryButton,
      FooterBinding contentBinding, Button secondaryButton,
      ConstraintLayout root) {
    this.primaryButton = primaryButton;
    this.contentBinding = contentBinding;
    this.secondaryButton = secondaryButton;
    this.root = root;
    this.toolbar = root;
  }

}
