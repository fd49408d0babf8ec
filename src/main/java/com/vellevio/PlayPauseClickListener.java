/*
 * Toggles the video preview and its background music together. Pausing releases the music player;
 * resuming restarts the video and, if the project has a music path, builds a new looping player
 * for it.
 */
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
		// videoPlaying true means the preview is playing, so this click pauses it and releases
		// the music player.
		if (activity.videoPlaying) {

			activity.previewVideo.pause();
			activity.playButton.setBackgroundResource(R.drawable.icon_pause);
			activity.playButton.setAlpha(0.8f);
			if (activity.mediaPlayer != null) {
				activity.mediaPlayer.release();
			}
		} else {
			try {
				activity.previewVideo.resume();
				activity.playButton.setBackgroundResource(R.drawable.icon_play);
				activity.playButton.setAlpha(0.8f);
				if (EditVideoActivity.project.musicPath != null) {
					// A fresh player is built on each resume because the old one was released on
					// pause; prepare() blocks until the file is ready to play.
					activity. mediaPlayer = new MediaPlayer();
					activity. mediaPlayer.setDataSource(EditVideoActivity.project.musicPath);
					activity. mediaPlayer.prepare();
					activity. mediaPlayer.start();
					activity. mediaPlayer.setLooping(true);
				}
				
			}catch(Exception ex){}
		}
		activity.videoPlaying = !activity.videoPlaying;
	}
}
