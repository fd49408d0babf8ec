/*
 * Handles a tap on a frame thumbnail. It records the frame path in a static field shared by every
 * MainMagazineActivity instance. It then decodes the frame only long enough to store its
 * width-to-height ratio on the activity. Finally it asks the activity to reload the selected
 * photo, which runs only after the ratio is set.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;
import android.view.View;

import com.vellevio.model.FileUtil;

import java.io.File;

/**
 * Switches MainMagazineActivity to the clicked thumbnail's frame
 */
 class FrameThumbnailClickListener implements View.OnClickListener {

    final MainMagazineActivity activity;
    /**
     * Path of this thumbnail's frame image, fixed when the listener is created.
     */
    final String framePath;


    FrameThumbnailClickListener(MainMagazineActivity activity, String framePath) {
        this.activity = activity;
        this.framePath = framePath;
    }


    @Override
    public void onClick(View view) {

        // Stored before decoding, so the path changes even when both decodes fail and nothing else
        // happens.
        MainMagazineActivity.currentFramePath = framePath;

        // Decoded with a size of one tenth of the reference width (108 for a width of 1080). If
        // that fails, it falls back to loading by path.
        Bitmap bmp = BitmapLoader2.decodeSampledFile(new File(MainMagazineActivity.currentFramePath), MainMagazineActivity.referenceWidth / 10);

        if (bmp == null) {
            // The fallback decodes at full resolution with no sampling, so for a large frame it
            // needs far more memory than the sampled attempt.
            bmp = BitmapLoader2.decodeFile(MainMagazineActivity.currentFramePath);
        }


        if (bmp == null) {
            return;
        }

        // Width divided by height; a decoded bitmap never has zero height.
        activity.aspectRatio = (float) bmp.getWidth() / bmp.getHeight();
        // The ratio is set and the bitmap released before loadSelectedPhoto runs.
        FileUtil.recycleBitmap(bmp);

        activity.loadSelectedPhoto();


    }
}
