/*
 * Click handler that only dismisses the dialog it was given, leaving the video editor and its
 * state unchanged.
 */
package com.vellevio;

import android.app.Dialog;
import android.view.View;

class EditVideoDialogDismissListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final Dialog dialog;

    EditVideoDialogDismissListener(EditVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
