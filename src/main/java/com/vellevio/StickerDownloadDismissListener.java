/*
 * PhotoDownloadClickListener creates it with the running FileDownloadTask and the path that task
 * writes to. On dismissal it checks isFinished: a finished download is left alone, and any other
 * close counts as a cancel.
 */
package com.vellevio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.vellevio.model.FileUtil;

import java.io.File;

/**
 * A sticker's download dialog closed: if the download had not ended (the user cancelled it), it
 * is stopped and the partial file deleted, so the next tap downloads the sticker again.
 */
class StickerDownloadDismissListener implements DialogInterface.OnDismissListener {
	final PhotoDownloadClickListener parent;
	final FileDownloadTask download;
	final String path;

	StickerDownloadDismissListener(PhotoDownloadClickListener parent, FileDownloadTask download, String path) {
		this.parent = parent;
		this.download = download;
		this.path = path;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!download.isFinished()) {
			download.cancelDownload();
			// The parent's activity is the context for the toast.
			Toast.makeText(parent.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
			FileUtil.deleteFile(new File(path));
		}
	}
}
