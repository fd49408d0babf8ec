/*
 * Click handler that turns the edit view 90 degrees clockwise from its current angle, so two
 * presses give 180, and then shows the save button.
 */
package com.vellevio;

import android.view.View;

class EditImageRotateRightListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageRotateRightListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageEditView.setRotation(activity.imageEditView.getRotation() + 90);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
