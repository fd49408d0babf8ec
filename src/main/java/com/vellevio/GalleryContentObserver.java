/*
 * Content observer that reloads the gallery's bucket photos whenever a change is reported, with
 * callbacks delivered through the Handler given to the constructor.
 */
package com.vellevio;

import android.database.ContentObserver;
import android.os.Handler;

class GalleryContentObserver extends ContentObserver {
    final GalleryActivity activity;

    GalleryContentObserver(GalleryActivity galleryActivity, Handler handler) {
        super(handler);
        activity = galleryActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.loadBucketPhotos();
    }
}
