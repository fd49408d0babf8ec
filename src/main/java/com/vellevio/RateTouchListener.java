package com.vellevio;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Menu rate button: opens the app's store page when the finger lifts.
 */
class RateTouchListener implements View.OnTouchListener {
    final MenuActivity activity;
    final ImageView imageView;

    RateTouchListener(MenuActivity activity, ImageView imageView) {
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
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                break;
            default:
        }
        return true;
    }
}
