/*
 * Click handler that moves the grid's selection back to the first cell, position 0.
 */
package com.vellevio;

import android.view.View;

class GridChangeResetClickListener implements View.OnClickListener {
    final GridChangeActivity activity;

    GridChangeResetClickListener(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.gridView.selectItem(0);
    }
}
