/*
 * Builds the sticker library screen in code: a header, a list and a banner ad. PackListTask uses
 * the same filter as the editor strip, StickerLoadTask.readPacks, and adds the result to stickers,
 * which CategoryAdapter shows. ThemeLibraryAdListener gets the list view so it can place the list
 * when the ad loads.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.vellevio.download.CategoryAdapter;
import com.vellevio.model.FileUtil;
import com.vellevio.model.ResourceInfo;

import java.util.ArrayList;

/**
 * Sticker library: the server's sticker packs that are not in the sticker folder yet. A tap
 * downloads the pack (ThemeLibraryItemClickListener) and takes it off the list.
 */
public class ThemeLibrarySticker extends Activity {
	int screenWidth;
	int screenHeight;
	/**
	 * Shared with CategoryAdapter; it starts empty until PackListTask ends.
	 */
	ArrayList<ResourceInfo> stickers = new ArrayList<ResourceInfo>();
	CategoryAdapter stickerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout rootLayout = new FrameLayout(this);
		rootLayout.setBackgroundColor(Color.WHITE);
		setContentView(rootLayout);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Header screenWidth·219/1440 high, as ThemeLibraryAdListener places the list.
		int header = screenWidth * 219 / 1440;
		ImageView title = FileUtil.createBannerView(this, 0, 0, screenWidth, header);
		Glide.with(this).load(Uri.parse("file:///android_asset/icon/text_library.png")).into(title);
		title.setBackgroundColor(Color.parseColor("#fa1581"));
		rootLayout.addView(title);

		// The list starts below the header and takes the rest of the screen height.
		ListView listView = FileUtil.place(new ListView(this), 0, header, FrameLayout.LayoutParams.MATCH_PARENT, screenHeight - header, Gravity.TOP);
		rootLayout.addView(listView);
		stickerAdapter = new CategoryAdapter(this, stickers);
		listView.setAdapter(stickerAdapter);
		// The listener receives the activity, which holds both stickers and stickerAdapter.
		listView.setOnItemClickListener(new ThemeLibraryItemClickListener(this));

		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AppConfig.adUnitId);
		adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		rootLayout.addView(adView);
		adView.setAdListener(new ThemeLibraryAdListener(this, listView));
		adView.loadAd(new AdRequest.Builder().build());

		new PackListTask().execute();
	}

	class PackListTask extends AsyncTask<Void, Void, ArrayList<ResourceInfo>> {
		@Override
		protected ArrayList<ResourceInfo> doInBackground(Void... params) {
			// Packs whose icon_style.png is already in the sticker folder are left out.
			return StickerLoadTask.readPacks();
		}

		@Override
		protected void onPostExecute(ArrayList<ResourceInfo> packs) {
			// Appends on the main thread, after the list has been shown empty.
			stickers.addAll(packs);
			stickerAdapter.notifyDataSetChanged();
		}
	}
}
