/*
 * Touch feedback for a theme-screen image: pressing sets its background to #e6f131, and lifting
 * sets it back to #ffffff and closes the activity.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ThemeAniTouchListener implements View.OnTouchListener {
    final ImageView view;
    final ThemeAniActivity activity;

    ThemeAniTouchListener(ThemeAniActivity themeAniActivity, ImageView imageView) {
        activity = themeAniActivity;
        view = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundColor(Color.parseColor("#e6f131"));
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                activity.finish();
                break;
        }
        // Returning true consumes the down event, which the view needs in order to receive the
        // later ACTION_UP.
        return true;
    }
}
