/*
 * Cycles a blurred backdrop behind the edited image on each tap. Every tap first detaches
 * blurredPreview, clears the holder's background and passes the previous effectBitmap to
 * recycleBitmap. It then blurs thumbnailBitmap at the next strength, scales it to a square of the
 * capped screen width and inserts the preview at the bottom of imageHolder. The current step lives
 * in the activity's blurLevel and in the button's icon. Other handlers that remove blurredPreview
 * leave blurLevel unchanged, so the next tap continues from the stored step.
 */
package com.vellevio;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import com.vellevio.model.BitmapEffects;

/**
 * Each tap builds the next blur level from thumbnailBitmap. The level is kept in
 * activity.blurLevel.
 */
class ImageBlurClick implements View.OnClickListener {
    final EditImageActivity activity;
    /**
     * Its background icon is switched to match the level just applied.
     */
    final Button blurButton;

    ImageBlurClick(EditImageActivity activity2, Button button) {
        this.activity = activity2;
        this.blurButton = button;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.blurredPreview != null) {
            this.activity.imageHolder.removeView(this.activity.blurredPreview);
        }
        // Drops any image set on the holder itself, such as one from ImageFileBackgroundClick, so
        // the blur replaces it.
        this.activity.imageHolder.setBackgroundResource(0);
        this.activity.blurredPreview.setBackground(null);
        this.activity.recycleBitmap(this.activity.effectBitmap);
        int i = EditImageActivity.screenWidth;
        if (i > 1080) {
            i = 1080;
        }
        // Used for both width and height: a 1440-pixel screen gives a 1080 × 1080 bitmap, a
        // 900-pixel screen 900 × 900.
        float f = (float) i;
        // Each tap steps through blur levels 1-4, then back to none
        if (this.activity.blurLevel == 0) {
            // Blur strengths step through 5, 10, 15 and 25 on levels 1 to 4. Each is computed from
            // the unblurred thumbnail, not from the previous result.
            this.activity.effectBitmap = BitmapEffects.blur(this.activity.thumbnailBitmap, 5);
            this.activity.effectBitmap = BitmapEffects.resize(this.activity.effectBitmap, f, f);
            this.activity.blurredPreview.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.effectBitmap));
            // Index 0 puts the preview behind the holder's other children.
            this.activity.imageHolder.addView(this.activity.blurredPreview, 0);
            this.blurButton.setBackgroundResource(R.drawable.icon_blur1);
            this.activity.blurLevel = 1;
        } else if (this.activity.blurLevel == 1) {
            this.activity.effectBitmap = BitmapEffects.blur(this.activity.thumbnailBitmap, 10);
            this.activity.effectBitmap = BitmapEffects.resize(this.activity.effectBitmap, f, f);
            this.activity.blurredPreview.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.effectBitmap));
            this.activity.imageHolder.addView(this.activity.blurredPreview, 0);
            this.blurButton.setBackgroundResource(R.drawable.icon_blur2);
            this.activity.blurLevel = 2;
        } else if (this.activity.blurLevel == 2) {
            this.activity.effectBitmap = BitmapEffects.blur(this.activity.thumbnailBitmap, 15);
            this.activity.effectBitmap = BitmapEffects.resize(this.activity.effectBitmap, f, f);
            this.activity.blurredPreview.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.effectBitmap));
            this.activity.imageHolder.addView(this.activity.blurredPreview, 0);
            this.blurButton.setBackgroundResource(R.drawable.icon_blur3);
            this.activity.blurLevel = 3;
        } else if (this.activity.blurLevel == 3) {
            this.activity.effectBitmap = BitmapEffects.blur(this.activity.thumbnailBitmap, 25);
            this.activity.effectBitmap = BitmapEffects.resize(this.activity.effectBitmap, f, f);
            this.activity.blurredPreview.setBackground(new BitmapDrawable(this.activity.getResources(), this.activity.effectBitmap));
            this.activity.imageHolder.addView(this.activity.blurredPreview, 0);
            this.blurButton.setBackgroundResource(R.drawable.icon_blur4);
            this.activity.blurLevel = 4;
        } else if (this.activity.blurLevel == 4) {
            // No bitmap is built: the preview was detached at the top, so this tap leaves no blur
            // shown.
            this.blurButton.setBackgroundResource(R.drawable.icon_blur);
            this.activity.blurLevel = 0;
        }
    }
}
