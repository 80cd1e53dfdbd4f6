/*
 * Holds typed references to every view of the feedback form: the text field and its counter, the
 * email field and its error text, the system-info switch and its text, the screenshot and
 * attachment rows, the submit and back buttons, the toolbar and the nested footer. bind checks all
 * twenty-two ids of this layout in alphabetical order. It only locates the footer's root during
 * that pass and builds the footer binding while constructing the result. Only inflate and bind
 * create a binding from a view tree, and every field is final once set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * The feedback screen (fragment_feedback): text, email, system-info switch, screenshot row, submit, toolbar
 * and the shared footer.
 */
public final class FragmentFeedbackBinding {
    /**
     * The root here is a ConstraintLayout, and getRoot returns it with that type, so callers need
     * no cast for constraint-specific calls.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout attachScreenshotLayout;
    public final LinearLayout attachmentLayout;
    public final TextView attachmentNameText;
    public final TextView authenticatedContactsText;
    public final Button backToLoginButton;
    public final ImageView deleteAttachmentBtn;
    public final LinearLayout disclaimerLayout;
    public final EditText emailEdittext;
    public final TextView emailErrorText;
    public final LinearLayout emailLayout;
    public final ScrollView feedbackScrollview;
    public final EditText feedbackText;
    public final TextView feedbackTextCounter;
    public final FooterBinding footer;
    public final Switch includeSystemInfoSwitch;
    public final ImageView pictureIcon;
    public final TextView privacyTermsInfoText;
    public final ImageView resizeIcon;
    public final Button submitButton;
    public final LinearLayout switchContainer;
    public final ConstraintLayout toolbar;
    public final TextView viewSystemInfoText;

    /**
     * The parameters follow the fields' alphabetical order after rootView; many share a type such
     * as TextView, LinearLayout or ImageView, so swapping two of the same type still compiles but
     * wires the wrong view.
     */
    public FragmentFeedbackBinding(ConstraintLayout rootView, LinearLayout attachScreenshotLayout, LinearLayout attachmentLayout, TextView attachmentNameText, TextView authenticatedContactsText, Button backToLoginButton, ImageView deleteAttachmentBtn, LinearLayout disclaimerLayout, EditText emailEdittext, TextView emailErrorText, LinearLayout emailLayout, ScrollView feedbackScrollview, EditText feedbackText, TextView feedbackTextCounter, FooterBinding footer, Switch includeSystemInfoSwitch, ImageView pictureIcon, TextView privacyTermsInfoText, ImageView resizeIcon, Button submitButton, LinearLayout switchContainer, ConstraintLayout toolbar, TextView viewSystemInfoText) {
        this.rootView = rootView;
        this.attachScreenshotLayout = attachScreenshotLayout;
        this.attachmentLayout = attachmentLayout;
        this.attachmentNameText = attachmentNameText;
        this.authenticatedContactsText = authenticatedContactsText;
        this.backToLoginButton = backToLoginButton;
        this.deleteAttachmentBtn = deleteAttachmentBtn;
        this.disclaimerLayout = disclaimerLayout;
        this.emailEdittext = emailEdittext;
        this.emailErrorText = emailErrorText;
        this.emailLayout = emailLayout;
        this.feedbackScrollview = feedbackScrollview;
        this.feedbackText = feedbackText;
        this.feedbackTextCounter = feedbackTextCounter;
        this.footer = footer;
        this.includeSystemInfoSwitch = includeSystemInfoSwitch;
        this.pictureIcon = pictureIcon;
        this.privacyTermsInfoText = privacyTermsInfoText;
        this.resizeIcon = resizeIcon;
        this.submitButton = submitButton;
        this.switchContainer = switchContainer;
        this.toolbar = toolbar;
        this.viewSystemInfoText = viewSystemInfoText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is not told to attach, so parent only provides layout params; the root is added
     * to parent by hand when attachToParent is true.
     */
    public static FragmentFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentFeedbackBinding bind(View rootView) {
        LinearLayout attachScreenshotLayout = require(rootView, R.id.attach_screenshot_layout);
        LinearLayout attachmentLayout = require(rootView, R.id.attachment_layout);
        TextView attachmentNameText = require(rootView, R.id.attachment_name_text);
        TextView authenticatedContactsText = require(rootView, R.id.authenticated_contacts_text);
        Button backToLoginButton = require(rootView, R.id.back_to_login_button);
        ImageView deleteAttachmentBtn = require(rootView, R.id.delete_attachment_btn);
        LinearLayout disclaimerLayout = require(rootView, R.id.disclaimer_layout);
        EditText emailEdittext = require(rootView, R.id.email_edittext);
        TextView emailErrorText = require(rootView, R.id.email_error_text);
        LinearLayout emailLayout = require(rootView, R.id.email_layout);
        ScrollView feedbackScrollview = require(rootView, R.id.feedback_scrollview);
        EditText feedbackText = require(rootView, R.id.feedback_text);
        TextView feedbackTextCounter = require(rootView, R.id.feedback_text_counter);
        // Only the footer's root is located here; FooterBinding.bind runs inside the constructor
        // call below, after all other lookups, so a missing footer child such as terms_link is
        // reported only when every top-level view exists.
        View footerView = require(rootView, R.id.footer);
        // The view under this id must be an android.widget.Switch or a subclass of it, or this
        // assignment throws ClassCastException.
        Switch includeSystemInfoSwitch = require(rootView, R.id.include_system_info_switch);
        ImageView pictureIcon = require(rootView, R.id.picture_icon);
        TextView privacyTermsInfoText = require(rootView, R.id.privacy_terms_info_text);
        ImageView resizeIcon = require(rootView, R.id.resize_icon);
        Button submitButton = require(rootView, R.id.submit_button);
        LinearLayout switchContainer = require(rootView, R.id.switch_container);
        ConstraintLayout toolbar = require(rootView, R.id.toolbar);
        TextView viewSystemInfoText = require(rootView, R.id.view_system_info_text);
        // The cast needs the layout root to be a ConstraintLayout; if the nested footer bind
        // throws here, no binding is returned at all, so callers never receive a partly built
        // object.
        return new FragmentFeedbackBinding((ConstraintLayout) rootView, attachScreenshotLayout, attachmentLayout, attachmentNameText, authenticatedContactsText, backToLoginButton, deleteAttachmentBtn, disclaimerLayout, emailEdittext, emailErrorText, emailLayout, feedbackScrollview, feedbackText, feedbackTextCounter, FooterBinding.bind(footerView), includeSystemInfoSwitch, pictureIcon, privacyTermsInfoText, resizeIcon, submitButton, switchContainer, toolbar, viewSystemInfoText);
    }

    /**
     * Each call site's declared type fixes T; for example, the ScrollView lookup throws
     * ClassCastException at its assignment if feedback_scrollview names another kind of view.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
