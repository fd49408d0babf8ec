/*
 * Click handler that only dismisses the dialog it was built with, leaving the image editor screen
 * and its state open.
 */
package com.vellevio;

import android.app.Dialog;
import android.view.View;

class EditImageDialogDismissListener implements View.OnClickListener {
    final EditImageActivity activity;
    final Dialog dialog;

    EditImageDialogDismissListener(EditImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
