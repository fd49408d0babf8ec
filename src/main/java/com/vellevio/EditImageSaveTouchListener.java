package com.vellevio;

import android.view.MotionEvent;
import android.view.View;

import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.FileUtil;

class EditImageSaveTouchListener implements View.OnTouchListener {
    final EditImageActivity activity;

    EditImageSaveTouchListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Saves only when the finger lifts, passing a capture of canvasFrame and false to
        // SaveTask.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.new SaveTask(BitmapLoader2.captureView(activity.canvasFrame), false).execute();
                break;
        }
        return true;
    }
}
