/*
 * Ties the MFA method choice layout to typed fields, including two nested bindings for included
 * layouts. inflate builds the tree from fragment_select_mfa and hands it to bind in both cases.
 * bind resolves the views in field order, turns the brand logo and footer roots into their own
 * bindings as it goes, and then casts the root to FrameLayout. Every field is final, so each holds
 * the view found at bind time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * The MFA method choice: text message or authenticator app.
 */
public final class FragmentSelectMfaBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout backLayout;
    /**
     * A nested binding rather than a view; the views inside the logo include are reached through
     * it.
     */
    public final BrandLogoBinding brandLogoContainer;
    public final ConstraintLayout smsContainer;
    /**
     * The two checkboxes are separate fields and nothing in this class links their states; keeping
     * only one checked is left to the code that uses the binding.
     */
    public final CheckBox smsCheckBox;
    public final ConstraintLayout authenticatorContainer;
    public final CheckBox authenticatorCheckBox;
    public final Button mfaSelectContinueButton;
    public final FooterBinding footer;

    public FragmentSelectMfaBinding(FrameLayout rootView, ConstraintLayout backLayout, BrandLogoBinding brandLogoContainer, ConstraintLayout smsContainer, CheckBox smsCheckBox, ConstraintLayout authenticatorContainer, CheckBox authenticatorCheckBox, Button mfaSelectContinueButton, FooterBinding footer) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.brandLogoContainer = brandLogoContainer;
        this.smsContainer = smsContainer;
        this.smsCheckBox = smsCheckBox;
        this.authenticatorContainer = authenticatorContainer;
        this.authenticatorCheckBox = authenticatorCheckBox;
        this.mfaSelectContinueButton = mfaSelectContinueButton;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSelectMfaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater only borrows the parent's layout parameters; the root
        // is added below only when attachToParent is set, and a null parent then fails at addView.
        View root = inflater.inflate(R.layout.fragment_select_mfa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentSelectMfaBinding bind(View rootView) {
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        // require finds only the root of the include by its ID; the views inside it are resolved
        // by BrandLogoBinding.bind, not here.
        BrandLogoBinding brandLogoContainer = BrandLogoBinding.bind(require(rootView, R.id.brand_logo_container));
        ConstraintLayout smsContainer = require(rootView, R.id.sms_container);
        CheckBox smsCheckBox = require(rootView, R.id.sms_check_box);
        ConstraintLayout authenticatorContainer = require(rootView, R.id.authenticator_container);
        CheckBox authenticatorCheckBox = require(rootView, R.id.authenticator_check_box);
        Button mfaSelectContinueButton = require(rootView, R.id.mfa_select_continue_button);
        // Same as the logo: the footer include's root is found here and given to
        // FooterBinding.bind.
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        return new FragmentSelectMfaBinding((FrameLayout) rootView, backLayout, brandLogoContainer, smsContainer, smsCheckBox, authenticatorContainer, authenticatorCheckBox, mfaSelectContinueButton, footer);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
