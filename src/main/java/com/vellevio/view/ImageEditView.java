/*
 * Wraps the collage slot's touch handling: every event first sets dragging and shows the save
 * button, then goes to the superclass unchanged.
 */
package com.vellevio.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.collagephoto.ImageTransformView;

/**
 * The photo in EditImageActivity: moved, rotated and scaled by touch like the collage slot it
 * extends, but a tap opens no picker (nothing here reads one); any touch shows the save button.
 */
public class ImageEditView extends ImageTransformView {
    final ImageView saveButton;

    public ImageEditView(Activity activity, Bitmap bitmap, ImageView saveButton) {
        super(activity, bitmap);
        this.saveButton = saveButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The collage slot opens its picker on a lift with dragging unset; set, a lift is no tap.
        dragging = true;
        // The button is shown on the first touch and nothing here hides it again.
        saveButton.setVisibility(View.VISIBLE);
        return super.onTouch(v, event);
    }
}
