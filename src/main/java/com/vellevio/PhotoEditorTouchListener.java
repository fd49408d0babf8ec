/*
 * Links the menu's editor button to the image picker; the press handling comes from
 * ImageScaleTouchListener, which calls onRelease.
 */
package com.vellevio;

import android.widget.ImageView;

/**
 * Menu editor button: opens the image picker (then crop, then the photo editor) when the finger lifts.
 */
class PhotoEditorTouchListener extends ImageScaleTouchListener {

    PhotoEditorTouchListener(MenuActivity activity, ImageView imageView) {
        super(activity, imageView);
    }

    @Override
    void onRelease() {
        activity.openImagePicker();
    }
}
