/*
 * Two shared static bitmap slots. recycleAll recycles whichever is non-null and sets both to null,
 * so readers must check for null.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;

public class ShareBitmaps {


    public static Bitmap firstBitmap;

    public static Bitmap secondBitmap;

    public static void recycleAll() {
        if (firstBitmap != null) {
            firstBitmap.recycle();
        }

        firstBitmap = null;

        if (secondBitmap != null) {
            secondBitmap.recycle();
        }

        secondBitmap = null;

    }

}
