/*
 * Gathers the views of the forgot-password email step: the email field, the error area with its
 * icon and texts, the send button, the sign-in and more-options links, and nested brand and footer
 * bindings. inflate builds the view tree from the layout and passes it to bind. bind looks up each
 * view in the order the fields are declared and builds a nested binding for each of the two
 * includes, so the finished object holds only non-null references into that one tree. Every field
 * is final, and the binding keeps no state beyond those references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * Forgot password, first step: the email.
 */
public final class ForgotPasswordBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout backLayout;
    public final TextView backToSignInLink;
    public final BrandLogoBinding brandLogoContainer;
    public final EditText emailEdittext;
    public final TextView codeErrorText;
    public final LinearLayout messageErrorContainer;
    public final ImageView messageIcon;
    public final TextView messageErrorText;
    public final Button sendEmailButton;
    public final TextView moreOptionsLink;
    public final FooterBinding footer;

    public ForgotPasswordBinding(FrameLayout rootView, ConstraintLayout backLayout, TextView backToSignInLink, BrandLogoBinding brandLogoContainer, EditText emailEdittext, TextView codeErrorText, LinearLayout messageErrorContainer, ImageView messageIcon, TextView messageErrorText, Button sendEmailButton, TextView moreOptionsLink, FooterBinding footer) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.backToSignInLink = backToSignInLink;
        this.brandLogoContainer = brandLogoContainer;
        this.emailEdittext = emailEdittext;
        this.codeErrorText = codeErrorText;
        this.messageErrorContainer = messageErrorContainer;
        this.messageIcon = messageIcon;
        this.messageErrorText = messageErrorText;
        this.sendEmailButton = sendEmailButton;
        this.moreOptionsLink = moreOptionsLink;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false still lets parent build the root's layout params; the root is added by hand
     * only when attachToParent is true, so parent must be non-null in that case.
     */
    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ForgotPasswordBinding bind(View rootView) {
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        TextView backToSignInLink = require(rootView, R.id.back_to_sign_in_link);
        // The include is found in this screen's tree first, and BrandLogoBinding.bind then
        // searches only inside it, so a missing brand_title fails with its own id after the
        // lookups above have passed.
        BrandLogoBinding brandLogoContainer = BrandLogoBinding.bind(require(rootView, R.id.brand_logo_container));
        EditText emailEdittext = require(rootView, R.id.email_edittext);
        TextView codeErrorText = require(rootView, R.id.code_error_text);
        LinearLayout messageErrorContainer = require(rootView, R.id.message_error_container);
        ImageView messageIcon = require(rootView, R.id.message_icon);
        TextView messageErrorText = require(rootView, R.id.message_error_text);
        Button sendEmailButton = require(rootView, R.id.send_email_button);
        TextView moreOptionsLink = require(rootView, R.id.more_options_link);
        // Unlike the brand header, which is checked early, the footer's seven inner views are
        // checked here, last, so a missing footer child is reported only when every other view on
        // the screen exists.
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        return new ForgotPasswordBinding((FrameLayout) rootView, backLayout, backToSignInLink, brandLogoContainer, emailEdittext, codeErrorText, messageErrorContainer, messageIcon, messageErrorText, sendEmailButton, moreOptionsLink, footer);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
