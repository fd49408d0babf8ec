/*
 * Swaps the open pack's sticker panel back to the pack toolbar; it does not touch the effect strip
 * or any tab shading.
 */
package com.vellevio;

import android.view.View;

/**
 * Back from a pack's stickers to the list of packs.
 */
class ToggleViewsListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	ToggleViewsListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stickerPanel.setVisibility(View.INVISIBLE);
		activity.toolBar.setVisibility(View.VISIBLE);
	}
}
