/*
 * Runs when the download dialog closes. If the task has not finished, it cancels it, shows a toast
 * and deletes the files tied to the download. Otherwise it refreshes the adapter so the cell is
 * rebuilt.
 */
package com.vellevio.download;

import android.content.DialogInterface;
import android.widget.Toast;

import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.File;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final FrameItemClickListener owner;
    final ViewDownloadTask task;
    final String path;

    DownloadDismissListener(FrameItemClickListener owner, ViewDownloadTask task, String path) {
        this.owner = owner;
        this.task = task;
        this.path = path;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!task.isFinished()) {
            task.cancelDownload();
            Toast.makeText(owner.adapter.context, "Download is canceled", Toast.LENGTH_SHORT).show();
            FileUtil.deleteFile(new File(this.path));
            // Removes the file stored under the item's fileName, located through the owner's
            // position.
            FileUtil.deleteFile(new File(StoragePaths.getBorderThemeFile(owner.adapter.items.get(owner.position).fileName)));

        } else {
            // Makes getView run again, so the cell can now take a local-file branch instead of the
            // download branch.
            owner.adapter.notifyDataSetChanged();
        }
    }
}
