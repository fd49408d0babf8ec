/*
 * Touch handler for the up row of ScanMusicActivity's file browser. On release it either finishes
 * the activity or reloads the list with the parent folder, moving the static currentDirectory that
 * the activity shares.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

/**
 * The back row of the music browser goes up one folder. At the root directory it closes the
 * screen.
 */
class FolderUpTouchListener implements View.OnTouchListener {
    final ScanMusicActivity activity;
    final FrameLayout layout;

    FolderUpTouchListener(ScanMusicActivity scanMusicActivity, FrameLayout frameLayout) {
        activity = scanMusicActivity;
        layout = frameLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        File parent;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press colour differs from the resting colour set again on ACTION_UP;
                // ACTION_CANCEL leaves the press colour showing.
                layout.setBackgroundColor(Color.parseColor("#d6f893"));
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundColor(Color.parseColor("#dde7eb"));
                // Paths are compared as strings, so the root must be given in the same form as
                // currentDirectory.
                if (activity.rootDirectory.getPath().equals(ScanMusicActivity.currentDirectory.getPath())) {
                    activity.finish();
                } else {
                    // getParentFile works on the path text alone, so finding the parent does not
                    // touch the disk.
                    parent = ScanMusicActivity.currentDirectory.getParentFile();
                    // The old entries are cleared before the scan starts, so they do not stay
                    // visible while the parent folder loads.
                    activity.files.clear();
                    activity.fileAdapter.notifyDataSetChanged();
                    // The task is handed parent directly, so it scans the new folder even though
                    // currentDirectory changes only after execute.
                    activity.new ScanFilesTask(parent).execute(new File[0]);
                    ScanMusicActivity.currentDirectory = parent;
                    activity.pathLabel.setText(ScanMusicActivity.currentDirectory.getPath());
                }
                break;
        }
        // The event is always consumed, so this listener receives ACTION_UP after the press.
        return true;
    }
}
