/*
 * Routes a click to SaveActivity.onBackPressed, so the button and the system Back key leave
 * through the same code.
 */
package com.vellevio;

import android.view.View;

/**
 * Returns from the saved-video screen to the menu, as Back does.
 */
class BackToMenuClickListener implements View.OnClickListener {
    final SaveActivity activity;

    BackToMenuClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
