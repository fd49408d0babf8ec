/*
 * Turns seek-bar moves into the opacity of the sticker currently selected in the photo editor, and
 * does nothing while no sticker is selected.
 */
package com.vellevio;

import android.widget.SeekBar;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final EditNewPhotoActivity activity;
	
	AlphaSeekListener(EditNewPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (activity.selectedSticker!=null) {
			// Progress is divided by 100, so a progress of 50 gives an alpha of 0.5f.
			activity.selectedSticker.setAlpha(progress/100f);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
