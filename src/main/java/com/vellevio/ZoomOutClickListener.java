/*
 * On click, calls zoomBy(-1.0f) on the editor's selected sticker, and does nothing when no sticker
 * is selected.
 */
package com.vellevio;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
    final EditNewPhotoActivity activity;

    ZoomOutClickListener(EditNewPhotoActivity editNewPhotoActivity) {
        activity = editNewPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedSticker != null) {
            activity.selectedSticker.zoomBy(-1.0f);
        }
    }
}
