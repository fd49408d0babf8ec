/*
 * Starts a sticker pack download for the tapped row. It builds a horizontal progress dialog
 * running from 0 to 100, and a DownloadTask given the sticker list, the position, the pack URL,
 * the row's extra as file name and its subtitle as label.
 */
package com.vellevio;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

class ThemeLibraryItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeLibrarySticker sticker;

    ThemeLibraryItemClickListener(ThemeLibrarySticker themeLibrarySticker) {
        sticker = themeLibrarySticker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        ProgressDialog progressDialog = new ProgressDialog(sticker);
        progressDialog.setMessage("Downloading file. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // The row's extra field serves both to build the URL and as the zip's file name in the
        // sticker folder.
        String url = StoragePaths.getGroupStickerUrl(sticker.stickers.get(position).extra);
        DownloadTask task = new DownloadTask(sticker, sticker.stickerAdapter, sticker.stickers, position, progressDialog, url, sticker.stickers.get(position).extra, sticker.stickers.get(position).subtitle);
        // Cancelling the dialog stops the task, which deletes the partial zip and installs nothing.
        progressDialog.setOnCancelListener(dialog -> task.cancelled = true);
        task.execute();
    }
}
