/*
 * Handles a tap on an animated theme. If the theme's folder lacks d1.png, it starts a
 * PackageDownloadTask with a progress dialog, and a dismiss listener on that dialog gets the task,
 * URL, position and name. Otherwise it points the shared project at the theme's frames and
 * optional music.mp3, then finishes the activity.
 */
package com.vellevio;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.vellevio.download.GridItem;
import com.vellevio.download.PackageDownloadTask;
import com.vellevio.model.FileUtil;

import java.io.File;

class ThemeAniItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeAniActivity activity;

    ThemeAniItemClickListener(ThemeAniActivity themeAniActivity) {
        this.activity = themeAniActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.themes.size() >= position) {
            GridItem gridItem = this.activity.themes.get(position);
            if (gridItem != null) {
                // d1.png serves as the marker that a theme is already installed; without it the
                // theme is downloaded first.
                if (!FileUtil.fileExists(StoragePaths.getAniThemeFile(gridItem.name) + "/d1.png")) {
                    try {
                        ProgressDialog progressDialog = new ProgressDialog(this.activity);
                        progressDialog.setMessage("Downloading file. Please wait...");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Being cancelable, the dialog can be closed with the back key, and that
                        // close also reaches the dismiss listener.
                        progressDialog.setCancelable(true);
                        String aniThemeIpUrl = StoragePaths.getAnimatorLibraryIpUrl(this.activity.themes.get(position).name);
                        String themeName = this.activity.themes.get(position).name;
                        PackageDownloadTask packageDownloadTask = new PackageDownloadTask(this.activity, this.activity.themes, position, progressDialog, aniThemeIpUrl, this.activity.themes.get(position).name, (FrameLayout) view.findViewById(R.id.layout_item));
                        packageDownloadTask.execute(new Void[0]);
                        progressDialog.setOnDismissListener(new PackageDownloadDismissListener(this, packageDownloadTask, aniThemeIpUrl, position, themeName));
                    } catch (Exception unused) {
                    }
                } else {
                    // listFiles returns null when the folder can't be read; with null or no
                    // entries the project is left as is, but the activity still finishes.
                    File[] listFiles = new File(StoragePaths.getAniThemeFile(gridItem.name)).listFiles();
                    if (listFiles != null && listFiles.length != 0) {
                        if (FileUtil.fileExists(StoragePaths.getAniThemeFile(gridItem.name) + "/music.mp3")) {
                            try {
                                EditVideoActivity.project.musicPath = StoragePaths.getAniThemeFile(gridItem.name) + "/music.mp3";
                            } catch (Exception unused2) {
                            }
                        } else {
                            // Clearing musicPath keeps a track from an earlier theme from carrying
                            // over to one that has none.
                            EditVideoActivity.project.musicPath = null;
                        }
                        // The count is every entry in the folder, music.mp3 included: d1 to d5
                        // plus music.mp3 gives 6.
                        EditVideoActivity.project.imageSet = new IndexedText(StoragePaths.getAniThemeFile(gridItem.name), listFiles.length);
                    }
                    this.activity.finish();
                }
            }
        }
    }
}
