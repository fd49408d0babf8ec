/*
 * Closes out one theme download when its progress dialog goes away, whether the user dismissed it
 * or it was closed after the download ended. It checks isFinished on the PackageDownloadTask, and
 * either cancels the task and removes its files or leaves the downloaded theme folder in place.
 */
package com.vellevio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.vellevio.download.PackageDownloadTask;
import com.vellevio.model.FileUtil;

import java.io.File;

/**
 * When the dialog closes, an unfinished download counts as cancelled.
 */
class PackageDownloadDismissListener implements DialogInterface.OnDismissListener {
    final PackageDownloadTask download;
    final ThemeAniItemClickListener owner;
    /**
     * Names the theme's folder under the animated-theme folder; only the finished branch reads it.
     */
    final String folderName;
    final String tempPath;
    /**
     * Index into owner.activity.themes; the name at that index picks the border-theme file deleted
     * on cancel, so the list must not change while the dialog is open.
     */
    final int position;

    PackageDownloadDismissListener(ThemeAniItemClickListener themeAniItemClickListener, PackageDownloadTask packageDownloadTask, String tempFilePath, int themePosition, String themeFolder) {
        owner = themeAniItemClickListener;
        download = packageDownloadTask;
        tempPath = tempFilePath;
        position = themePosition;
        folderName = themeFolder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // On cancel, the partial temp file and the theme's border file are deleted.
        if (!download.isFinished()) {
            download.cancelDownload();
            Toast.makeText(owner.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
            FileUtil.deleteFile(new File(tempPath));
            FileUtil.deleteFile(new File(StoragePaths.getBorderThemeFile(owner.activity.themes.get(position).name)));
        } else {
            // A finished theme folder gets a .nomedia file, so media scanners skip its images.
            StoragePaths.createNoMediaFile(StoragePaths.getAniThemeFile(folderName), ".nomedia");
        }
    }
}
