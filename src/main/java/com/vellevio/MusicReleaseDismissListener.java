/*
 * When a dialog is dismissed, resets, stops and releases the menu's music player; if any of these
 * throws, the activity's player reference is set to null instead.
 */
package com.vellevio;

import android.content.DialogInterface;

class MusicReleaseDismissListener implements DialogInterface.OnDismissListener
{
	final MenuActivity activity;
	
	MusicReleaseDismissListener(MenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
		activity.  musicPlayer.reset(); 
		activity. musicPlayer.stop();
				activity. musicPlayer.release();
		} catch (Exception e) { activity. musicPlayer = null;

		}
	}
}
