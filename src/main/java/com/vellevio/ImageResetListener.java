/*
 * Click handler that replaces the image holder's background with a plain color given at
 * construction. It removes the blurred preview from the holder, clears the background resource,
 * recycles the effect bitmap through the editor, sets the color and shows the save button.
 */
package com.vellevio;

import android.view.View;

class ImageResetListener implements View.OnClickListener {
    final EditImageActivity activity;
    final int color;

    ImageResetListener(EditImageActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        if (activity.blurredPreview != null) {
            activity.imageHolder.removeView(activity.blurredPreview);
        }
        activity.imageHolder.setBackgroundResource(0);
        activity.blurredPreview.setBackground(null);
        activity.recycleBitmap(activity.effectBitmap);
        activity.imageHolder.setBackgroundColor(color);
        activity.saveButton.setVisibility(View.VISIBLE);
    }
}
