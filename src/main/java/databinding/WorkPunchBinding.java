/*
 * Binds the work punch-options panel: bind looks up three default option views, their layout, five
 * more-option views, their layout and a show-more text, then builds the binding. The first absent
 * id ends the search with a NullPointerException that names it. The getters return the option
 * fields unchanged, so callers can use either form.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvinia.time_and_attendance.views.PunchActionView;
import com.heartland.mobiletime.R;

import views.ViewFinder;

public final class WorkPunchBinding {
  public final ConstraintLayout root;

  public final PunchActionView workOption1;

  public final PunchActionView workOption2;

  public final PunchActionView workOption3;

  public final ConstraintLayout defaultOptionsLayout;

  public final PunchActionView moreOption1;

  public final PunchActionView moreOption2;

  public final PunchActionView moreOption3;

  public final PunchActionView moreOption4;

  public final PunchActionView moreOption5;

  public final ConstraintLayout moreOptionsLayout;

  public final TextView showMoreButton;

  public WorkPunchBinding(ConstraintLayout rootView, PunchActionView workOption1,
      PunchActionView workOption2, PunchActionView workOption3,
      ConstraintLayout defaultOptionsLayout, PunchActionView moreOption1,
      PunchActionView moreOption2, PunchActionView moreOption3,
      PunchActionView moreOption4, PunchActionView moreOption5,
      ConstraintLayout moreOptionsLayout, TextView showMoreButton) {
    this.root = rootView;
    this.workOption1 = workOption1;
    this.workOption2 = workOption2;
    this.workOption3 = workOption3;
    this.defaultOptionsLayout = defaultOptionsLayout;
    this.moreOption1 = moreOption1;
    this.moreOption2 = moreOption2;
    this.moreOption3 = moreOption3;
    this.moreOption4 = moreOption4;
    this.moreOption5 = moreOption5;
    this.moreOptionsLayout = moreOptionsLayout;
    this.showMoreButton = showMoreButton;
  }

  /**
   * Each getter returns the matching final field, so a getter and its field always yield the same
   * view.
   */
  public PunchActionView getDefaultOption1Work() { return workOption1; }
  public PunchActionView getDefaultOption2Work() { return workOption2; }
  public PunchActionView getDefaultOption3Work() { return workOption3; }
  public PunchActionView getMoreOption1Work() { return moreOption1; }
  public PunchActionView getMoreOption2Work() { return moreOption2; }
  public PunchActionView getMoreOption3Work() { return moreOption3; }
  public PunchActionView getMoreOption4Work() { return moreOption4; }
  public PunchActionView getMoreOption5Work() { return moreOption5; }

  public static WorkPunchBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup break out to the single throw after it, while id
    // keeps the id of the lookup that failed.
    missingId: {
      id = R.id.default_option_1_work;
      // Lookups go through ViewFinder.findChildViewById rather than rootView.findViewById, and a
      // null result counts as missing; the cast throws ClassCastException if the view found is of
      // another type.
      PunchActionView workOption1 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (workOption1 == null) {
        break missingId;
      }

      id = R.id.default_option_2_work;
      PunchActionView workOption2 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (workOption2 == null) {
        break missingId;
      }

      id = R.id.default_option_3_work;
      PunchActionView workOption3 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (workOption3 == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: with both defaultOptions_work_layout and
      // more_option_1_work absent, only defaultOptions_work_layout appears in the message.
      id = R.id.defaultOptions_work_layout;
      ConstraintLayout defaultOptionsLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (defaultOptionsLayout == null) {
        break missingId;
      }

      id = R.id.more_option_1_work;
      PunchActionView moreOption1 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (moreOption1 == null) {
        break missingId;
      }

      id = R.id.more_option_2_work;
      PunchActionView moreOption2 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (moreOption2 == null) {
        break missingId;
      }

      id = R.id.more_option_3_work;
      PunchActionView moreOption3 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (moreOption3 == null) {
        break missingId;
      }

      id = R.id.more_option_4_work;
      PunchActionView moreOption4 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (moreOption4 == null) {
        break missingId;
      }

      id = R.id.more_option_5_work;
      PunchActionView moreOption5 = (PunchActionView) ViewFinder.findChildViewById(id, rootView);
      if (moreOption5 == null) {
        break missingId;
      }

      id = R.id.moreOptions_work_layout;
      ConstraintLayout moreOptionsLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (moreOptionsLayout == null) {
        break missingId;
      }

      // The root is cast before the show-more lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when show_more_options_button_in_work is missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.show_more_options_button_in_work;
      TextView showMoreButton = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (showMoreButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view, so every constructor argument here
      // is non-null.
      return new WorkPunchBinding(root, workOption1, workOption2, workOption3,
          defaultOptionsLayout, moreOption1, moreOption2, moreOption3, moreOption4, moreOption5,
          moreOptionsLayout, showMoreButton);
    }
    // Only a break reaches this line, and id is then the last one assigned; for example,
    // more_option_3_work when options 1 and 2 were found but option 3 was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
