/*
 * Undoes a frame choice in the video editor by clearing the preview overlay, the project's frame
 * and the video's size.
 */
package com.vellevio;

import android.view.View;
import android.widget.FrameLayout;

/**
 * "None" in the frame bar: takes the frame off, and the video fills the preview again.
 */
class ResetLayoutListener implements View.OnClickListener {
    final EditVideoActivity activity;

    ResetLayoutListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The frame picture sits in previewFrame on top of the video, so emptying previewFrame
        // hides it.
        activity.previewFrame.removeAllViews();
        // Clearing imageItem removes the frame from the static project as well.
        EditVideoActivity.project.imageItem = null;
        // A screenWidth by screenWidth square, for example 1080 by 1080.
        activity.previewVideo.setLayoutParams(new FrameLayout.LayoutParams(EditVideoActivity.screenWidth, EditVideoActivity.screenWidth));
    }
}
