/*
 * Holds the views of the verification-code step as public final fields. It has no root, no inflate
 * or bind, and no checks: the constructor stores whatever it is passed. The views must therefore
 * already be found, and the arguments must follow the parameter order, where same-typed TextViews
 * and EditTexts can be swapped without a compile error.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Self-registration, second step (the code); built by SelfRegistrationVerificationCodeFragment from its lookups.
 */
public final class FragmentSelfRegistrationBinding2 {
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogoContainer;
    public final Button codeContinueButton;
    public final EditText codeEmailEdittext;
    public final FooterBinding footer;
    public final TextView messageErrorText;
    public final TextView noEmailText;
    public final LinearLayout resendCodeTextLayout;
    public final TextView sendNewCodeLink;
    public final EditText verificationCodeEdittext;

    /**
     * For example, codeEmailEdittext and verificationCodeEdittext are both EditText, so exchanging
     * them at the call site compiles and binds each field to the other view.
     */
    public FragmentSelfRegistrationBinding2(ConstraintLayout backLayout, BrandLogoBinding brandLogoContainer, Button codeContinueButton, EditText codeEmailEdittext, FooterBinding footer, TextView messageErrorText, TextView noEmailText, LinearLayout resendCodeTextLayout, TextView sendNewCodeLink, EditText verificationCodeEdittext) {
        this.backLayout = backLayout;
        this.brandLogoContainer = brandLogoContainer;
        this.codeContinueButton = codeContinueButton;
        this.codeEmailEdittext = codeEmailEdittext;
        this.footer = footer;
        this.messageErrorText = messageErrorText;
        this.noEmailText = noEmailText;
        this.resendCodeTextLayout = resendCodeTextLayout;
        this.sendNewCodeLink = sendNewCodeLink;
        this.verificationCodeEdittext = verificationCodeEdittext;
    }

}
