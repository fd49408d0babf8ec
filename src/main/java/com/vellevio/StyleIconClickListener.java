/*
 * Links a pack thumb in the photo editor's strip to loadStickerPack.
 */
package com.vellevio;

import android.view.View;
import android.widget.ImageView;

/**
 * A pack's thumb: opens the pack's stickers.
 */
class StyleIconClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;
	final StickerItem item;
	final ImageView thumb;

	StyleIconClickListener(EditNewPhotoActivity activity, StickerItem item, ImageView thumb) {
		this.activity = activity;
		this.item = item;
		this.thumb = thumb;
	}

	@Override
	public void onClick(View v) {
		// Only item.folder is passed on; it is the pack's folder name under the sticker folder.
		activity.loadStickerPack(item.folder);
	}
}
