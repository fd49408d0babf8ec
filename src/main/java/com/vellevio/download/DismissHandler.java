/*
 * Reacts to the download dialog closing. If the FileDownloadTask has not finished, it cancels the
 * task, shows a toast and deletes two files under the border theme storage. Otherwise it makes the
 * adapter redraw its list.
 */
package com.vellevio.download;

import android.content.DialogInterface;
import android.widget.Toast;

import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.File;

class DismissHandler implements DialogInterface.OnDismissListener {

	final ItemClickListener itemClickListener;
	final FileDownloadTask task;
	final String path;

	DismissHandler(ItemClickListener itemClickListener, FileDownloadTask task, String path) {
		this.itemClickListener = itemClickListener;
		this.task = task;
		this.path = path;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(!task.isFinished())
		{
			task.cancelDownload();
			Toast.makeText(itemClickListener.adapter.context, "Download is canceled",
					Toast.LENGTH_SHORT).show();
			
			//delete temp downloading file
			FileUtil.deleteFile(new File(path));
			//delete the item's border theme file named after its thumbnail
			FileUtil.deleteFile(new File(StoragePaths.getBorderThemeFile(itemClickListener.adapter.items.get(itemClickListener.position).fileName)));
		}else
		{
			// When the download has finished, nothing is deleted and the list is redrawn instead.
			itemClickListener.adapter.notifyDataSetChanged();
		}
	}
}
