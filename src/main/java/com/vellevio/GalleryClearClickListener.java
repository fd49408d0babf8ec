/*
 * Empties the gallery's static list of picked paths, resets the count label to "0 Selected" and
 * removes every thumbnail from the strip, so all three stay in step.
 */
package com.vellevio;

import android.view.View;

class GalleryClearClickListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryClearClickListener(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        GalleryActivity.selectedPaths.clear();
        activity.selectedCountView.setText(GalleryActivity.selectedPaths.size() + " Selected");
        activity.thumbnailStrip.removeAllViews();
    }
}
