/*
 * Full-screen grid of the frames of one style. onCreate lays out a title image, a 3-column grid
 * beneath it and a bottom banner. addLocalFrames fills frameItems before the adapter is created,
 * and ThemeFetchTask receives the same list and adapter so that it can extend the grid later.
 * frameAdapter is static and is replaced on every onCreate.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.vellevio.download.DownloadFrameAdapter;
import com.vellevio.download.GridItem;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The frames of one style (extras "style", and "link", the URL of the frame list): those here
 * first (the bundled "bother" frames for the style video_frame, then the frame folder), then
 * ThemeFetchTask adds the ones on the server that are not here.
 */
public class ListFrameActivity extends Activity {

	/**
	 * Screen size, read once in onCreate; the cell side is a third of the width.
	 */
	int screenWidth;
	int screenHeight;
	GridView gridView;
	public static DownloadFrameAdapter frameAdapter;
	/**
	 * Filled by addLocalFrames first, then extended by ThemeFetchTask; the adapter shows this same
	 * list.
	 */
	ArrayList<GridItem> frameItems = new ArrayList<GridItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_frame_layout);
		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
		rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		String style = getIntent().getStringExtra("style");

		// Header 155 px high on a 1080 px wide screen, as ListFrameAdListener sizes the grid.
		int header = screenWidth * 155 / 1080;
		ImageView iconTitle = FileUtil.createBannerView(this, 0, 0, screenWidth, header);
		iconTitle.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(Uri.parse("file:///android_asset/icon/title_edit.png")).into(iconTitle);
		rootLayout.addView(iconTitle);

		// The grid runs from just under the header to the bottom of the screen; the banner added
		// later sits over the same area.
		gridView = FileUtil.place(new GridView(this), 0, header, FrameLayout.LayoutParams.MATCH_PARENT, screenHeight - header, Gravity.TOP);
		gridView.setNumColumns(3);
		rootLayout.addView(gridView);

		addLocalFrames(style);
		// Cells are screenWidth/3 on each side, matching the 3 columns.
		frameAdapter = new DownloadFrameAdapter(this, style, frameItems, screenWidth / 3, screenWidth / 3);
		gridView.setAdapter(frameAdapter);
		// Started after the local frames are in the list, so the server's frames come after them.
		new ThemeFetchTask(this, style, getIntent().getStringExtra("link"), frameItems, frameAdapter).execute();

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConfig.adUnitId);
		adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		rootLayout.addView(adView);
		adView.setAdListener(new ListFrameAdListener(this));
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Frame pictures of the style that have their icon_ twin, matched as MainMagazineActivity's
	 * frame strip matches them: "bother" for video_frame, else the style's name.
	 */
	void addLocalFrames(String style) {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		// Only video_frame also lists the bundled assets; other styles come from the frame folder
		// alone.
		String key = style.equals("video_frame") ? "bother" : style;
		try {
			if (key.equals("bother")) {
				// If listing the asset folder fails, only the folder's names are used.
				names.addAll(Arrays.asList(getAssets().list("bother")));
			}
		} catch (IOException e) {
		}
		// list() gives null when the folder is missing. The sort puts folder frames in name order,
		// and the LinkedHashSet keeps insertion order and drops folder names equal to asset names.
		String[] files = new File(StoragePaths.getBorderThemeDir()).list();
		if (files != null) {
			Arrays.sort(files);
			names.addAll(Arrays.asList(files));
		}
		for (String name : names) {
			// A picture counts only if its icon twin is in the merged set, so bother3.png needs
			// icon_bother3.png, which may come from either source.
			if (name.contains(key) && !name.startsWith("icon_") && (name.endsWith(".png") || name.endsWith(".jpg"))
					&& names.contains("icon_" + name)) {
				frameItems.add(new GridItem(name, "icon_" + name, 0, 0, 0, 0));
			}
		}
	}
}
