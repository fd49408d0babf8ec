/*
 * Touch handling for the gallery's next button. It reads the static GalleryActivity.selectedPaths
 * on every event. With two or more paths, a press shrinks the image and a release restores it,
 * clears the temp image folder, posts a GalleryCopyRunnable on the UI thread and starts the
 * activity's CopySelectedTask. With fewer paths, only the release acts, by showing a toast.
 */
package com.vellevio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellevio.model.FileUtil;

import java.io.File;

class GalleryNextTouchListener implements View.OnTouchListener {
    /**
     * The activity whose UI thread, application context and inner CopySelectedTask are used on
     * release.
     */
    final GalleryActivity activity;
    final ImageView imageView;

    GalleryNextTouchListener(GalleryActivity activity,ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * Acts only when more than one path is selected; otherwise the release shows a toast.
     * Returning true for every event keeps the up event coming after down.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The size is checked again on each event: with exactly two paths the button acts, and
        // with one or none only the toast branch below runs.
        if (GalleryActivity.selectedPaths.size() > 1) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                this.imageView.setScaleX(0.8f);
                this.imageView.setScaleY(0.8f);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                try {
                    this.imageView.setScaleX(1.0f);
                    this.imageView.setScaleY(1.0f);
                    // The temp image folder is wiped and recreated before the copy is posted, so
                    // nothing from an earlier run stays in it.
                    FileUtil.deleteFile(new File(StoragePaths.getImageTempDir()));
                    // Called after the delete so that the app's folders exist again before the
                    // posted copy runs.
                    StoragePaths.createAppDirectories();
                    activity.runOnUiThread(new GalleryCopyRunnable(this));
                } catch (Exception unused) {
                }
                // Runs even when the cleanup above threw, since that catch is empty.
                activity.new CopySelectedTask().execute(new Void[0]);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Shown on each release while fewer than two paths are selected; a press in this state
            // changes nothing.
            Toast.makeText(this.activity.getApplicationContext(), "Select more 1 pictures", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
