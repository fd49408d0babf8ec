/*
 * Builds an ACTION_SEND intent for any image type and wraps the file named by the activity's
 * saveLink in a content URI from the app's FileProvider. It then shows the system chooser.
 */
package com.vellevio.collagephoto;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.vellevio.R;

import java.io.File;

/**
 * Shares the viewer's local photo file.
 */
class LocalShareClickListener implements View.OnClickListener {

    final SaveActivity activity;

    LocalShareClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // getUriForFile throws IllegalArgumentException when saveLink lies outside the provider's
        // configured roots, and the click then ends with that exception.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getString(R.string.file_provider_authority), new File(activity.saveLink)));
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
