/*
 * Pairs a RecyclerView with an emptyText TextView; the constructor keeps both references exactly
 * as passed, without checks.
 */
package databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTextBinding {
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    public RecyclerTextBinding(
            RecyclerView recyclerView,
            TextView emptyText
    ) {
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
