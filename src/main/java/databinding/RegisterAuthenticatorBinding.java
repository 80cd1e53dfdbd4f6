/*
 * Keeps the enrolment screen's views, including nested bindings for the brand logo and footer
 * includes; the root is private and reached only through getRoot. There is no inflate or bind, and
 * the constructor stores what it is given without checks.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The authenticator enrolment screen (QR code, secret, code); built by RegisterAuthenticatorFragment from its lookups.
 */
public final class RegisterAuthenticatorBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogo;
    public final EditText codeEdittext;
    public final FooterBinding footer;
    public final TextView messageErrorText;
    public final ImageView qrCodeImage;
    public final TextView secretCodeText;
    public final Button verifyButton;

    /**
     * brandLogo and footer arrive as finished bindings, not raw views, so callers bind those
     * included layouts first.
     */
    public RegisterAuthenticatorBinding(ConstraintLayout rootView, ConstraintLayout backLayout, BrandLogoBinding brandLogo, EditText codeEdittext, FooterBinding footer, TextView messageErrorText, ImageView qrCodeImage, TextView secretCodeText, Button verifyButton) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.brandLogo = brandLogo;
        this.codeEdittext = codeEdittext;
        this.footer = footer;
        this.messageErrorText = messageErrorText;
        this.qrCodeImage = qrCodeImage;
        this.secretCodeText = secretCodeText;
        this.verifyButton = verifyButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
