/*
 * On click, adds a sticker to the editing activity from a local file, downloading it first when
 * the file is missing. An existing file is decoded and handed to addStickerView, and a decode that
 * returns null adds nothing. Otherwise it creates the app and sticker directories, builds a
 * cancelable horizontal progress dialog and starts a FileDownloadTask for the library URL. The
 * dialog's dismissal is then handled by StickerDownloadDismissListener.
 */
package com.vellevio;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import com.vellevio.model.FileUtil;

class PhotoDownloadClickListener implements View.OnClickListener {
    final ImageView imageView;
    final EditNewPhotoActivity activity;
    final StringPair item;

    PhotoDownloadClickListener(final EditNewPhotoActivity activity, final StringPair item,
                               final ImageView imageView) {
        this.activity = activity;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // The path joins the sticker folder for item.second with the file name item.first. For
        // example, ("a.png", "b") gives getStickerPath("b") + "/a.png".
        final String filePath = StoragePaths.getStickerPath(item.second) + "/" + item.first;
        if (FileUtil.fileExists(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                activity.addStickerView(bitmap, null);
            }
        } else {
            // The directories are created before the task starts, so the folder of filePath
            // exists.
            StoragePaths.createAppDirectories();
            FileUtil.createDirectory(StoragePaths.getStickerPath(item.second));
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Downloading file. Please wait...");
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(true);

            // The URL is built from item.first alone, while item.second and item.first are passed
            // on separately as the folder and the file name.
            final FileDownloadTask downloadTask = new FileDownloadTask(activity, imageView,
                    dialog, StoragePaths.getStickerLibraryUrl(item.first),
                    item.second, item.first);
            downloadTask.execute();

            // Dismissing the cancelable dialog hands control to StickerDownloadDismissListener, along
            // with the task and the target path.
            dialog.setOnDismissListener(new StickerDownloadDismissListener(this, downloadTask, filePath));
        }
    }
}
