/*
 * Cancel listener that dismisses the dialog it receives when that dialog is cancelled, holding no
 * state of its own.
 */
package com.norvinia.time_and_attendance.fragment;

import android.content.DialogInterface;

public final class ProfilePhotoCancelListener implements DialogInterface.OnCancelListener {
    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
