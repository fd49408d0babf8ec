/*
 * Click handler for leaving the image editor. It deletes the input image directory, dismisses the
 * dialog and then finishes the activity, so the dialog's window is closed before its activity
 * ends.
 */
package com.vellevio;

import android.app.Dialog;
import android.view.View;

import com.vellevio.model.FileUtil;

import java.io.File;

class EditImageExitListener implements View.OnClickListener {
    final EditImageActivity activity;
    final Dialog dialog;

    EditImageExitListener(EditImageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FileUtil.deleteFile(new File(StoragePaths.getInputImageDir()));
        dialog.dismiss();
        activity.finish();
    }
}
