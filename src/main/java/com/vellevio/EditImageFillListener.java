/*
 * Removes the shown imageEditView from imageHolder, calls loadImage(2) and reveals saveButton;
 * EditImageFitInsideListener does the same with mode 1.
 */
package com.vellevio;

import android.view.View;

/**
 * Reloads the photo filling the square canvas, in place of the one shown.
 */
class EditImageFillListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageFillListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageHolder.removeView(activity.imageEditView);
        activity.loadImage(2);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
