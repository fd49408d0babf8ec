/*
 * Click handler that puts the image at path behind the edited image as imageHolder's own
 * background, at full opacity. It removes any blur preview first and reveals the save button.
 */
package com.vellevio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageFileBackgroundClick implements View.OnClickListener {
    final EditImageActivity activity;
    final String path;

    ImageFileBackgroundClick(EditImageActivity activity2, String str) {
        this.activity = activity2;
        this.path = str;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.blurredPreview != null) {
            this.activity.imageHolder.removeView(this.activity.blurredPreview);
        }
        this.activity.imageHolder.setBackground(null);
        // Uses scratchBitmap, not the workBitmap used by the mask handlers, so a mask background
        // is not affected.
        this.activity.recycleBitmap(this.activity.scratchBitmap);
        int i = EditImageActivity.screenWidth;
        if (i > 1080) {
            i = 1080;
        }
        // Same sizing as the mask handler: a 900-pixel screen gives 900 × 0.85 = 765.
        this.activity.scratchBitmap = EditImageActivity.decodeAssetSampled(this.activity, this.path, (int) (((double) i) * 0.85d));
        this.activity.imageHolder.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.scratchBitmap));
        this.activity.saveButton.setVisibility(View.VISIBLE);
    }
}
