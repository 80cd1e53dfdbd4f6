package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding whose layout has only its ConstraintLayout root and no referenced children (the ESS,
 * benefits, common and standard drawer menus).
 */
public final class SingleLayoutBinding {
  public final ConstraintLayout root;

  public SingleLayoutBinding(ConstraintLayout rootView) {
    this.root = rootView;
  }

}
