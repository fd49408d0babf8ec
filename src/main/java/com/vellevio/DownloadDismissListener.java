/*
 * Runs when the theme download dialog closes, however it closes. If the FolderDownloadTask hasn't
 * finished, it cancels the task, tells the user and deletes the theme's folder. If the task
 * finished, it hides the theme's download mark. Either way it sets the activity's playing flag
 * back to true, undoing the false set when the download started.
 */
package com.vellevio;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.vellevio.download.FolderDownloadTask;
import com.vellevio.model.FileUtil;

import java.io.File;

class DownloadDismissListener implements DialogInterface.OnDismissListener
{
	final ThemeDownloadClickListener parent;
	final FolderDownloadTask download;
	
	DownloadDismissListener(ThemeDownloadClickListener parent, FolderDownloadTask download)
	{
		this.parent = parent;
		this.download = download;
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {
		if (!download.isFinished()) {
			download.cancelDownload();
			Toast.makeText(parent.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
			FileUtil. deleteFile(new File(StoragePaths.getAniThemeFile(parent.themeLink)));
			parent.activity. playing =true;
			
		}else {
			parent.downloadMark.setVisibility(View.INVISIBLE);
			parent.activity. playing =true;
		}
	}
}
