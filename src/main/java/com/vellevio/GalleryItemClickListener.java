/*
 * Opens a tapped album: stores its name as the activity's bucket, swaps the album view for the
 * photo view, uses the name as the screen title and switches the activity into bucket mode.
 */
package com.vellevio;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bucketName = activity.albums.get(position).name;
        // bucketMode is set even when the name is null, but in that case the views are not
        // swapped.
        activity.bucketMode = true;
        if (activity.bucketName != null) {
            activity.albumContainer.setVisibility(View.INVISIBLE);
            activity.photoContainer.setVisibility(View.VISIBLE);
            activity.titleView.setText(activity.bucketName);
            activity.enterBucketMode();
        }
    }
}
