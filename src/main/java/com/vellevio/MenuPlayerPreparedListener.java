/*
 * Prepared callback for a menu MediaPlayer that takes no action, so preparing doesn't start
 * playback by itself.
 */
package com.vellevio;

import android.media.MediaPlayer;

class MenuPlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
	final MenuActivity activity;
	
	MenuPlayerPreparedListener(MenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
	}
	
}
