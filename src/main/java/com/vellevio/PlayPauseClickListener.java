package com.vellevio;

import android.media.MediaPlayer;
import android.view.View;

  class PlayPauseClickListener implements View.OnClickListener
{
	final EditVideoActivity activity;
	
	PlayPauseClickListener(EditVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// previewEnabled true means the preview is playing, so this click pauses it and releases
		// the music player.
		if (activity.previewEnabled) {

			activity.previewVideo.pause();
			activity.playButton.setBackgroundResource(R.drawable.icon_pause);
			activity.playButton.setAlpha(0.8f);
			if (activity.musicPlayer != null) {
				activity.musicPlayer.release();
			}
		} else {
			try {
				activity.previewVideo.resume();
				activity.playButton.setBackgroundResource(R.drawable.icon_play);
				activity.playButton.setAlpha(0.8f);
				if (EditVideoActivity.playbackState.musicPath != null) {
					// A new player is built on every resume because pausing released the old one.
					activity. musicPlayer = new MediaPlayer();
					activity. musicPlayer.setDataSource(EditVideoActivity.playbackState.musicPath);
					activity. musicPlayer.prepare();
					activity. musicPlayer.start();
					activity. musicPlayer.setLooping(true);
				}
				
			}catch(Exception ex){}
		}
		// The flag flips after either branch, even when resuming threw inside the try.
		activity.previewEnabled = !activity.previewEnabled;
	}
}
