/*
 * Touch handler for the confirm row of the export dialog; of the dialog listeners here, it is the
 * one that starts saveVideo on EditVideoActivity.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Tints the dialog row while it is pressed. On release it restores white, closes the dialog and
 * starts saving the video.
 */
class ExportConfirmTouchListener implements View.OnTouchListener {
    final EditVideoActivity activity;
    final FrameLayout layout;
    final Dialog dialog;

    ExportConfirmTouchListener(EditVideoActivity activity, FrameLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_MOVE and ACTION_CANCEL match no case, so a cancelled gesture leaves the row
        // tinted and starts no save.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                // The dialog is closed before saveVideo, so it is already gone when the save work
                // begins.
                dialog.dismiss();
                activity.saveVideo();
                break;
        }
        // Returning true on ACTION_DOWN keeps the gesture here, so the later ACTION_UP reaches
        // this listener.
        return true;
    }
}
