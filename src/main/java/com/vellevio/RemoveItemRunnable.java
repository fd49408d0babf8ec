/*
 * Removes a finished DownloadTask's entry from its list, skipping the removal when the position is
 * past the end, then refreshes the adapter.
 */
package com.vellevio;

class RemoveItemRunnable implements Runnable {
    final DownloadTask task;

    RemoveItemRunnable(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public void run() {
        if (this.task.position < this.task.items.size()) {
            this.task.items.remove(this.task.position);
        }
        this.task.adapter.notifyDataSetChanged();
    }
}
