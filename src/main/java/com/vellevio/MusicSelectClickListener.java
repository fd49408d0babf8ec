package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

class MusicSelectClickListener implements View.OnClickListener
{
	final MenuActivity activity;
	final FrameLayout layout;
	final Dialog dialog;
	final String musicPath;
	
	MusicSelectClickListener(MenuActivity activity, FrameLayout layout, Dialog dialog, String musicPath)
	{
		this.activity = activity;
		this.layout = layout;
		this.dialog = dialog;
		this.musicPath = musicPath;
	}
	
	@Override
	public void onClick(View v) {
		layout.setBackgroundColor(Color.parseColor("#e6245f"));
		dialog.dismiss();
		// Both branches require activity.musicPlayer to be non-null. They only read its duration
		// and leave project as it is.
		if (EditVideoActivity.project.musicPath == null) {
			  activity.musicPlayer.getDuration();

		} else if (!EditVideoActivity.project.musicPath.equals(musicPath)) {
			
			   activity.musicPlayer.getDuration();

		}
		
	}
}
