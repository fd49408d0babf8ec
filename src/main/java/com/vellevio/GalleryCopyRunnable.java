/*
 * Shows an indeterminate "Copying .." progress dialog on the gallery activity reached through the
 * listener. Any dialog already stored there is dismissed and dropped first, so only one is
 * referenced.
 */
package com.vellevio;

import android.app.ProgressDialog;

class GalleryCopyRunnable implements Runnable {
    final GalleryNextTouchListener task;

    GalleryCopyRunnable(GalleryNextTouchListener listener) {
        task = listener;
    }

    @Override
    public void run() {
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
            task.activity.progressDialog = null;
        }
        task.activity.progressDialog = ProgressDialog.show(task.activity,
                "Copying ..", "", true);
        task.activity.progressDialog.show();
    }
}
