/*
 * Loads one image from a content Uri into the static decodedBitmap, which callers read after
 * loadBitmap returns. The target size is copied from MainMagazineActivity's reference size. When
 * effect is 1 or more, the decoded bitmap is replaced by BitmapEffects.fitToSize at that size.
 * recycleBitmap frees the shared bitmap so that the next load starts from null.
 */
package com.vellevio.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vellevio.model.BitmapEffects;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Shared result of loadBitmap. It is null after recycleBitmap, and it is left unchanged by a
     * loadBitmap call whose type is not 1.
     */
    public static Bitmap decodedBitmap;

    public static int targetWidth;

    public static int targetHeight;


    /**
     * Recycles the decoded bitmap
     */
    public static void recycleBitmap() {
        if (decodedBitmap != null) {
            decodedBitmap.recycle();
        }
        // Cleared after recycling so that callers test for null rather than draw a recycled
        // bitmap.
        decodedBitmap = null;
    }


    public static void loadBitmap(Context context, int effect, int type, Uri selectedImage) {

        // Read again on every call, so the size follows the current reference values.
        targetHeight = MainMagazineActivity.referenceHeight;
        targetWidth = MainMagazineActivity.referenceWidth;

        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(selectedImage);
            // Only type 1 decodes. For any other type the stream is opened and closed, and the old
            // decodedBitmap is kept.
            if (type == 1) {
                decodedBitmap = BitmapFactory.decodeStream(is, null, options);
            }
            if (is != null) {
                is.close();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // A failed type-1 decode returns here so that fitToSize never gets a null bitmap.
        if (decodedBitmap == null && type == 1) {
            return;
        }


        if (effect >= 1) {
            decodedBitmap = BitmapEffects.fitToSize(decodedBitmap, targetWidth, targetHeight);
        }

    }


}
