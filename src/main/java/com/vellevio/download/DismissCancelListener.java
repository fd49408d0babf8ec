package com.vellevio.download;

import android.content.DialogInterface;
import android.widget.Toast;

class DismissCancelListener implements DialogInterface.OnDismissListener {
    final TouchHighlightListener listener;
    final DownloadTask task;

    DismissCancelListener(TouchHighlightListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
    }
    public void onDismiss(DialogInterface dialog) {
        if (!task.isFinished()) {
            this.task.cancel();
            Toast.makeText(listener.adapter.context, "Download is canceled", 0).show();
        }
    }
}
