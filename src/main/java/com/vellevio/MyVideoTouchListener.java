/*
 * Supplies only the release action to ImageScaleTouchListener; the activity field comes from that
 * base class.
 */
package com.vellevio;

import android.content.Intent;
import android.widget.ImageView;

/**
 * Menu my-videos button: opens the saved videos and photos when the finger lifts.
 */
class MyVideoTouchListener extends ImageScaleTouchListener {

    MyVideoTouchListener(MenuActivity activity, ImageView imageView) {
        super(activity, imageView);
    }

    @Override
    void onRelease() {
        // A plain start, with no result requested.
        activity.startActivity(new Intent(activity, MyVideoActivity.class));
    }
}
