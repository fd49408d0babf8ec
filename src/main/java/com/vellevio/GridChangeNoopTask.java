/*
 * Runnable that keeps a GridChangeActivity reference and does nothing when run.
 */
package com.vellevio;

class GridChangeNoopTask implements Runnable {
    final GridChangeActivity activity;

    GridChangeNoopTask(GridChangeActivity gridChangeActivity) {
        this.activity = gridChangeActivity;
    }

    @Override
    public void run() {
    }
}
