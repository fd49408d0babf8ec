/*
 * Toggles the sticker packs on each click and keeps the two editor tabs exclusive. Whichever way
 * the packs go, the effect strip is hidden and its tab unshaded.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.View;

/**
 * The sticker tab: shows the sticker packs (and hides the effect strip), or hides them when they
 * are showing. The open tab is shaded.
 */
class ToggleStickerPanelListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	ToggleStickerPanelListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Anything other than VISIBLE counts as hidden, GONE included, so such a click shows the
		// packs.
		boolean show = activity.toolPanel.getVisibility() != View.VISIBLE;
		activity.toolPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		activity.stickerButton.setBackgroundColor(show ? Color.parseColor("#dfdfdf") : Color.WHITE);
		activity.effectPanel.setVisibility(View.INVISIBLE);
		activity.effectButton.setBackgroundColor(Color.WHITE);
	}
}
