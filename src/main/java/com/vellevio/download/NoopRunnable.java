/*
 * FolderDownloadTask posts this after a success; run does nothing.
 */
package com.vellevio.download;

class NoopRunnable implements Runnable {
  final FolderDownloadTask task;

  NoopRunnable(FolderDownloadTask task) {
    this.task = task;
  }

  public void run() {
  }
}
