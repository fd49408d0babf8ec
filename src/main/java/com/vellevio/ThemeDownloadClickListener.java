/*
 * Handles a tap on a theme entry. If the theme's folder has neither d1.png nor d1.pn, it starts a
 * FolderDownloadTask behind a cancelable progress dialog, and DownloadDismissListener cleans up
 * when the dialog closes. Otherwise it applies the downloaded theme: it stops the current music,
 * resizes the preview video for the theme number and plays the theme's music.mp3 if present. It
 * then puts a fresh preview image in the container, starts LoadThemeTask and records the folder's
 * image set on the shared project.
 */
package com.vellevio;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.download.FolderDownloadTask;
import com.vellevio.model.FileUtil;

import java.io.File;

class ThemeDownloadClickListener implements View.OnClickListener
{
	final String themeLink;
	final ImageView downloadMark;

	final EditVideoActivity activity;
	
	ThemeDownloadClickListener(EditVideoActivity activity, String seriesLink, ImageView downloadMark)
	{
		this.activity = activity;
		this.themeLink = seriesLink;
		this.downloadMark = downloadMark;
	}
	
	@Override
	public void onClick(View v) {
if (!FileUtil. fileExists(StoragePaths.getAniThemeFile(themeLink)+"/d1.png") && !FileUtil. fileExists(StoragePaths.getAniThemeFile(themeLink)+"/d1.pn")) {
			
			// Playback is held off during the download; DownloadDismissListener sets it back to
			// true.
			activity.  playing =false;

			 ProgressDialog dlg = new ProgressDialog(activity);
			    dlg.setMessage("Downloading file. Please wait...");
			    dlg.setIndeterminate(false);
			    dlg.setMax(100);
			    dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			    dlg.setCancelable(true);
			    String url = StoragePaths.getMusicDesignArtIpUrl(themeLink);
			    FolderDownloadTask serieslinktask = new FolderDownloadTask(activity, dlg, url, themeLink);
			    serieslinktask.execute();
			    // The dismiss listener also receives the task, so closing the dialog early can
			    // cancel it.
			    dlg.setOnDismissListener(new DownloadDismissListener(this,serieslinktask));
			
		}else {
		    try {
			activity.  previewContainer.removeAllViews();
			if (activity. mediaPlayer!=null) {
				activity. mediaPlayer.release();
			}activity. mediaPlayer =null;
			 EditVideoActivity.project.musicPath = null;

			 File theme = new File (StoragePaths.getAniThemeFile(themeLink));
		        
		        // The theme number is the folder name with "theme" removed, so a folder named
		        // theme3 gives 3. A name that isn't a number throws, and the outer catch swallows
		        // it after the preview has already been cleared.
		        String numberTheme = new File (StoragePaths.getAniThemeFile(themeLink)).getName().replace("theme", "");
		        int themeNumber = Integer.parseInt(numberTheme);
			LayoutInfo videoinfo = LayoutParamsFactory.createDefaultStickerLayout(activity, themeNumber,EditVideoActivity.screenWidth, EditVideoActivity.screenWidth);
		    activity.  previewVideo . setLayoutParams(videoinfo .layoutParams);

			
				File[] listedApplyImages = theme.listFiles();
				
				// An unreadable or empty folder stops here, with the container already emptied and
				// the music already stopped.
				if (listedApplyImages==null || listedApplyImages.length == 0) {
					return;
				}
				if (FileUtil. fileExists(StoragePaths.getAniThemeFile(themeLink)+"/music.mp3")) {
					try {
					 activity. mediaPlayer = new MediaPlayer();
					 activity. mediaPlayer.setDataSource(StoragePaths.getAniThemeFile(themeLink)+"/music.mp3");
					 activity. mediaPlayer.prepare();
					 activity. mediaPlayer.start();
					 activity. mediaPlayer.setLooping(true);
					 EditVideoActivity.project.musicPath = StoragePaths.getAniThemeFile(themeLink)+"/music.mp3";
					 String fileName = new File(EditVideoActivity.project.musicPath).getName();
					 
					 // Names longer than 21 characters keep only their last 20.
					 if (fileName.length()>21) {
						 fileName = fileName.substring(fileName.length()-20);
					 }
					
					activity. musicNameText.setText(fileName);
					activity. deleteMusicIcon.setVisibility(View.VISIBLE);
					}catch(Exception e){}
				}else {
					EditVideoActivity.project.musicPath = null;
					if (activity.mediaPlayer!=null) {
						activity.mediaPlayer.release();
					}
					activity.mediaPlayer =null;
				}
				
				activity.  previewImage = BitmapLoader2.createImageView(activity, 0, 0, EditVideoActivity.screenWidth, EditVideoActivity.screenWidth);
				
			  activity.  previewContainer.addView(activity.  previewImage);
			  activity. previewImage.clearAnimation();
			    
				activity. new LoadThemeTask(StoragePaths.getAniThemeFile(themeLink)).execute();
				// imageSet records the folder path and how many files that folder lists.
				EditVideoActivity.project.imageSet = new IndexedText(StoragePaths.getAniThemeFile(themeLink),listedApplyImages.length);
		    }catch(Exception e){}
			
		}
	}
}
