/*
 * Removes the entry at the task's position from its item list when that index still exists, then
 * refreshes ThemeActivity's static themeAdapter either way.
 */
package com.vellevio.download;

import com.vellevio.ThemeActivity;

class RemoveItemRunnable implements Runnable {
    final FileDownloadTask task;

    RemoveItemRunnable(FileDownloadTask task) {
        this.task = task;
    }

    public void run() {
        if (this.task.position < this.task.items.size()) {
            this.task.items.remove(this.task.position);
        }
        ThemeActivity.themeAdapter.notifyDataSetChanged();
    }
}
