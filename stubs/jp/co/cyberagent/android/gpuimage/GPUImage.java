// Stands in for GPUImage's GPUImage (a GPU renderer, not rebuilt): holds the image shown by GPUImageView.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    Bitmap bitmap;

    /** The image as set, since filters are not rendered. */
    public Bitmap getBitmapWithFilterApplied() {
        return bitmap;
    }
}
