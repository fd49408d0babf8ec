/*
 * Click listener that starts ThemeLibrarySticker for a result, under the activity's request code
 * so that the reply can be recognised.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sticker library; on return onActivityResult lists the packs again.
 */
class MoreButtonClickListener implements View.OnClickListener {
	final EditNewPhotoActivity activity;

	MoreButtonClickListener(EditNewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ThemeLibrarySticker.class), EditNewPhotoActivity.stickerLibraryRequestCode);
	}
}
