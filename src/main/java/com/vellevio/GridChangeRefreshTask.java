/*
 * Rebuilds the activity's grid from selectedPaths by detaching and clearing the old adapter, then
 * attaching a fresh GridAdapter.
 */
package com.vellevio;

import com.vellevio.ui.adapter.GridAdapter;

class GridChangeRefreshTask implements Runnable {
    final GridChangeActivity activity;

    GridChangeRefreshTask(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public void run() {
        // Detaching first leaves the grid with no adapter while the old one is emptied.
        this.activity.gridView.setAdapter(null);
        this.activity.adapter.clear();
        this.activity.gridView.invalidateViews();
        this.activity.adapter = new GridAdapter(this.activity, this.activity.selectedPaths, 3);
        this.activity.gridView.setAdapter(this.activity.adapter);
    }
}
