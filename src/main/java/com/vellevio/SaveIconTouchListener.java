/*
 * Handles raw touches on the video editor's save icon and opens the export dialog through
 * showExportDialog.
 */
package com.vellevio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the export dialog on finger release only.
 */
class SaveIconTouchListener implements View.OnTouchListener {
    final EditVideoActivity activity;

    SaveIconTouchListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN gets an empty branch. Other actions, such as moves, fall through and are
        // also consumed.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            this.activity.showExportDialog();
        }
        // Consuming ACTION_DOWN is needed to receive ACTION_UP.
        return true;
    }
}
