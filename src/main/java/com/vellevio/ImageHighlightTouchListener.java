/*
 * Gives an ImageView press feedback. Touching down sets a highlight background on it, and lifting
 * sets a white background and finishes the MyVideoActivity, so the image acts as a back button.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageHighlightTouchListener implements View.OnTouchListener {
    final ImageView imageView;
    final MyVideoActivity activity;

    ImageHighlightTouchListener(MyVideoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, so the view keeps getting the gesture up to ACTION_UP. Other
        // actions fall to default and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                imageView.setBackgroundColor(Color.parseColor("#e6f131"));
                break;
            }
            case MotionEvent.ACTION_UP: {
                imageView.setBackgroundColor(Color.parseColor("#ffffff"));
                activity.finish();
                break;
            }
            default:
        }
        return true;
    }
}
