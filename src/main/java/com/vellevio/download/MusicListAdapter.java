/*
 * Feeds a list of track names to a list view and builds every row from scratch. Each row gets a
 * tone icon, a download icon, the name and a divider line, all sized from the screen dimensions. A
 * track counts as downloaded when a file exists at the music path named by the row text. Touches
 * on rows still to download go to one shared TrackDownloadTouchListener that holds this adapter.
 */
package com.vellevio.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevio.ListMusicActivity;
import com.vellevio.MenuActivity;
import com.vellevio.R;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;

public class MusicListAdapter extends BaseAdapter {
	final ArrayList<String> items;
	Context context;
	AssetManager assets;
	boolean downloadable;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public MusicListAdapter(Context context, ArrayList<String> itemsInChunk, boolean downloadable) {
		this.context = context;
		this.downloadable = downloadable;
		this.items = itemsInChunk;
		this.assets = context.getAssets();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Field initializers run before the constructor body, so the listener receives this adapter
	 * while context and items are still null. It can only use them later.
	 */
	private View.OnTouchListener touchListener = new TrackDownloadTouchListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row from the layout; nothing is taken from convertView.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.music_online_item_list, parent, false);
		final ViewHolder holder = new ViewHolder();

		FrameLayout itemLayout = v.findViewById(R.id.layoutRoot);

		// toneIcon and downloadIcon get identical arguments; only the download icon's size is
		// changed afterwards, depending on whether the track's file exists.
		holder.toneIcon = FileUtil.createIconView(context, (int) (0.03 * MenuActivity.screenWidth),
				0, (int) (0.05 * MenuActivity.screenHeight), (int) (0.05 * MenuActivity.screenHeight));

		holder.downloadIcon = FileUtil.createDownloadIconView(context,
				(int) (0.03 * MenuActivity.screenWidth), 0, (int) (0.05 * MenuActivity.screenHeight),
				(int) (0.05 * MenuActivity.screenHeight));

		holder.title = FileUtil.createTextView(context,
				(int) (0.15 * MenuActivity.screenWidth), 0, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.title.setTextAppearance(context, android.R.style.TextAppearance_Small);
		holder.title.setTextColor(Color.parseColor("#282828"));

		FrameLayout line = FileUtil.createLineLayout(context, 0, 0, MenuActivity.screenWidth, 1);

		line.setBackgroundColor(Color.parseColor("#454545"));
		itemLayout.addView(line);

		holder.title.setText(items.get(position));
		v.setTag(holder);
		itemLayout.addView(holder.downloadIcon);
		itemLayout.addView(holder.toneIcon);
		itemLayout.addView(holder.title);
		// The row height is a tenth of the screen height, e.g. 192 px on a 1920 px screen.
		itemLayout.getLayoutParams().height = (int) (0.1 * MenuActivity.screenHeight);
		Glide.with(context).load(Uri.parse("file:///android_asset/icon_menu/icon_tone.png")).into(holder.toneIcon);
		Glide.with(context).load(Uri.parse("file:///android_asset/icon_menu/icon_download_online_bl.png"))
				.into(holder.downloadIcon);

		// Already downloaded tracks hide the download icon and are not clickable
		if (FileUtil.fileExists(StoragePaths.getMusicFile(items.get(position)))) {
			holder.downloadIcon.getLayoutParams().width = 0;
			holder.downloadIcon.getLayoutParams().height = 0;
		} else {
			// Here the icon is a square a tenth of ListMusicActivity's screen width wide, e.g. 108
			// px for 1080, and only in this branch is the touch listener attached to the title.
			holder.downloadIcon.getLayoutParams().width = (int) (0.1 * ListMusicActivity.screenWidth);
			holder.downloadIcon.getLayoutParams().height = (int) (0.1 * ListMusicActivity.screenWidth);
			holder.title.setOnTouchListener(touchListener);
		}
		return v;
	}

	protected class ViewHolder {
		public ImageView downloadIcon, toneIcon;
		public TextView title;
	}
}
