/*
 * Click handler that replaces the mask layer's background with the image at path. It is decoded
 * through decodeAssetSampled and shown at 30% opacity, and the save button is revealed.
 */
package com.vellevio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageBackgroundLoadClick implements View.OnClickListener {
    final EditImageActivity activity;
    final String path;

    ImageBackgroundLoadClick(EditImageActivity activity2, String str) {
        this.activity = activity2;
        this.path = str;
    }

    @Override
    public void onClick(View view) {
        // The layer drops the old drawable before workBitmap goes to recycleBitmap.
        this.activity.maskLayer.setBackground(null);
        this.activity.recycleBitmap(this.activity.workBitmap);
        int i = EditImageActivity.screenWidth;
        if (i > 1080) {
            i = 1080;
        }
        // Target size is 85% of the capped width: a 1440-pixel screen gives 1080 × 0.85 = 918, and
        // a 720-pixel screen gives 612.
        this.activity.workBitmap = EditImageActivity.decodeAssetSampled(this.activity, this.path, (int) (((double) i) * 0.85d));
        this.activity.maskLayer.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.workBitmap));
        this.activity.maskLayer.setAlpha(0.3f);
        this.activity.saveButton.setVisibility(View.VISIBLE);
    }
}
