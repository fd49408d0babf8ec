package com.vellevio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Menu editor button: opens the image picker (then crop, then the photo editor) when the finger lifts.
 */
class MenuTouchListener implements View.OnTouchListener {
    final MenuActivity activity;
    final ImageView imageView;

    MenuTouchListener(MenuActivity activity, ImageView imageView) {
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
                activity.openImagePicker();
                break;
            default:
        }
        return true;
    }
}
