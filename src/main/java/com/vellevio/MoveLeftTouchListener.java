/*
 * Moves the editor's selected sticker by (-3, 0) once per press. Only ACTION_DOWN acts, so holding
 * the button does not repeat, and returning false lets other handlers see the event too.
 */
package com.vellevio;

import android.view.MotionEvent;
import android.view.View;

class MoveLeftTouchListener implements View.OnTouchListener {
    final EditNewPhotoActivity activity;

    MoveLeftTouchListener(EditNewPhotoActivity editNewPhotoActivity) {
        activity = editNewPhotoActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.selectedSticker.moveBy(-3, 0);
        }
        return false;
    }
}
