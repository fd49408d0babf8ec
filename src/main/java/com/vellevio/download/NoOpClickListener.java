/*
 * Empty click handler set on DownloadFrameAdapter's download icon, so taps on it trigger nothing.
 */
package com.vellevio.download;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final DownloadFrameAdapter adapter;


    NoOpClickListener(DownloadFrameAdapter downloadFrameAdapter) {
        this.adapter = downloadFrameAdapter;
    }

    @Override
    public void onClick(View v) {

    }
}
