/*
 * Binds the feedback-type picker: each of the three choices is a LinearLayout row paired with its
 * RadioButton, alongside the Next button, the contacts text and the nested footer. There is no
 * inflate here, so callers inflate the layout themselves and pass its root to bind. bind checks
 * ids in alphabetical order and defers the footer's own lookups until the constructor call.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.heartland.mobiletime.R;

/**
 * The feedback type selection (fragment_feedback_selection): the three option rows with their radio
 * buttons, Next, the contacts text and the shared footer.
 */
public final class FragmentFeedbackSelectionBinding {
    private final FrameLayout rootView;
    public final TextView authenticatedContactsText;
    /**
     * Holds a RadioButton; bind fails with ClassCastException if contact_supervisor_check_box
     * names any view that is not a RadioButton.
     */
    public final RadioButton contactSupervisorCheckBox;
    public final LinearLayout contactSupervisorContainer;
    public final RadioButton fixInfoFeedbackCheckBox;
    public final LinearLayout fixInfoFeedbackContainer;
    public final FooterBinding footer;
    public final RadioButton mobileAppFeedbackCheckBox;
    public final LinearLayout mobileAppFeedbackContainer;
    public final Button nextButton;

    public FragmentFeedbackSelectionBinding(FrameLayout rootView, TextView authenticatedContactsText, RadioButton contactSupervisorCheckBox, LinearLayout contactSupervisorContainer, RadioButton fixInfoFeedbackCheckBox, LinearLayout fixInfoFeedbackContainer, FooterBinding footer, RadioButton mobileAppFeedbackCheckBox, LinearLayout mobileAppFeedbackContainer, Button nextButton) {
        this.rootView = rootView;
        this.authenticatedContactsText = authenticatedContactsText;
        this.contactSupervisorCheckBox = contactSupervisorCheckBox;
        this.contactSupervisorContainer = contactSupervisorContainer;
        this.fixInfoFeedbackCheckBox = fixInfoFeedbackCheckBox;
        this.fixInfoFeedbackContainer = fixInfoFeedbackContainer;
        this.footer = footer;
        this.mobileAppFeedbackCheckBox = mobileAppFeedbackCheckBox;
        this.mobileAppFeedbackContainer = mobileAppFeedbackContainer;
        this.nextButton = nextButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentFeedbackSelectionBinding bind(View rootView) {
        // The order of these lookups decides which missing id is reported: if both next_button and
        // authenticated_contacts_text are absent, the message names authenticated_contacts_text,
        // because it is checked first.
        TextView authenticatedContactsText = require(rootView, R.id.authenticated_contacts_text);
        RadioButton contactSupervisorCheckBox = require(rootView, R.id.contact_supervisor_check_box);
        LinearLayout contactSupervisorContainer = require(rootView, R.id.contact_supervisor_container);
        RadioButton fixInfoFeedbackCheckBox = require(rootView, R.id.fix_info_feedback_check_box);
        LinearLayout fixInfoFeedbackContainer = require(rootView, R.id.fix_info_feedback_container);
        // Only the footer's root is found here; its seven inner views are checked inside the
        // constructor argument below, after next_button.
        View footerView = require(rootView, R.id.footer);
        RadioButton mobileAppFeedbackCheckBox = require(rootView, R.id.mobile_app_feedback_check_box);
        LinearLayout mobileAppFeedbackContainer = require(rootView, R.id.mobile_app_feedback_container);
        Button nextButton = require(rootView, R.id.next_button);
        // The root must be a FrameLayout for the cast; the nested FooterBinding.bind call can
        // still throw at this point, before the binding is constructed.
        return new FragmentFeedbackSelectionBinding((FrameLayout) rootView, authenticatedContactsText, contactSupervisorCheckBox, contactSupervisorContainer, fixInfoFeedbackCheckBox, fixInfoFeedbackContainer, FooterBinding.bind(footerView), mobileAppFeedbackCheckBox, mobileAppFeedbackContainer, nextButton);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
