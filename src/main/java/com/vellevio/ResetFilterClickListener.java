/*
 * Resets the edited photo to its plain state with one click.
 */
package com.vellevio;

import android.view.View;

import com.vellevio.FilterKit.FilterType;

/**
 * The strip's "none" button: takes the filter and the overlay off the photo.
 */
class ResetFilterClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	ResetFilterClickListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clearing backgroundView's drawable removes the overlay picture.
		activity.backgroundView.setImageDrawable(null);
		// FilterTask with NONE then renders the photo again with no filter.
		activity.new FilterTask(FilterType.NONE).execute();
	}
}
