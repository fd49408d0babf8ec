/*
 * Touch handler for the Cancel row of the export dialog; unlike ExportConfirmTouchListener it only
 * closes the dialog and starts no save.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Dialog row that looks pressed while touched and closes the dialog on release.
 */
class ExportCancelTouchListener implements View.OnTouchListener {
    final EditVideoActivity activity;
    final Dialog dialog;
    final FrameLayout layout;

    ExportCancelTouchListener(EditVideoActivity editVideoActivity, FrameLayout frameLayout, Dialog dialog2) {
        this.activity = editVideoActivity;
        this.layout = frameLayout;
        this.dialog = dialog2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A second finger reports ACTION_POINTER_DOWN or ACTION_POINTER_UP, which match neither
        // branch and are ignored, as is ACTION_CANCEL.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Tint on ACTION_DOWN.
            this.layout.setBackgroundColor(Color.parseColor("#faedfc"));
        } else if (action == MotionEvent.ACTION_UP) {
            // ACTION_UP restores white, then dismisses.
            this.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            // The white is restored before dismissing, so a reused dialog reopens with an untinted
            // row.
            this.dialog.dismiss();
        }
        // Must return true to receive ACTION_UP.
        return true;
    }
}
