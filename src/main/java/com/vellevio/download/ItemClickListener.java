/*
 * Handles a tap on one frame in the list. It opens a download dialog holding a PreviewView and
 * starts a FileDownloadTask for the frame's theme URL. While that runs, it writes a border
 * description and copies the thumbnail into the border theme directory. It then attaches a
 * DismissHandler, so closing the dialog before the task finishes cancels it and removes files.
 */
package com.vellevio.download;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.DownloadDialog;
import com.vellevio.MenuActivity;
import com.vellevio.StoragePaths;
import com.vellevio.view.PreviewView;
import com.vellevio.model.FileUtil;

import java.io.File;

class ItemClickListener implements View.OnClickListener {

	final FramePhotoAdapter adapter;
	final ImageView thumb;
	final int position;

	ItemClickListener(FramePhotoAdapter adapter, int position, ImageView thumb) {
		this.adapter = adapter;
		this.position = position;
		this.thumb = thumb;
	}

	@Override
	public void onClick(View view) {
		PreviewView previewView = new PreviewView(adapter.context);
		// The dialog is 90% of the screen width with a 4.5:3 width to height ratio, so a
		// 1080-pixel screen gives 972 by 648.
		Dialog dialog = DownloadDialog.createDownloadDialog(adapter.context, previewView, (int) (MenuActivity.screenWidth * 0.9), (int) (MenuActivity.screenWidth * 0.9 * 3.0 / 4.5));
		dialog.show();
		previewView.setProgress(0.0F);
		
		// The frame's URL. Its local file goes to DismissHandler, which deletes it if the dialog
		// closes early.
		String url = StoragePaths.getThemeUrl(adapter.items.get(position).name);
		
		FileDownloadTask downloadTask = new FileDownloadTask(adapter.context, adapter.items, position, thumb, dialog, previewView, url, adapter.items.get(position).name);
		downloadTask.execute(new Void[0]);
		
		
		String name = adapter.items.get(position).fileName.replace(".png", "_tst");
		
		// Written as left:top:right:bottom, for example 10:20:30:40.
		String desc = adapter.items.get(position).left + ":" + adapter.items.get(position).top
				+ ":" + adapter.items.get(position).right + ":"
				+ adapter.items.get(position).bottom;
		
		FileUtil.deleteFile(new File(StoragePaths.getBorderThemeFile(name)));
		FileUtil.writeText(adapter.context, StoragePaths.getBorderThemeFile(name),
				desc);
		FileUtil.copyFile(FileUtil.getViewPath(thumb), StoragePaths.getBorderThemeDir(), adapter.items.get(position).fileName);
		
		dialog.setOnDismissListener(new DismissHandler(this, downloadTask, StoragePaths.getBorderThemeFile(adapter.items.get(position).name)));
	}
}
