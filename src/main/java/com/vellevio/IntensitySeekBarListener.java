/*
 * Seek bar listener for the photo editor's effect panel; only progress changes act, and touch
 * start and stop are ignored.
 */
package com.vellevio;

import android.widget.SeekBar;

/**
 * The effect panel's intensity bar (0-255): the overlay's opacity, and the filter's strength as
 * the same share of its range.
 */
class IntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final EditNewPhotoActivity activity;

	IntensitySeekBarListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.backgroundView.setImageAlpha(progress);
		// The GPU view is adjusted and redrawn only when a filter is set; the overlay alpha above
		// always applies.
		if (activity.filterParams != null) {
			// Maps 0-255 to 0-100 by integer division: 128 gives 12800/255 = 50.
			activity.filterParams.adjust(progress * 100 / 255);
			activity.gpuImageView.requestRender();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
