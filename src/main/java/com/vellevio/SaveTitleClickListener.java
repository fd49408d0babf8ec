/*
 * Holds the SaveActivity, but onClick is empty, so a tap on the title is taken as a click and has
 * no effect.
 */
package com.vellevio;

import android.view.View;

/**
 * Click on the saved-video screen's title; it does nothing.
 */
class SaveTitleClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveTitleClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
