/*
 * Binds no_network_layout: inflate creates the tree and passes it to bind, which requires the
 * retry_button view and stores it as titleText next to the ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

public final class RootTextBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public RootTextBinding(
            ConstraintLayout rootView,
            TextView titleText
    ) {
        this.root = rootView;
        this.titleText = titleText;
    }

    public static RootTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added when attachToParent is true, so bind always sees the
        // layout root; parent must then be non-null.
        View root = inflater.inflate(R.layout.no_network_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The no-network layout; titleText is its retry button. */
    public static RootTextBinding bind(View rootView) {
        // The retry button is found as a TextView, which works because Button extends TextView;
        // the cast to ConstraintLayout below throws if the root is another type.
        TextView titleText = rootView.findViewById(R.id.retry_button);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.retry_button));
        }
        return new RootTextBinding((ConstraintLayout) rootView, titleText);
    }
}
