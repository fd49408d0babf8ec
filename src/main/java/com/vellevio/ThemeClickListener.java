/*
 * Opens the theme picker. It clears the playing flag, releases and nulls the music player, then
 * starts ThemeAniActivity for a result with request code 5, which the activity's result handling
 * must match.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;

class ThemeClickListener implements View.OnClickListener
{
	final EditVideoActivity activity;
	
	ThemeClickListener(EditVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity. playing =false;
		try {
			if (activity. mediaPlayer!=null) {
				activity. mediaPlayer.release();
			}
			activity. mediaPlayer =null;
		}catch(Exception e){}
		
		Intent intent = new Intent(activity,ThemeAniActivity.class);
		activity.startActivityForResult(intent,5);
	}
}
