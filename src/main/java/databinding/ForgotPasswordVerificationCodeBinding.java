/*
 * Collects the views of the code-entry step of password recovery: the email and code fields, the
 * error text, the continue button, the resend row with its no-email text and send-new-code link,
 * and the nested brand header and footer. Either inflate or bind yields the binding. bind throws
 * on the first absent view, so a caller that holds a binding can use every field without null
 * checks.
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
 * Forgot password, second step: the code sent by email.
 */
public final class ForgotPasswordVerificationCodeBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogo;
    public final EditText codeEmailEdittext;
    public final EditText verificationCodeEdittext;
    public final TextView messageErrorText;
    public final Button codeContinueButton;
    public final LinearLayout resendCodeTextLayout;
    public final TextView noEmailText;
    public final TextView sendNewCodeLink;
    public final FooterBinding footer;

    public ForgotPasswordVerificationCodeBinding(FrameLayout rootView, ConstraintLayout backLayout, BrandLogoBinding brandLogo, EditText codeEmailEdittext, EditText verificationCodeEdittext, TextView messageErrorText, Button codeContinueButton, LinearLayout resendCodeTextLayout, TextView noEmailText, TextView sendNewCodeLink, FooterBinding footer) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.brandLogo = brandLogo;
        this.codeEmailEdittext = codeEmailEdittext;
        this.verificationCodeEdittext = verificationCodeEdittext;
        this.messageErrorText = messageErrorText;
        this.codeContinueButton = codeContinueButton;
        this.resendCodeTextLayout = resendCodeTextLayout;
        this.noEmailText = noEmailText;
        this.sendNewCodeLink = sendNewCodeLink;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Parent supplies the root's layout params even though the inflater does not attach it; when
     * attachToParent is true the root is added afterwards, so parent must then be non-null.
     */
    public static ForgotPasswordVerificationCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_forgot_password_verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static ForgotPasswordVerificationCodeBinding bind(View rootView) {
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        // On this screen the header include uses the id brand_logo, not brand_logo_container, and
        // the field is named brandLogo to match; a layout that renames the include must change
        // this lookup too.
        BrandLogoBinding brandLogo = BrandLogoBinding.bind(require(rootView, R.id.brand_logo));
        EditText codeEmailEdittext = require(rootView, R.id.code_email_edittext);
        EditText verificationCodeEdittext = require(rootView, R.id.verification_code_edittext);
        TextView messageErrorText = require(rootView, R.id.message_error_text);
        Button codeContinueButton = require(rootView, R.id.code_continue_button);
        LinearLayout resendCodeTextLayout = require(rootView, R.id.resend_code_text_layout);
        TextView noEmailText = require(rootView, R.id.no_email_text);
        TextView sendNewCodeLink = require(rootView, R.id.send_new_code_link);
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        // Every lookup above must succeed before this constructor runs, and the layout root must
        // be a FrameLayout for the cast to hold.
        return new ForgotPasswordVerificationCodeBinding((FrameLayout) rootView, backLayout, brandLogo, codeEmailEdittext, verificationCodeEdittext, messageErrorText, codeContinueButton, resendCodeTextLayout, noEmailText, sendNewCodeLink, footer);
    }

    /**
     * findViewById searches rootView and everything under it; T is inferred from the caller's
     * variable, so each call site sets the expected class, and a mismatch throws
     * ClassCastException there.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
