/*
 * Inflates and binds the MFA code screen: instructions, code entry, error text, the
 * doNotAskFor45DaysContainer layout, the verify button, the no-code and resend texts, and the
 * brand logo and footer includes. inflate inflates detached, attaches to parent only on request
 * and then calls bind. bind requires each id in declaration order through require, which throws
 * NullPointerException naming the first absent id. It then wraps the two includes in their own
 * bindings and passes the thirteen pieces plus the root to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * The MFA code screen.
 */
public final class VerifyMFACodeBinding {
    /**
     * Private; read it through getRoot.
     */
    private final FrameLayout rootView;
    public final View view50dp;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogoContainer;
    public final TextView instructionsText;
    public final TextView incorrectPhoneText;
    public final EditText mfaCodeEdittext;
    public final TextView messageErrorText;
    public final LinearLayout doNotAskFor45DaysContainer;
    public final Button verifyButton;
    public final LinearLayout noCodeLayout;
    public final TextView noCodeText;
    public final TextView resendCodeText;
    public final FooterBinding footer;

    /**
     * The five TextView parameters (instructions, incorrect phone, error, no code, resend) share a
     * type, so swapping two compiles and binds the wrong label.
     */
    public VerifyMFACodeBinding(FrameLayout rootView, View view50dp, ConstraintLayout backLayout, BrandLogoBinding brandLogoContainer, TextView instructionsText, TextView incorrectPhoneText, EditText mfaCodeEdittext, TextView messageErrorText, LinearLayout doNotAskFor45DaysContainer, Button verifyButton, LinearLayout noCodeLayout, TextView noCodeText, TextView resendCodeText, FooterBinding footer) {
        this.rootView = rootView;
        this.view50dp = view50dp;
        this.backLayout = backLayout;
        this.brandLogoContainer = brandLogoContainer;
        this.instructionsText = instructionsText;
        this.incorrectPhoneText = incorrectPhoneText;
        this.mfaCodeEdittext = mfaCodeEdittext;
        this.messageErrorText = messageErrorText;
        this.doNotAskFor45DaysContainer = doNotAskFor45DaysContainer;
        this.verifyButton = verifyButton;
        this.noCodeLayout = noCodeLayout;
        this.noCodeText = noCodeText;
        this.resendCodeText = resendCodeText;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static VerifyMFACodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView lets bind work on the inflated root whether
        // or not it is attached; addView on a null parent throws.
        View root = inflater.inflate(R.layout.fragment_verify_mfa_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static VerifyMFACodeBinding bind(View rootView) {
        View view50dp = require(rootView, R.id.view_50dp);
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        BrandLogoBinding brandLogoContainer = BrandLogoBinding.bind(require(rootView, R.id.brand_logo_container));
        TextView instructionsText = require(rootView, R.id.instructions_text);
        TextView incorrectPhoneText = require(rootView, R.id.incorrect_phone_text);
        EditText mfaCodeEdittext = require(rootView, R.id.mfa_code_edittext);
        TextView messageErrorText = require(rootView, R.id.message_error_text);
        // Must be a LinearLayout, like noCodeLayout; a view of another type fails with
        // ClassCastException at this assignment rather than with the missing-view message.
        LinearLayout doNotAskFor45DaysContainer = require(rootView, R.id.do_not_ask_for_45_days_container);
        Button verifyButton = require(rootView, R.id.verify_button);
        LinearLayout noCodeLayout = require(rootView, R.id.no_code_layout);
        TextView noCodeText = require(rootView, R.id.no_code_text);
        TextView resendCodeText = require(rootView, R.id.resend_code_text);
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        // The FrameLayout cast runs only after every lookup has passed, so a wrong root type shows
        // up as ClassCastException, not as the missing-view message.
        return new VerifyMFACodeBinding((FrameLayout) rootView, view50dp, backLayout, brandLogoContainer, instructionsText, incorrectPhoneText, mfaCodeEdittext, messageErrorText, doNotAskFor45DaysContainer, verifyButton, noCodeLayout, noCodeText, resendCodeText, footer);
    }

    /**
     * The return type is set by the caller's variable; when the view is found, it is returned as
     * is.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
