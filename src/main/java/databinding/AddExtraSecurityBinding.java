/*
 * Wraps the inflated extra-security layout so callers reach its back area, its get-started button
 * and the nested brand header and footer through typed fields instead of repeated lookups. Callers
 * either call inflate, which builds the view tree and hands its root to bind, or call bind on a
 * root they already hold. bind resolves every view up front, so a finished binding never holds a
 * null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

/**
 * The extra-security (MFA enrolment) intro.
 */
public final class AddExtraSecurityBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout backLayout;
    public final BrandLogoBinding brandLogoContainer;
    public final Button getStartedButton;
    public final FooterBinding footer;

    public AddExtraSecurityBinding(FrameLayout rootView, ConstraintLayout backLayout, BrandLogoBinding brandLogoContainer, Button getStartedButton, FooterBinding footer) {
        this.rootView = rootView;
        this.backLayout = backLayout;
        this.brandLogoContainer = brandLogoContainer;
        this.getStartedButton = getStartedButton;
        this.footer = footer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets false so that parent still supplies the root's layout params without
     * attaching it; the root is then added by hand only when attachToParent is true, so parent may
     * be null only when attachToParent is false.
     */
    public static AddExtraSecurityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_extra_security, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static AddExtraSecurityBinding bind(View rootView) {
        ConstraintLayout backLayout = require(rootView, R.id.back_layout);
        BrandLogoBinding brandLogoContainer = BrandLogoBinding.bind(require(rootView, R.id.brand_logo_container));
        Button getStartedButton = require(rootView, R.id.get_started_button);
        FooterBinding footer = FooterBinding.bind(require(rootView, R.id.footer));
        // The cast requires the layout's root to be a FrameLayout; any other root type fails here
        // with ClassCastException, after all lookups have passed.
        return new AddExtraSecurityBinding((FrameLayout) rootView, backLayout, brandLogoContainer, getStartedButton, footer);
    }

    /**
     * findViewById checks rootView and all its descendants; T is taken from the caller's variable,
     * so a view of the wrong class fails with ClassCastException at that assignment, not inside
     * this method.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
