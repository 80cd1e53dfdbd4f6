/*
 * Dialog button listener that finishes the activity hosting the given ErrorDialog, whichever
 * button is clicked.
 */
package app.soldatra.callback;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvinia.time_and_attendance.views.ErrorDialog;

public final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {

    public final ErrorDialog dialog;

    public ErrorDialogDismissListener(ErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity attachedActivity = dialog.getActivity();
        // When getActivity returns null, the click does nothing.
        if (attachedActivity != null) {
            attachedActivity.finish();
        }
    }
}
