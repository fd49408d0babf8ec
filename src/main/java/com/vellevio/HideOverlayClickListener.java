/*
 * Closes every editing panel in the photo editor and takes all stickers out of edit mode,
 * resetting the effect and sticker buttons to white.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.View;

class HideOverlayClickListener implements View.OnClickListener
{
	final EditNewPhotoActivity activity;
	
	HideOverlayClickListener(EditNewPhotoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The whole reset is skipped while effectPanel is null, so the other panels are only
		// touched once it exists.
		if (activity.effectPanel!=null) {
			activity.effectPanel.setVisibility(View.INVISIBLE);
			activity.toolPanel.setVisibility(View.INVISIBLE);
			activity.effectButton.setBackgroundColor(Color.WHITE);
			activity.stickerButton.setBackgroundColor(Color.WHITE);
			
			for (int i=0; i<EditNewPhotoActivity.stickerViews.size(); i++) {
				// Null entries in the shared static sticker list are skipped.
				if (EditNewPhotoActivity.stickerViews.get(i)!=null) {
					EditNewPhotoActivity.stickerViews.get(i).setInEdit(false);
				}
			}
			activity. opacityPanel.setVisibility(View.INVISIBLE);
			activity.adjustPanel.setVisibility(View.INVISIBLE);
		}
		
	}
}
