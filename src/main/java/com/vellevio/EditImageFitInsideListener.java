/*
 * Removes the shown imageEditView from imageHolder, calls loadImage(1) and reveals saveButton; it
 * differs from EditImageFillListener only in the mode passed.
 */
package com.vellevio;

import android.view.View;

/**
 * Reloads the photo fitted inside the square canvas, in place of the one shown.
 */
class EditImageFitInsideListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageFitInsideListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageHolder.removeView(activity.imageEditView);
        activity.loadImage(1);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
