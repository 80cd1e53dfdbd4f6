/*
 * Inflates or binds the punch action layout and keeps its root and the custom-field list button.
 * inflate always inflates detached and adds the root to parent itself when asked, so bind gets the
 * inflated root either way; bind fails fast when the button id is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.heartland.mobiletime.R;

/**
 * Binding of punch_action_view (PunchActionView looks up its other views itself).
 */
public final class PunchActionViewBinding {
    public final LinearLayout root;
    public final ImageView customFieldShowListButton;
    public PunchActionViewBinding(LinearLayout rootView, ImageView customFieldShowListButton) {
        this.root = rootView;
        this.customFieldShowListButton = customFieldShowListButton;
    }

    public static PunchActionViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView call below throws.
        View root = inflater.inflate(R.layout.punch_action_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PunchActionViewBinding bind(View rootView) {
        ImageView button = rootView.findViewById(R.id.custom_field_show_list_button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.custom_field_show_list_button)));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root throws
        // ClassCastException here.
        return new PunchActionViewBinding((LinearLayout) rootView, button);
    }
}
