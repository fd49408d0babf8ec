/*
 * Fills a grid of local files with square cells half the screen wide. Each cell holds a centred
 * thumbnail that Glide loads from the file's own URI. A play badge goes on top of it when the name
 * contains mp4. Every getView call builds a new cell.
 */
package com.vellevio.download;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.vellevio.MyVideoActivity;
import com.vellevio.R;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
   
   private final ArrayList<File> files;
   boolean multiSelect;

   private LayoutInflater inflater;
   private MyVideoActivity activity;

   ItemHolder holder = null;

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public VideoListAdapter(MyVideoActivity activity, ArrayList<File> files,
							boolean multiSelect) {
		this.activity = activity;
		this.multiSelect = multiSelect;
		this.files = files;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout itemLayout = view.findViewById(R.id.layoutRoot);
		// The cell and its inner frame are both screenWidth/2 square, e.g. 540 px on a 1080 px
		// screen.
		FrameLayout imageFrame = FileUtil.createFrameLayout(activity, 0, 0, MyVideoActivity.screenWidth / 2,
				MyVideoActivity.screenWidth / 2);
		itemLayout.getLayoutParams().width = MyVideoActivity.screenWidth / 2;
		itemLayout.getLayoutParams().height = MyVideoActivity.screenWidth / 2;
		itemLayout.addView(imageFrame);
		// A one-pixel padding insets the frame's content on every side.
		imageFrame.setPadding(1, 1, 1, 1);
		itemLayout.setBackgroundResource(R.drawable.item_background_photo);
		ImageView icon = new ImageView(activity);
		// The thumbnail is 86% of the cell, e.g. (int)(540*0.86) = 464 px, centred and scaled to
		// fit without cropping.
		FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(
				(int) ((MyVideoActivity.screenWidth / 2) * 0.86),
				(int) ((MyVideoActivity.screenWidth / 2) * 0.86));
		layoutParms.gravity = Gravity.CENTER;
		icon.setScaleType(ScaleType.FIT_CENTER);
		icon.setLayoutParams(layoutParms);
		imageFrame.addView(icon);
		Glide.with(activity).load(Uri.fromFile(new File(files.get(position).getPath()))).into(icon);
		// This matches mp4 anywhere in the name, so both clip.mp4 and mp4_notes.jpg get the badge.
		// The badge is added after the thumbnail, so it draws on top.
		if (files.get(position).getName().contains("mp4")) {
			ImageView iconPlay = new ImageView(activity);
			// The badge is 30% of the cell, e.g. 162 px for a 540 px cell.
			FrameLayout.LayoutParams layoutParmsPlay = new FrameLayout.LayoutParams(
					(int) ((MyVideoActivity.screenWidth / 2) * 0.3), (int) ((MyVideoActivity.screenWidth / 2) * 0.3));
			layoutParmsPlay.gravity = Gravity.CENTER;
			iconPlay.setBackgroundResource(R.drawable.icon_play);
			iconPlay.setLayoutParams(layoutParmsPlay);
			imageFrame.addView(iconPlay);
		}

		return view;
	}

   protected class ItemHolder {

   }
}
