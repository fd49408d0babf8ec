package com.vellevio;

import android.view.View;

/**
 * Back or close action. It asks the user before leaving.
 */
class VideoActionClick implements View.OnClickListener {
    final EditVideoActivity activity;

    VideoActionClick(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showConfirmExitDialog();
    }
}
