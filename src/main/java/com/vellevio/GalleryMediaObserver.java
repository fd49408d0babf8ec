/*
 * Content observer that reloads the album list on any change report. It uses the two-argument
 * onChange, which also receives the changed Uri, and ignores that Uri.
 */
package com.vellevio;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class GalleryMediaObserver extends ContentObserver {
    final GalleryActivity activity;

    GalleryMediaObserver(GalleryActivity galleryActivity, Handler handler) {
        super(handler);
        activity = galleryActivity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        activity.loadAlbums();
    }
}
