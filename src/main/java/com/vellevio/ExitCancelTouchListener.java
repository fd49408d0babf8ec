/*
 * Touch handler for a row of EditVideoActivity's exit dialog: it gives press feedback and, on
 * release, only dismisses the dialog.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ExitCancelTouchListener implements View.OnTouchListener {
    final EditVideoActivity activity;
    final FrameLayout layout;
    final Dialog dialog;

    ExitCancelTouchListener(EditVideoActivity editVideoActivity, FrameLayout frameLayout, Dialog dialog) {
        this.activity = editVideoActivity;
        this.layout = frameLayout;
        this.dialog = dialog;
    }

    /**
     * Down highlights the row; up restores white and dismisses. Other actions, cancel included,
     * leave the highlight in place. Returning true keeps the up event coming.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tint is set on touch-down only. Lifting the finger outside the row still
                // arrives as ACTION_UP and dismisses.
                this.layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                // The colour is reset before dismissing, so the row is white if the same dialog is
                // shown again.
                this.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                this.dialog.dismiss();
                break;
            default:
                break;
        }
        return true;
    }
}
