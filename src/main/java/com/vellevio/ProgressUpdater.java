/*
 * Copies the preview video's position and duration to the seek bar, then reposts itself on the
 * handler to run again after one millisecond.
 */
package com.vellevio;

class ProgressUpdater implements Runnable
{
	final EditVideoActivity activity;
	
	ProgressUpdater(EditVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.seekBar.setProgress(activity.previewVideo.getCurrentPosition());
		activity.seekBar.setMax(activity.previewVideo.getDuration());
		activity.handler.postDelayed(this,1);
	}
}
