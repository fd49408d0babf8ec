/*
 * Sends the saved video to another app. It wraps activity.videoLink in a content URI from the
 * app's FileProvider and offers it through a chooser with read access granted.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the saved video (videoLink) through the app's FileProvider.
 */
class ShareClickListener implements View.OnClickListener {
    final SaveActivity activity;

    ShareClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        // getUriForFile throws IllegalArgumentException when the file is outside the roots set for
        // this authority, so videoLink must point into one of those folders.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getString(R.string.file_provider_authority), new File(activity.videoLink)));
        // Without this flag, the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share video"));
    }
}
