/*
 * Click listener for one overlay thumbnail in the photo editor; it loads its asset into the
 * activity's background view.
 */
package com.vellevio;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An overlay thumb: lays the asset picture over the whole photo, as see-through as the intensity
 * bar sets.
 */
class LoadImageClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;
	final String assetPath;

	LoadImageClickListener(EditNewPhotoActivity activity, String assetPath) {
		this.activity = activity;
		this.assetPath = assetPath;
	}

	@Override
	public void onClick(View v) {
		// FIT_XY stretches the overlay to the view whatever the overlay's aspect ratio.
		activity.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Alpha is set from the bar before loading, because the bar's listener applies it only
		// when the progress changes.
		activity.backgroundView.setImageAlpha(activity.intensitySeekBar.getProgress());
		Glide.with(activity).load(Uri.parse("file:///android_asset/" + assetPath)).into(activity.backgroundView);
	}
}
