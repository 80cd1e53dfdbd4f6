/*
 * Passes each media scan completion, with its path and Uri unchanged, to
 * NavigationActivity.onShareFileResult. It keeps no state.
 */
package com.norvinia.time_and_attendance.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanCompletionListener() {}

    @Override
    public void onScanCompleted(String path, Uri uri) {
        NavigationActivity.onShareFileResult(path, uri);
    }
}
