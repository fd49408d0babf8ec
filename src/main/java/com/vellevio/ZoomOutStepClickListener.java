/*
 * On click, scales the selected sticker by 0.98, so two clicks give about 0.9604. Does nothing
 * when no sticker is selected.
 */
package com.vellevio;

import android.view.View;

class ZoomOutStepClickListener implements View.OnClickListener {
    final EditNewPhotoActivity activity;

    ZoomOutStepClickListener(EditNewPhotoActivity editNewPhotoActivity) {
        activity = editNewPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedSticker != null) {
            activity.selectedSticker.scaleBy(0.98f);
        }
    }
}
