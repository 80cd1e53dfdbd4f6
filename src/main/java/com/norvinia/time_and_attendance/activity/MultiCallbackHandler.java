package com.norvinia.time_and_attendance.activity;

import androidx.recyclerview.widget.RecyclerView;


import org.json.JSONException;

import io.reactivex.rxjava3.functions.Consumer;
import app.ui2.CustomFieldAdapter;
import events.RefreshEvent;
import app.punch.ErrorLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Implements several unrelated callback interfaces over one target. Each method casts target to
 * its own type, so an instance only works through the interface that matches what target holds.
 */
// (The merged library lambdas that stood here, Firebase component, Task continuation, Rx single
// emitter, Compose colour transfer and Pendo parts, are gone.)
public final class MultiCallbackHandler implements OnCompleteListener, Consumer<Object> {

    public final int action;
    public final Object target;

    public MultiCallbackHandler(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onComplete(Task completionEvent) {
        // Code 0 forwards the event to the activity.
        int action = this.action;
        Object o = this.target;
        switch (action) {
            case 0:
                NavigationActivity.onReviewManagerReady((NavigationActivity) o, completionEvent);
                break;
        }
    }

    @Override
    public final void accept(Object obj) throws JSONException {
        int action = this.action;
        Object target = this.target;
        // Codes not listed here, such as 0, 4, 5, 7, 8, 9 and 11 up, all expect a FileViewHolder
        // target.
        switch (action) {
            // (Codes 1 to 3 forwarded to bus handlers of PersonalInfoFragment, BaseViewFragment and
            // WorkViewFragment that stand nowhere as statics; nothing makes these codes.)
            case 6:
                ((ErrorLogger) target).invoke(obj);
                break;
            default:
                CustomFieldAdapter.FileViewHolder fileViewHolder = (CustomFieldAdapter.FileViewHolder) target;
                // Only a RefreshEvent reaches the adapter. Other values, or a list with no
                // adapter, are ignored.
                if (obj instanceof RefreshEvent) {
                    RecyclerView.Adapter adapter = fileViewHolder.getFilesList().getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

}
