package com.vellevio;

import android.view.View;

/**
 * Click on the saved-video screen's title; it does nothing.
 */
class NoOpClickListener2 implements View.OnClickListener {
    final SaveActivity activity;

    NoOpClickListener2(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
