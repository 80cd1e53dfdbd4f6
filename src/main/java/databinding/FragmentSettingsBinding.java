/*
 * Binds the settings layout, whose root is a LinearLayout. inflate builds fragment_settings and
 * passes it to bind. bind looks up eight views with require, wraps the four row groups in
 * SingleLayoutBinding through its constructor, and stores the rest directly. The two URL fields
 * are ordinary TextViews in the tree, so callers read whatever text the layout gives them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * The settings screen (fragment_settings): the feedback, help center, terms and privacy rows, the
 * login and payroll-terms groups, and the hidden texts holding the terms and help center addresses.
 */
public final class FragmentSettingsBinding {
    private final LinearLayout rootView;
    /**
     * Built with new SingleLayoutBinding around the row's ConstraintLayout rather than by a static
     * bind call.
     */
    public final SingleLayoutBinding feedbackGroupLayout;
    public final SingleLayoutBinding helpCenterGroupLayout;
    public final TextView helpCenterUrl;
    /**
     * The login and payroll-terms groups stay plain LinearLayouts with no nested binding.
     */
    public final LinearLayout login;
    public final SingleLayoutBinding privacyPolicyGroupLayout;
    public final SingleLayoutBinding termsGroupLayout;
    public final LinearLayout termsGroupLayoutPayroll;
    public final TextView termsUrl;

    public FragmentSettingsBinding(LinearLayout rootView, SingleLayoutBinding feedbackGroupLayout,
            SingleLayoutBinding helpCenterGroupLayout, TextView helpCenterUrl, LinearLayout login,
            SingleLayoutBinding privacyPolicyGroupLayout, SingleLayoutBinding termsGroupLayout,
            LinearLayout termsGroupLayoutPayroll, TextView termsUrl) {
        this.rootView = rootView;
        this.feedbackGroupLayout = feedbackGroupLayout;
        this.helpCenterGroupLayout = helpCenterGroupLayout;
        this.helpCenterUrl = helpCenterUrl;
        this.login = login;
        this.privacyPolicyGroupLayout = privacyPolicyGroupLayout;
        this.termsGroupLayout = termsGroupLayout;
        this.termsGroupLayoutPayroll = termsGroupLayoutPayroll;
        this.termsUrl = termsUrl;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, adds the root to the parent only when attachToParent is true,
     * then binds.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FragmentSettingsBinding bind(View rootView) {
        // The four row groups must be ConstraintLayouts: require casts to the assigned type, so a
        // row of another class fails with ClassCastException on its line.
        ConstraintLayout feedbackGroupLayout = require(rootView, R.id.feedback_group_layout);
        ConstraintLayout helpCenterGroupLayout = require(rootView, R.id.help_center_group_layout);
        TextView helpCenterUrl = require(rootView, R.id.help_center_url);
        LinearLayout login = require(rootView, R.id.login);
        ConstraintLayout privacyPolicyGroupLayout = require(rootView, R.id.privacy_policy_group_layout);
        ConstraintLayout termsGroupLayout = require(rootView, R.id.terms_group_layout);
        LinearLayout termsGroupLayoutPayroll = require(rootView, R.id.terms_group_layout_payroll);
        TextView termsUrl = require(rootView, R.id.terms_url);
        // The root is cast and each group wrapped only after all eight lookups succeed; for
        // example, if terms_url is absent, bind stops before any SingleLayoutBinding is created.
        return new FragmentSettingsBinding((LinearLayout) rootView, new SingleLayoutBinding(feedbackGroupLayout),
                new SingleLayoutBinding(helpCenterGroupLayout), helpCenterUrl, login,
                new SingleLayoutBinding(privacyPolicyGroupLayout), new SingleLayoutBinding(termsGroupLayout),
                termsGroupLayoutPayroll, termsUrl);
    }

    /**
     * Throws with the resource name of the first ID not found under the root.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
