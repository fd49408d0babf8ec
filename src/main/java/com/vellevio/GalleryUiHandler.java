/*
 * Lets background gallery work change the gallery's views, one action per message code: hiding the
 * spinner, showing it over a hidden list, asking the activity to load albums, or binding the album
 * adapter. It reads and writes GalleryActivity's fields directly, so the activity's views must
 * exist before the first message arrives.
 */
package com.vellevio;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vellevio.gallery.adapter.AlbumListAdapter;

/**
 * Runs gallery UI updates on the handler's thread, one per message code.
 */
class GalleryUiHandler extends Handler {
    final GalleryActivity activity;

    GalleryUiHandler(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2005:
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2001:
                // Loading state: the spinner shows and the album list hides until a 2002 message
                // makes it visible again.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.albumList.setVisibility(View.INVISIBLE);
                break;
            case 1001:
                // Only delegates to the activity; no view changes here.
                activity.loadAlbums();
                break;
            // The adapter is created on the first album delivery, which also reveals the list and
            // sets the columns. Later deliveries only refresh it.
            case 2002:
                if (activity.albumAdapter == null) {
                    // Built over activity.albums with an 80 dp thumbnail size converted to pixels;
                    // the else branch depends on this same list, since it only notifies.
                    activity.albumAdapter = new AlbumListAdapter(activity.getApplicationContext(),
                            activity.albums, activity.dpToPx(80.0F));
                    activity.albumList.setAdapter(activity.albumAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.albumList.setVisibility(View.VISIBLE);
                    // The column count follows the current orientation once the list is visible.
                    activity.updateColumns(activity.getResources().getConfiguration().orientation);
                } else {
                    activity.albumAdapter.notifyDataSetChanged();
                }
                break;
            default:
                // Codes not listed fall through to the default Handler handling.
                super.handleMessage(message);
        }
    }
}
