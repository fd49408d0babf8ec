/*
 * Forwards a click to EditVideoActivity.showConfirmExitDialog; it keeps nothing but the activity
 * it was built with.
 */
package com.vellevio;

import android.view.View;

/**
 * Back or close action. It asks the user before leaving.
 */
class BackIconClickListener implements View.OnClickListener {
    final EditVideoActivity activity;

    BackIconClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showConfirmExitDialog();
    }
}
