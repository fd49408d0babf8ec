/*
 * Mirrors EditImageActivity's photo view left to right by negating its scaleX, then reveals
 * saveButton.
 */
package com.vellevio;

import android.view.View;

class FlipHorizontalListener implements View.OnClickListener {
    final EditImageActivity activity;

    FlipHorizontalListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A second flip restores the photo.
        activity.imageEditView.setScaleX(-activity.imageEditView.getScaleX());
        // saveButton is shown even when a second flip has put the photo back.
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
