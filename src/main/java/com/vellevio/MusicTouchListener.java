/*
 * Gives the music button a pressed look while it is touched and, on release, toggles the menu
 * music player between playing and paused.
 */
package com.vellevio;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class MusicTouchListener implements View.OnTouchListener
{
	final MenuActivity activity;
	final ImageView button;
	
	MusicTouchListener(MenuActivity activity, ImageView button)
	{
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			button .setBackgroundResource(R.drawable.icon_play_music_press);
			break;
		case MotionEvent.ACTION_UP:
			button .setBackgroundResource(R.drawable.icon_play_music);
			if (activity. musicPlayer.isPlaying()){
				activity.musicPlayer.pause();
			}else {				
				activity. musicPlayer.start();
			}
			break;
		}
		// Returning true consumes every event, which keeps the gesture's later events, including
		// ACTION_UP, coming to this listener.
		return true;
	}
}
