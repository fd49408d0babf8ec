/*
 * When a download dialog is dismissed before its task has ended, this cancels the task and shows a
 * toast. A task that has already ended is left alone.
 */
package com.vellevio.download;

import android.content.DialogInterface;
import android.widget.Toast;

class DismissCancelListener implements DialogInterface.OnDismissListener {
    final TrackDownloadTouchListener listener;
    final DownloadTask task;

    DismissCancelListener(TrackDownloadTouchListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
    }
    public void onDismiss(DialogInterface dialog) {
        if (!task.isFinished()) {
            this.task.cancel();
            Toast.makeText(listener.adapter.context, "Download is canceled", Toast.LENGTH_SHORT).show();
        }
    }
}
