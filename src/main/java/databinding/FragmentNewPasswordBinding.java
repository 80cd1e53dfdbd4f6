/*
 * Wraps the final password-recovery step: the new and confirm password fields, each with an eye
 * button, five requirement texts, the continue button, and nested brand header and footer
 * bindings. inflate creates the tree from the layout and forwards it to bind. bind resolves each
 * id in the order the fields are declared and builds both nested bindings, so the constructed
 * object refers only to views that exist. The five requirement texts are separate fields, numbered
 * one to five, with no array over them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * Forgot password, last step: the new password and its five rules.
 */
public final class FragmentNewPasswordBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogoContainer;
    public final EditText newPasswordEdittext;
    /**
     * Typed as Button, so the view under new_password_eye_button must be a Button or a subclass of
     * it.
     */
    public final Button newPasswordEyeButton;
    public final EditText confirmNewPasswordEdittext;
    public final Button confirmNewPasswordEyeButton;
    /**
     * Five separate fields mirror the ids new_password_requirement_1 to
     * new_password_requirement_5; adding a sixth rule takes a new field, a constructor parameter
     * and a lookup in bind, kept in the same position in all three.
     */
    public final TextView newPasswordRequirement1;
    public final TextView newPasswordRequirement2;
    public final TextView newPasswordRequirement3;
    public final TextView newPasswordRequirement4;
    public final TextView newPasswordRequirement5;
    public final Button newPasswordContinueButton;
    public final FooterBinding footer;

    public FragmentNewPasswordBinding(FrameLayout rootView, ConstraintLayout backLayout, BrandLogoBinding brandLogoContainer, EditText newPasswordEdittext, Button newPasswordEyeButton, EditText confirmNewPasswordEdittext, Button confirmNewPasswordEyeButton, TextView newPasswordRequirement1, TextView newPasswordRequirement2, TextView newPasswordRequirement3, TextView newPasswordRequirement4, TextView newPasswordRequirement5, Button newPasswordContinueButton, FooterBinding footer) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.brandLogoContainer = brandLogoContainer;
        this.newPasswordEdittext = newPasswordEdittext;
        this.newPasswordEyeButton = newPasswordEyeButton;
        this.confirmNewPasswordEdittext = confirmNewPasswordEdittext;
        this.confirmNewPasswordEyeButton = confirmNewPasswordEyeButton;
        this.newPasswordRequirement1 = newPasswordRequirement1;
        this.newPasswordRequirement2 = newPasswordRequirement2;
        this.newPasswordRequirement3 = newPasswordRequirement3;
        this.newPasswordRequirement4 = newPasswordRequirement4;
        this.newPasswordRequirement5 = newPasswordRequirement5;
        this.newPasswordContinueButton = newPasswordContinueButton;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout params only; the root is attached by hand when attachToParent is
     * true, and parent must then be non-null.
     */
    public static FragmentNewPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentNewPasswordBinding bind(View rootView) {
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        // The brand include is resolved in this tree, and its title and subtitle are then searched
        // only inside it, so a missing brand_title is reported before new_password_edittext is
        // looked up at all.
        BrandLogoBinding brandLogoContainer = BrandLogoBinding.bind(require(rootView, R.id.brand_logo_container));
        EditText newPasswordEdittext = require(rootView, R.id.new_password_edittext);
        Button newPasswordEyeButton = require(rootView, R.id.new_password_eye_button);
        EditText confirmNewPasswordEdittext = require(rootView, R.id.confirm_new_password_edittext);
        Button confirmNewPasswordEyeButton = require(rootView, R.id.confirm_new_password_eye_button);
        TextView newPasswordRequirement1 = require(rootView, R.id.new_password_requirement_1);
        TextView newPasswordRequirement2 = require(rootView, R.id.new_password_requirement_2);
        TextView newPasswordRequirement3 = require(rootView, R.id.new_password_requirement_3);
        TextView newPasswordRequirement4 = require(rootView, R.id.new_password_requirement_4);
        TextView newPasswordRequirement5 = require(rootView, R.id.new_password_requirement_5);
        Button newPasswordContinueButton = require(rootView, R.id.new_password_continue_button);
        // The footer bind runs inline, as the last lookup, so its seven inner ids are checked only
        // when every other view exists.
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        return new FragmentNewPasswordBinding((FrameLayout) rootView, backLayout, brandLogoContainer, newPasswordEdittext, newPasswordEyeButton, confirmNewPasswordEdittext, confirmNewPasswordEyeButton, newPasswordRequirement1, newPasswordRequirement2, newPasswordRequirement3, newPasswordRequirement4, newPasswordRequirement5, newPasswordContinueButton, footer);
    }

    /**
     * T comes from each call site's variable, so the cast to EditText or Button happens at that
     * assignment; an id that points at a different widget class throws ClassCastException rather
     * than NullPointerException.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
