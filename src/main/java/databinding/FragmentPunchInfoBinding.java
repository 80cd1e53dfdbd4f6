/*
 * Binds the punch info layout: inflate creates the view tree, and bind checks that the list and
 * the three count texts are present and then collects them. Unlike most bindings here, the root is
 * a public field and there is no getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.heartland.mobiletime.R;

/**
 * Binding of fragment_punch_info: the punch list and its total, synced and unsynced counts.
 */
public final class FragmentPunchInfoBinding {
    public final ConstraintLayout root;
    public final RecyclerView punchInfoList;
    public final TextView punchTotal;
    public final TextView punchSynced;
    public final TextView punchUnsynced;

    public FragmentPunchInfoBinding(ConstraintLayout root, RecyclerView punchInfoList, TextView punchTotal,
            TextView punchSynced, TextView punchUnsynced) {
        this.root = root;
        this.punchInfoList = punchInfoList;
        this.punchTotal = punchTotal;
        this.punchSynced = punchSynced;
        this.punchUnsynced = punchUnsynced;
    }

    public static FragmentPunchInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout parameters; the
        // add happens below only when asked, and a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_punch_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPunchInfoBinding bind(View rootView) {
        // Checked in this order, so the first absent ID in the array is the one named in the
        // exception.
        int[] ids = {R.id.punch_info_list, R.id.punch_total, R.id.punch_synced, R.id.punch_unsynced};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up a second time here; the generic return of findViewById takes its
        // type from the constructor's parameter types.
        return new FragmentPunchInfoBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.punch_info_list),
                rootView.findViewById(R.id.punch_total), rootView.findViewById(R.id.punch_synced),
                rootView.findViewById(R.id.punch_unsynced));
    }
}
