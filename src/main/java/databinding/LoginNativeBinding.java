/*
 * Binds the email and password sign-in screen. inflate builds R.layout.fragment_login_native,
 * attaches it to the parent only on request, and calls bind. bind resolves thirteen views through
 * require in declaration order, wraps the footer include in FooterBinding, casts the root to
 * FrameLayout and builds the binding. The first missing ID stops it with a NullPointerException
 * naming that ID, so bind never returns a partly filled binding.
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

import com.heartland.mobiletime.R;

/**
 * The email and password sign-in screen. Its root (login_view) also holds the portal sign-in screen.
 */
public final class LoginNativeBinding {
    private final FrameLayout rootView;
    public final TextView appNameLogin;
    public final ImageView loginIllustration;
    public final EditText emailEditText;
    /**
     * Each input has its own error text, separate from the shared loginErrorContainer and
     * loginErrorText, and all of them are bound whether they are shown or not.
     */
    public final TextView emailErrorText;
    public final EditText passwordEditText;
    public final TextView passwordErrorText;
    /**
     * Typed as Button, so a layout that used an ImageButton or ImageView under this ID would fail
     * with ClassCastException in bind.
     */
    public final Button passwordEyeButton;
    public final LinearLayout loginErrorContainer;
    public final TextView loginErrorText;
    public final Button loginButton;
    public final TextView forgotPasswordText;
    public final TextView registrationText;
    public final FooterBinding footer;

    public LoginNativeBinding(FrameLayout rootView, TextView appNameLogin, ImageView loginIllustration, EditText emailEditText, TextView emailErrorText, EditText passwordEditText, TextView passwordErrorText, Button passwordEyeButton, LinearLayout loginErrorContainer, TextView loginErrorText, Button loginButton, TextView forgotPasswordText, TextView registrationText, FooterBinding footer) {
        this.rootView = rootView;
        this.appNameLogin = appNameLogin;
        this.loginIllustration = loginIllustration;
        this.emailEditText = emailEditText;
        this.emailErrorText = emailErrorText;
        this.passwordEditText = passwordEditText;
        this.passwordErrorText = passwordErrorText;
        this.passwordEyeButton = passwordEyeButton;
        this.loginErrorContainer = loginErrorContainer;
        this.loginErrorText = loginErrorText;
        this.loginButton = loginButton;
        this.forgotPasswordText = forgotPasswordText;
        this.registrationText = registrationText;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoginNativeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout parameters; a null parent is accepted here
        // but fails at addView when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_login_native, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static LoginNativeBinding bind(View rootView) {
        // Order matters only for which error is reported: the first ID here that the tree lacks is
        // the one named, and the later lookups never run.
        TextView appNameLogin = require(rootView, R.id.app_name_login);
        ImageView loginIllustration = require(rootView, R.id.login_illustration);
        EditText emailEditText = require(rootView, R.id.email_edit_text);
        TextView emailErrorText = require(rootView, R.id.email_error_text);
        EditText passwordEditText = require(rootView, R.id.password_edit_text);
        TextView passwordErrorText = require(rootView, R.id.password_error_text);
        Button passwordEyeButton = require(rootView, R.id.password_eye_button);
        LinearLayout loginErrorContainer = require(rootView, R.id.login_error_container);
        TextView loginErrorText = require(rootView, R.id.login_error_text);
        Button loginButton = require(rootView, R.id.login_button);
        TextView forgotPasswordText = require(rootView, R.id.forgot_password_text);
        TextView registrationText = require(rootView, R.id.registration_text);
        // The footer include is found as a single view, and the views inside it are resolved by
        // FooterBinding.bind.
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        return new LoginNativeBinding((FrameLayout) rootView, appNameLogin, loginIllustration, emailEditText, emailErrorText, passwordEditText, passwordErrorText, passwordEyeButton, loginErrorContainer, loginErrorText, loginButton, forgotPasswordText, registrationText, footer);
    }

    /**
     * T is inferred from the assignment target, so a view of the wrong class fails at the caller's
     * assignment, not inside this method.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
