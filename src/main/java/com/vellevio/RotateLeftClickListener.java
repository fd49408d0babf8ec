/*
 * Each click adds -5 degrees to the selected sticker through rotateBy; with no sticker selected,
 * the click does nothing.
 */
package com.vellevio;

import android.view.View;

/**
 * Turns the selected sticker 5 degrees anticlockwise.
 */
class RotateLeftClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	RotateLeftClickListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedSticker != null) {
			activity.selectedSticker.rotateBy(-5f);
		}
	}
}
