/*
 * Handles touches on a track's download button in the music list. A press tints the button; a
 * release restores its download icon, finds the row's list position, builds a horizontal 0 to 100
 * progress dialog and starts a DownloadTask for that item's sound URL. The dismiss listener is
 * then bound to that same task.
 */
package com.vellevio.download;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vellevio.R;
import com.vellevio.StoragePaths;

class TrackDownloadTouchListener implements View.OnTouchListener {
    final MusicListAdapter adapter;

    TrackDownloadTouchListener(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundColor(Color.parseColor("#e6f131"));
                break;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setBackgroundResource(R.drawable.icon_download_online);
                View parent = (View) view.getParent();
                // The button's parent is the row and the row's parent is the ListView, so
                // getPositionForView maps the row back to an index in adapter.items; this depends
                // on exactly that nesting.
                int position = ((ListView) parent.getParent()).getPositionForView(parent);
                ProgressDialog dialog = new ProgressDialog(adapter.context);
                dialog.setMessage("Downloading file. Please wait...");
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setCancelable(true);
                // Only spaces are escaped, to %20; other characters in the built URL pass through
                // unchanged.
                String url = StoragePaths.getSoundUrl(adapter.items.get(position)).replace(" ", "%20");
                DownloadTask task = new DownloadTask(adapter.context,
                        adapter, dialog, url,
                        adapter.items.get(position));
                task.execute(new Void[0]);
                dialog.setOnDismissListener(new DismissCancelListener(this, task));
        }
        // Every event is consumed, so the view's own click handling does not run for touches on
        // the button.
        return true;
    }
}
