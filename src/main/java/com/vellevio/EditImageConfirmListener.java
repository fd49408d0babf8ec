/*
 * Click handler that asks the image editor, through showExitDialog, to show its exit dialog; it
 * closes nothing itself.
 */
package com.vellevio;

import android.view.View;

class EditImageConfirmListener implements View.OnClickListener {
    final EditImageActivity activity;

    EditImageConfirmListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
