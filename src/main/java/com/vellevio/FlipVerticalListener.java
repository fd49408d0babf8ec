/*
 * Mirrors EditImageActivity's photo view top to bottom by negating its scaleY, then reveals
 * saveButton.
 */
package com.vellevio;

import android.view.View;

class FlipVerticalListener implements View.OnClickListener {
    final EditImageActivity activity;

    FlipVerticalListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A second flip restores the photo.
        activity.imageEditView.setScaleY(-activity.imageEditView.getScaleY());
        // saveButton is shown even when a second flip has put the photo back.
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
