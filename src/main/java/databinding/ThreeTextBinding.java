/*
 * Binds server_row to its three text views: inflate creates the row and passes it to bind, which
 * looks the texts up in order and either returns a full binding or throws, naming the first id it
 * could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartland.mobiletime.R;

public final class ThreeTextBinding {
    public final ConstraintLayout root;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public ThreeTextBinding(
            ConstraintLayout rootView,
            TextView firstText,
            TextView secondText,
            TextView thirdText
    ) {
        this.root = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /** Inflates server_row (the server list dialog's row). */
    public static ThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when asked, so bind receives the row root itself.
        View root = inflater.inflate(R.layout.server_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeTextBinding bind(View rootView) {
        // id always holds the id of the latest lookup, so the message after the nested checks
        // names the one that failed; with first_text present and second_text missing, id is
        // second_text when the throw runs.
        int id = R.id.first_text;
        TextView firstText = rootView.findViewById(id);
        if (firstText != null) {
            id = R.id.second_text;
            TextView secondText = rootView.findViewById(id);
            if (secondText != null) {
                id = R.id.third_text;
                TextView thirdText = rootView.findViewById(id);
                if (thirdText != null) {
                    return new ThreeTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
