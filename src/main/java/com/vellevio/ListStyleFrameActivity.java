/*
 * Shows a full-screen, single-column grid of frame styles under a banner image. The grid's backing
 * list starts with one built-in entry, then adds the styles already stored in the style icon
 * folder, each described by a companion "_ts" text file. Last, StyleFrameLoader appends styles
 * from the server. frameAdapter is static because StyleFrameLoader calls notifyDataSetChanged on
 * it, so it must be created before loadFrameItems and before the loader starts.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellevio.download.DownloadEntry;
import com.vellevio.download.StyleFrameAdapter;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class ListStyleFrameActivity extends Activity {

	FrameLayout rootLayout;
	int screenWidth;
	int screenHeight;
	GridView frameGrid;
	public  static StyleFrameAdapter frameAdapter;
	ArrayList<DownloadEntry> frameItems = new ArrayList<DownloadEntry>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate comes first here; requestWindowFeature still works because it runs before
		// setContentView.
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.list_frame_layout);
		
		rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
		rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		int x = 0;
		int y = 0;
		int w = screenWidth;
		// The banner keeps a 960:168 aspect ratio: a 1080 px wide screen gives 189 px.
		int h = screenWidth * 168 / 960;
		ImageView iconTitle = FileUtil.createBannerView(this, x, y, w, h);
		Glide.with(this)
				.load(Uri.parse("file:///android_asset/icon/title_edit.png"))
				.into(iconTitle);
		rootLayout.addView(iconTitle);
		
		x = 0;
		y = 0;
		w = (int) (screenWidth * 0.5);
		// A label half the screen wide with a 800:200 ratio: 1080 px wide gives 540 × 135 px.
		h = (int) (screenWidth * 0.5 * 200 / 800);
		ImageView iconText = FileUtil.createLabelView(this, x, y, w, h);
		Glide.with(this)
				.load(Uri.parse("file:///android_asset/icon/text_library.png"))
				.into(iconText);
		rootLayout.addView(iconText);
		
		x = 0;
		y = screenWidth * 168 / 960;
		w = ViewGroup.LayoutParams.MATCH_PARENT;
		// The grid starts right under the banner and takes the rest of the height, e.g. 1920 - 189
		// = 1731 px.
		h = screenHeight - screenWidth * 168 / 960;
		
		frameGrid = new GridView(this);
		FrameLayout.LayoutParams frameGridParam = new FrameLayout.LayoutParams(w, h);
		frameGridParam.gravity = Gravity.TOP;
		frameGridParam.topMargin = y;
		frameGrid.setLayoutParams(frameGridParam);
		
		frameGrid.setNumColumns(1);
		// The gap between rows is 1% of the screen height, truncated, e.g. 19 px on a 1920 px
		// screen.
		int verticalSpace = (int) (screenHeight * 0.01);
		frameGrid.setVerticalSpacing(verticalSpace);
		rootLayout.addView(frameGrid);
		
		// The adapter gets the full screen width and half of it, along with the list that all
		// three fill steps append to.
		frameAdapter = new StyleFrameAdapter(ListStyleFrameActivity.this, 
				frameItems, screenWidth, screenWidth / 2);
		frameGrid.setAdapter(frameAdapter);
		
		// The built-in entry is added first so it is always the first row; local styles follow in
		// listFiles order, then server styles.
		addDefaultFrame();
		loadFrameItems();
			
		StyleFrameLoader styleLoader = new StyleFrameLoader(ListStyleFrameActivity.this, frameItems);
		styleLoader.execute();		
	}// end void onCreate
	
	/**
	 * One fixed entry pointing at the all-themes list URL, with a bundled icon file name.
	 */
	public void addDefaultFrame() {

		frameItems.add(new DownloadEntry("video_frame", StoragePaths.getAllThemeListUrl(), "video_frame_icon.jpg"));
		
	}
	
	/**
	 * Every "_icon.jpg" file needs a companion metadata file, named by replacing "jpg" with "_ts":
	 * "retro_icon.jpg" becomes "retro_icon._ts". Icons without that file are skipped and kept.
	 */
	public void loadFrameItems() {
		
		String styleIconDir = StoragePaths.getStyleIconDir();
		File dirIcon = new File(styleIconDir);
		dirIcon.mkdir();
		
		File[] subFiles = dirIcon.listFiles();
		if (subFiles != null && subFiles.length > 0) {
			for (int i = 0; i < subFiles.length; i ++) {
				String fileName = subFiles[i].getName();
				if (fileName.contains("_icon.jpg")) {
					String tsFileName = fileName.replace("jpg", "_ts");
					if (FileUtil.fileExists(StoragePaths.getStyleIconDir() + "/" + tsFileName)) {
						// The file holds title::url::local_name. A record cut short is skipped
						// and its icon deleted, so the server's list offers the style again.
						String contents [] = FileUtil.readTextFile(ListStyleFrameActivity.this, 
								StoragePaths.getStyleIconDir() + "/" + tsFileName).split("::");
						if (contents.length < 3) {
							FileUtil.deleteFile(subFiles[i]);
							continue;
						}
						
						String title = contents[0];
						String download_url = contents[1];
						String local_file_name = contents[2];
						
						frameItems.add(new DownloadEntry(title, download_url, local_file_name));						
						// The adapter is notified after each entry, so frameAdapter must already
						// be set.
						frameAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
