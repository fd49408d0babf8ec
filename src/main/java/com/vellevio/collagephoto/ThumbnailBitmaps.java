/*
 * Three shared static bitmap slots. recycleAll recycles each non-null one and then sets all three
 * to null, so a reset can be repeated and readers must expect null.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;

public class ThumbnailBitmaps {


    public static Bitmap firstBitmap;

    public static Bitmap secondBitmap;

    public static Bitmap thirdBitmap;

    public static void recycleAll() {
        if (firstBitmap != null) {
            firstBitmap.recycle();
        }

        firstBitmap = null;

        if (secondBitmap != null) {
            secondBitmap.recycle();
        }

        secondBitmap = null;

        if (thirdBitmap != null) {
            thirdBitmap.recycle();
        }
        thirdBitmap = null;

    }

}
