/*
 * Empty onClick; registering it is what makes the view consume taps.
 */
package com.vellevio;

import android.view.View;

/**
 * Takes the taps on the sticker adjust panel's free space, so they don't reach the canvas below.
 */
class NoOpClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	NoOpClickListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
