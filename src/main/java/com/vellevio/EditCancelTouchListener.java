/*
 * Gives a button layout press feedback inside a dialog: a tint while the finger is down, then on
 * release it restores white, dismisses the dialog and finishes the owning activity.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class EditCancelTouchListener implements View.OnTouchListener
{
    final EditNewPhotoActivity activity;
    final FrameLayout layout;
    final Dialog dialog;

    EditCancelTouchListener(EditNewPhotoActivity ownerActivity, FrameLayout buttonLayout, Dialog d)
    {
        activity = ownerActivity;
        layout = buttonLayout;
        dialog = d;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;

            case MotionEvent.ACTION_UP:

                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                dialog.dismiss();
                activity.finish();
                break;
        }
        // Returning true for every event, including moves and cancels, claims the gesture so that
        // ACTION_UP is delivered here.
        return true;
    }
}
