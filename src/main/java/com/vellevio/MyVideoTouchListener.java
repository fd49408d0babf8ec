package com.vellevio;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Menu my-videos button: opens the saved videos and photos when the finger lifts.
 */
class MyVideoTouchListener implements View.OnTouchListener {
    final MenuActivity activity;
    final ImageView imageView;

    MyVideoTouchListener(MenuActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressed: 80% size; released: full size and the action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageView.setScaleX(0.8F);
                imageView.setScaleY(0.8F);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setScaleX(1.0F);
                imageView.setScaleY(1.0F);
                activity.startActivity(new Intent(activity, MyVideoActivity.class));
                break;
            default:
        }
        return true;
    }
}
