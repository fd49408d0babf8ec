/*
 * Listener bound to one SaveActivity. buildToolbar uses it as the title bar's back button.
 */
package com.vellevio.collagephoto;

import android.view.View;

/**
 * Closes SaveActivity when clicked
 */
 class SaveCloseListener implements View.OnClickListener {

    final SaveActivity activity;


    SaveCloseListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
