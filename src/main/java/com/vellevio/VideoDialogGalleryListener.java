/*
 * Click handler that dismisses the dialog and then opens the gallery screen as the root of a new
 * task. CLEAR_TASK removes the video editor and every other screen of that task from the back
 * stack.
 */
package com.vellevio;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class VideoDialogGalleryListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final Dialog dialog;

    VideoDialogGalleryListener(EditVideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
