/*
 * Holds two small helpers for the saved-photo screen: a bar FrameLayout factory anchored TOP|LEFT,
 * and a resize wrapper that takes height before width.
 */
package com.vellevio.collagephoto;

import static android.view.Gravity.*;
import static com.vellevio.model.FileUtil.place;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.vellevio.model.BitmapEffects;

/**
 * Helpers of the saved-photo viewer.
 */
public class CollageUtils {

    public static FrameLayout createBarLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    /** The bitmap scaled to newWidth x newHeight (height first). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // BitmapEffects.resize takes width first, so the two sizes are swapped back here;
        // LinkPreviewTarget passes them in height-first order.
        return BitmapEffects.resize(bitmap, newWidth, newHeight);
    }
}
