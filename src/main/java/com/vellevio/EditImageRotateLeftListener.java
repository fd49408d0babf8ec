/*
 * Click handler that turns the edit view 90 degrees counterclockwise from its current angle, so
 * presses add up (0, -90, -180), and then shows the save button.
 */
package com.vellevio;

import android.view.View;

class EditImageRotateLeftListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageRotateLeftListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.imageEditView.setRotation(activity.imageEditView.getRotation() - 90);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
