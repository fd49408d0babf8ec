/*
 * Click handler that sets a drawable resource as the mask layer's background at 20% opacity and
 * reveals the save button. The old workBitmap is passed to recycleBitmap first.
 */
package com.vellevio;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageResourceBackgroundClick implements View.OnClickListener {
    final EditImageActivity activity;
    final int resId;

    ImageResourceBackgroundClick(EditImageActivity activity2, int i) {
        this.activity = activity2;
        this.resId = i;
    }

    @Override
    public void onClick(View view) {
        this.activity.maskLayer.setBackground(null);
        this.activity.recycleBitmap(this.activity.workBitmap);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeResource read only the image size into options, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.activity.getResources(), this.resId, options);
        int i3 = EditImageActivity.screenWidth;
        if (i3 > 1080) {
            i3 = 1080;
        }
        // Requests a square of the capped width with no 0.85 factor, so a 1440-pixel screen asks
        // for 1080 × 1080.
        this.activity.workBitmap = EditImageActivity.decodeSampledResource(this.activity.getResources(), this.resId, i3, i3);
        this.activity.maskLayer.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.workBitmap));
        // Fainter than the 0.3 used for backgrounds loaded by path.
        this.activity.maskLayer.setAlpha(0.2f);
        this.activity.saveButton.setVisibility(View.VISIBLE);
    }
}
