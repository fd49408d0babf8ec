/*
 * Supplies only onRelease to ImageScaleTouchListener, which calls it when the finger lifts.
 */
package com.vellevio;

import android.content.Intent;
import android.widget.ImageView;

/**
 * Menu slideshow button: opens the photo gallery when the finger lifts.
 */
class GalleryTouchListener extends ImageScaleTouchListener {

    GalleryTouchListener(MenuActivity activity, ImageView imageView) {
        super(activity, imageView);
    }

    @Override
    void onRelease() {
        // A plain start; the menu asks for no result back.
        activity.startActivity(new Intent(activity, GalleryActivity.class));
    }
}
