/*
 * Holds up to four shared bitmaps in static fields. recycleAll recycles each non-null one and sets
 * all four to null, so readers must expect null both before assignment and after a reset.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;

public class BitmapPool {

    public static Bitmap firstBitmap;

    public static Bitmap secondBitmap;

    public static Bitmap thirdBitmap;

    public static Bitmap fourthBitmap;

    public static void recycleAll(){

        if(firstBitmap!=null){
            firstBitmap.recycle();
        }

        firstBitmap = null;

        if(secondBitmap!=null){
            secondBitmap.recycle();
        }

        secondBitmap = null;

        if(thirdBitmap!=null){
            thirdBitmap.recycle();
        }

        thirdBitmap = null;

        if(fourthBitmap!=null){
            fourthBitmap.recycle();
        }

        fourthBitmap = null;
    }
}
