package com.vellevio;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shrinks the image while pressed and opens the frame list only once the finger lifts.
 */
class ImageScaleTouchListener implements View.OnTouchListener {
    final MenuActivity activity;
    final ImageView imageView;

    ImageScaleTouchListener(final MenuActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The press scales the image to 80% as feedback and the release restores 100%. A cancelled
        // press restores 100% without acting; other actions change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                imageView.setScaleX(0.8F);
                imageView.setScaleY(0.8F);
                break;
            }
            case MotionEvent.ACTION_UP: {
                imageView.setScaleX(1.0F);
                imageView.setScaleY(1.0F);
                onRelease();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                imageView.setScaleX(1.0F);
                imageView.setScaleY(1.0F);
                break;
            }
            default:
        }
        // Returning true consumes ACTION_DOWN, so this view keeps receiving the ACTION_UP that
        // starts navigation.
        return true;
    }

    /** The release action; the other menu buttons' listeners override it. */
    void onRelease() {
        Intent intent = new Intent(activity, ListStyleFrameActivity.class);
        activity.startActivity(intent);
    }
}
