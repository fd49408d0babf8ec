/*
 * Click handler that runs the activity's copyFiles on the UI thread each time the button is
 * tapped.
 */
package com.vellevio;

import android.view.View;

class GridChangeButtonClickListener implements View.OnClickListener {
    final GridChangeActivity activity;

    GridChangeButtonClickListener(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.copyFiles();
    }
}
