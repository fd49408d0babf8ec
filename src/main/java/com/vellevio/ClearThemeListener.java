/*
 * Tears down the running theme by reaching into EditVideoActivity's fields, then ends with the
 * music clear button's own handling.
 */
package com.vellevio;

import android.view.View;

/**
 * "None" in the theme bar: stops the theme's frames and its music and clears the theme.
 */
class ClearThemeListener implements View.OnClickListener {
    final EditVideoActivity activity;

    ClearThemeListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.slideTimer != null) {
            activity.slideTimer.cancel();
            activity.slideTimer = null;
        }
        // A null token removes every pending callback and message on frameHandler, not only the
        // theme's.
        activity.frameHandler.removeCallbacksAndMessages(null);
        activity.previewContainer.removeAllViews();
        EditVideoActivity.project.imageSet = null;
        new VideoMusicClearClick(activity).onClick(view);
    }
}
