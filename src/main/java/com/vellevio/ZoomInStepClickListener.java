/*
 * On click, scales the selected sticker by 1.02, so two clicks give about 1.0404. Does nothing
 * when no sticker is selected.
 */
package com.vellevio;

import android.view.View;

class ZoomInStepClickListener implements View.OnClickListener {
    final EditNewPhotoActivity activity;

    ZoomInStepClickListener(EditNewPhotoActivity editNewPhotoActivity) {
        activity = editNewPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedSticker != null) {
            activity.selectedSticker.scaleBy(1.02f);
        }
    }
}
