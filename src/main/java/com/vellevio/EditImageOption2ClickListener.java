package com.vellevio;

import android.view.View;

/**
 * Reloads the photo filling the square canvas, in place of the one shown.
 */
class EditImageOption2ClickListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageOption2ClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageHolder.removeView(activity.imageEditView);
        activity.loadImage(2);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
