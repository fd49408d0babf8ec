/*
 * Handles a tap on a frame cell. If the frame is already in the border theme dir under the item's
 * name, it launches MainMagazineActivity with that path and the adapter's folder as "style".
 * Otherwise, when the adapter has a download icon, it shows a download dialog with a PreviewView
 * and writes a "_tst" file holding the item's bounds. It then starts a ViewDownloadTask for the
 * theme URL, saves the visible thumbnail under the item's fileName, and attaches a
 * DownloadDismissListener that cleans up or refreshes when the dialog closes.
 */
package com.vellevio.download;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.MenuActivity;
import com.vellevio.StoragePaths;
import com.vellevio.DownloadDialog;
import com.vellevio.view.PreviewView;
import com.vellevio.collagephoto.MainMagazineActivity;
import com.vellevio.model.FileUtil;

import java.io.File;

class FrameItemClickListener implements View.OnClickListener {


    final DownloadFrameAdapter adapter;
    final int position;
    final ImageView imageView;

    FrameItemClickListener(DownloadFrameAdapter adapter, int position, ImageView imagePhoto) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imagePhoto;
    }

    @Override
    public void onClick(View v) {
        if (FileUtil.fileExists(StoragePaths.getBorderThemeDir() + "/" + adapter.items.get(position).name)) {
            // open
            String text = adapter.items.get(position).name;
            Intent intent = new Intent(adapter.context, MainMagazineActivity.class);
            intent.putExtra("current_index_frame", StoragePaths.getBorderThemeDir() + "/" + text);
            intent.putExtra("style", adapter.folder);
            adapter.context.startActivity(intent);
        } else {
            // With no icon recorded on the adapter, the tap on a missing frame does nothing.
            if (adapter.downloadButton != null) {
                PreviewView previewView = new PreviewView(adapter.context);
                // The dialog is 90% of screen width wide, and its height is that width times
                // 3/4.5; a 1000 px screen gives 900 by 600.
                final Dialog dialog = DownloadDialog.createDownloadDialog(adapter.context, previewView, (int) (MenuActivity.screenWidth * 0.9), (int) (MenuActivity.screenWidth * 0.9 * 3 / 4.5));
                dialog.show();
                previewView.setProgress(0);
                // For example, "frame1.png" becomes "frame1_tst".
                String fileName = adapter.items.get(position).fileName.replace(".png", "_tst");
                // Bounds are joined with colons, e.g. left 10, top 20, right 30, bottom 40 gives
                // "10:20:30:40".
                String text = adapter.items.get(position).left + ":" + adapter.items.get(position).top + ":" + adapter.items.get(position).right + ":" + adapter.items.get(position).bottom;

                // Deleting first means the text written next replaces any earlier record instead
                // of meeting an existing file.
                FileUtil.deleteFile(new File( StoragePaths.getBorderThemeFile(fileName)));

                FileUtil.writeText(adapter.context, StoragePaths.getBorderThemeFile(fileName), text);

                String url = StoragePaths.getThemeUrl(adapter.items.get(position).name);

                ViewDownloadTask downloadTask = new ViewDownloadTask(adapter.context, adapter.items, position, adapter.downloadButton, dialog, previewView, url, adapter.items.get(position).name);


                downloadTask.execute();
                // Snapshots whatever the cell currently shows, so a local thumbnail exists while
                // the download is still running.
                Bitmap bm = FileUtil.toBitmap(imageView);
                FileUtil.saveBitmap(bm, StoragePaths.getBorderThemeDir(), adapter.items.get(position).fileName);
                // The listener is given the URL as its path along with the task, so it can cancel
                // the task and delete that path if the dialog closes early.
                dialog.setOnDismissListener(new DownloadDismissListener(this, downloadTask, url));

            }
        }
    }
}
