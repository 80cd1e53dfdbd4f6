/*
 * Inflates or binds fragment_clockinout into a ButtonBinding: inflate creates the view tree and
 * hands it to bind, which looks up the required button and fails fast when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.heartland.mobiletime.R;

/**
 * Binding of fragment_clockinout: the root and its dashboard Button.
 */
public final class ButtonBinding {
    public final LinearLayout root;
    public final Button button;
    public ButtonBinding(LinearLayout rootView, Button button) {
        this.root = rootView;
        this.button = button;
    }

    public static ButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means bind gets the layout
        // root, not the parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_clockinout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonBinding bind(View rootView) {
        Button button = rootView.findViewById(R.id.button);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button)));
        }
        return new ButtonBinding((LinearLayout) rootView, button);
    }
}
