package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heartland.mobiletime.R;

/**
 * The footer of the login and feedback screens: terms, privacy, support phone and feedback links,
 * the version line, a divider and the back-to-login link.
 * The feedback screens name some of these views otherwise; those names are kept as second fields
 * over the same views: footerContainer = the root; footerTermsLink = termsLink; footerPrivacyLink =
 * privacyLink; footerContactLink, contactsText, otherHiddenLink, footerLink2 = supportPhoneLink;
 * optionalLink, hiddenLink, footerLink1 = feedbackLink; optionalNote = versionText; footerDivider
 * = hiddenView; footerLoginLink, loggedOutLink = loginLink.
 */
public final class FooterBinding {
    private final LinearLayout rootView;
    public final TextView termsLink;
    public final TextView privacyLink;
    public final TextView supportPhoneLink;
    public final TextView feedbackLink;
    public final TextView versionText;
    public final View hiddenView;
    public final TextView loginLink;
    public final LinearLayout footerContainer;
    public final TextView footerTermsLink;
    public final TextView footerPrivacyLink;
    public final TextView footerContactLink;
    public final TextView contactsText;
    public final TextView otherHiddenLink;
    public final TextView footerLink2;
    public final TextView optionalLink;
    public final TextView hiddenLink;
    public final TextView footerLink1;
    public final TextView optionalNote;
    public final View footerDivider;
    public final TextView footerLoginLink;
    public final TextView loggedOutLink;

    public FooterBinding(LinearLayout rootView, TextView termsLink, TextView privacyLink, TextView supportPhoneLink, TextView feedbackLink, TextView versionText, View hiddenView, TextView loginLink) {
        this.rootView = rootView;
        this.termsLink = termsLink;
        this.privacyLink = privacyLink;
        this.supportPhoneLink = supportPhoneLink;
        this.feedbackLink = feedbackLink;
        this.versionText = versionText;
        this.hiddenView = hiddenView;
        this.loginLink = loginLink;
        this.footerContainer = rootView;
        this.footerTermsLink = termsLink;
        this.footerPrivacyLink = privacyLink;
        this.footerContactLink = supportPhoneLink;
        this.contactsText = supportPhoneLink;
        this.otherHiddenLink = supportPhoneLink;
        this.footerLink2 = supportPhoneLink;
        this.optionalLink = feedbackLink;
        this.hiddenLink = feedbackLink;
        this.footerLink1 = feedbackLink;
        this.optionalNote = versionText;
        this.footerDivider = hiddenView;
        this.footerLoginLink = loginLink;
        this.loggedOutLink = loginLink;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FooterBinding bind(View rootView) {
        TextView termsLink = require(rootView, R.id.terms_link);
        TextView privacyLink = require(rootView, R.id.privacy_link);
        TextView supportPhoneLink = require(rootView, R.id.support_phone_link);
        TextView feedbackLink = require(rootView, R.id.feedback_link);
        TextView versionText = require(rootView, R.id.version_text);
        View hiddenView = require(rootView, R.id.hidden_view);
        TextView loginLink = require(rootView, R.id.login_link);
        return new FooterBinding((LinearLayout) rootView, termsLink, privacyLink, supportPhoneLink, feedbackLink, versionText, hiddenView, loginLink);
    }

    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
