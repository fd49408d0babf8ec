/*
 * Toggles the effect strip on each click and keeps the two editor tabs exclusive. Whichever way
 * the strip goes, the sticker panel is hidden and its tab unshaded.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.View;

/**
 * The effect tab: shows the filter and overlay strip (and hides the sticker panel), or hides the
 * strip when it is showing. The open tab is shaded.
 */
class ToggleEditPanelListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	ToggleEditPanelListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Anything other than VISIBLE counts as hidden, GONE included, so such a click shows the
		// strip.
		boolean show = activity.effectPanel.getVisibility() != View.VISIBLE;
		activity.effectPanel.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		activity.effectButton.setBackgroundColor(show ? Color.parseColor("#dfdfdf") : Color.WHITE);
		activity.toolPanel.setVisibility(View.INVISIBLE);
		activity.stickerButton.setBackgroundColor(Color.WHITE);
	}
}
