/*
 * Links one filter button of the photo editor's strip to a FilterTask for its FilterType.
 */
package com.vellevio;

import android.view.View;

import com.vellevio.FilterKit.FilterType;

/**
 * A filter button of the strip: applies its filter to the photo.
 */
class StyleOptionClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;
	final FilterType filterType;

	StyleOptionClickListener(EditNewPhotoActivity activity, FilterType filterType) {
		this.activity = activity;
		this.filterType = filterType;
	}

	@Override
	public void onClick(View v) {
		// Each click starts a new FilterTask, an inner class of the activity.
		activity.new FilterTask(filterType).execute();
	}
}
