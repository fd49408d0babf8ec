/*
 * Keeps the preview video and a seek bar in step and shows the position as HH:MM:SS on every
 * progress change. While the user drags, the activity's refresh runnable is removed from its
 * handler. On release the video seeks to the bar and startPreviewLoop takes over again.
 */
package com.vellevio;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

	final EditVideoActivity activity;
	
	SeekBarProgressListener(EditVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			activity.previewVideo.seekTo(progress);         		
    	}
    	
		// positionMs is reused as the running remainder, so afterwards it holds only the
		// milliseconds within the current minute. Example: 3,725,000 ms gives 1 hour, 2 minutes
		// and 5 seconds, shown as "01:02:05".
		activity.positionMs = activity.previewVideo.getCurrentPosition();
		
		// calculating hours, minutes, seconds
		activity.hours = activity.positionMs / (1000 * 60 * 60);
		activity.positionMs = activity.positionMs - (activity.hours * 1000 * 60 * 60);
		activity.minutes = activity.positionMs  / (60 * 1000);
		activity.positionMs = activity.positionMs - (activity.minutes * 1000 * 60);
		activity.seconds = activity.positionMs / 1000;
		activity.timeText.setText(String.format("%02d:%02d:%02d", activity.hours, activity.minutes, activity.seconds));
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.handler.removeCallbacks(activity.refreshRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.handler.removeCallbacks(activity.refreshRunnable);
	
		// Seeks again from the bar's final value, because seeks made during the drag could leave
		// the video slightly behind the thumb.
		activity.previewVideo.seekTo(seekBar.getProgress());
		activity.startPreviewLoop();
	}

}
