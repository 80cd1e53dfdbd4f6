/*
 * Inflates and binds the SMS enrolment layout. inflate always inflates detached, attaches to
 * parent only on request, then calls bind. bind fetches each view through require, which throws on
 * the first missing id, and wraps the brand_logo and footer includes in their own bindings before
 * calling the constructor. The root is private and exposed through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

import com.heartland.mobiletime.R;

/**
 * The SMS enrolment: country code and phone number.
 */
public final class RegisterSmsBinding {
    private final FrameLayout rootView;
    public final View view50dp;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogo;
    public final SearchableSpinner countryCodeSpinner;
    public final EditText phoneNumberEdit;
    public final Button sendCodeButton;
    public final FooterBinding footer;

    public RegisterSmsBinding(FrameLayout rootView, View view50dp, ConstraintLayout backLayout, BrandLogoBinding brandLogo, SearchableSpinner countryCodeSpinner, EditText phoneNumberEdit, Button sendCodeButton, FooterBinding footer) {
        this.rootView = rootView;
        this.view50dp = view50dp;
        this.backLayout = backLayout;
        this.brandLogo = brandLogo;
        this.countryCodeSpinner = countryCodeSpinner;
        this.phoneNumberEdit = phoneNumberEdit;
        this.sendCodeButton = sendCodeButton;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static RegisterSmsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_sms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static RegisterSmsBinding bind(View rootView) {
        View view50dp = require(rootView, R.id.view_50dp);
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        // require returns the include's root view, which is then handed to BrandLogoBinding.bind.
        // Lookups run top to bottom, so a missing brand_logo is reported before any view listed
        // after it.
        BrandLogoBinding brandLogo = BrandLogoBinding.bind(require(rootView, R.id.brand_logo));
        SearchableSpinner countryCodeSpinner = require(rootView, R.id.country_code_spinner);
        EditText phoneNumberEdit = require(rootView, R.id.phone_number_edit);
        Button sendCodeButton = require(rootView, R.id.send_code_button);
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new RegisterSmsBinding((FrameLayout) rootView, view50dp, backLayout, brandLogo, countryCodeSpinner, phoneNumberEdit, sendCodeButton, footer);
    }

    /**
     * T is inferred from the caller's variable, so a view of a different class passes the null
     * check and fails with ClassCastException at the caller's assignment, not with this message.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
