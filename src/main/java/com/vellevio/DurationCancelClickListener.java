/*
 * Closes the duration dialog and resumes the preview through the play button instead of repeating
 * playback code.
 */
package com.vellevio;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Cancel in the duration dialog: closes it and plays the preview again, as the play button does.
 */
class DurationCancelClickListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final FrameLayout layout;
    final Dialog dialog;

    DurationCancelClickListener(EditVideoActivity activity, FrameLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // performClick runs the play button's own listener as a real tap would.
        activity.playButton.performClick();
    }
}
