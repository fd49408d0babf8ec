/*
 * Adds a tapped photo to the gallery's shared selection, capped at 50 paths. Each add updates the
 * count label, appends a thumbnail and scrolls the strip to its end so the new thumbnail shows.
 */
package com.vellevio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

class GalleryImageClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryImageClickListener(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GalleryActivity.selectedPaths == null) {
            return;
        }
        // The size is checked before adding, so the 50th path is still accepted and the 51st tap
        // shows the toast instead.
        if (GalleryActivity.selectedPaths.size() < 50) {
            // Positions past the end of the photo list are ignored silently. A photo tapped twice
            // is added twice, because no duplicate check is made.
            if (position < activity.photos.size()) {
                GalleryActivity.selectedPaths.add(activity.photos.get(position).path);
                activity.selectedCountView.setText(GalleryActivity.selectedPaths.size() + " Selected");
                activity.thumbnailStrip.addView(activity.createThumbnail(activity.photos.get(position).path));
                ((HorizontalScrollView) activity.thumbnailStrip.getParent()).fullScroll(View.FOCUS_RIGHT);
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), "Limit Images", Toast.LENGTH_SHORT).show();
        }
    }
}
