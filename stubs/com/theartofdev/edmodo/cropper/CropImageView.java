// Stands in for the image cropper library's CropImageView: shows a bitmap fitted in the view with a
// crop rectangle (initially the whole image); a touch drags the nearest corner. Also holds the
// library's nested result and guideline types.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /**
     * Only ON exists here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    /**
     * Holds only the Uri here; the library's result also carries the bitmap, error and crop
     * bounds.
     */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The file Uri of the cropped JPEG. */
        public Uri getUri() {
            return uri;
        }
    }

    private final Bitmap bitmap;
    private final boolean guidelines;
    /** In bitmap pixels. */
    private final RectF crop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1, dx, dy;

    CropImageView(Context context, Bitmap bitmap, boolean guidelines) {
        super(context);
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        // The crop starts as the whole image here; the library starts it inset from the edges by a
        // padding ratio.
        crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    Bitmap getCroppedImage() {
        Rect r = new Rect();
        crop.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale), null);
        RectF r = new RectF(dx + crop.left * scale, dy + crop.top * scale, dx + crop.right * scale, dy + crop.bottom * scale);
        paint.setStrokeWidth(4);
        canvas.drawRect(r, paint);
        if (guidelines) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(bitmap.getWidth(), (event.getX() - dx) / scale));
        float y = Math.max(0, Math.min(bitmap.getHeight(), (event.getY() - dy) / scale));
        if (Math.abs(x - crop.left) < Math.abs(x - crop.right)) crop.left = Math.min(x, crop.right - 1);
        else crop.right = Math.max(x, crop.left + 1);
        if (Math.abs(y - crop.top) < Math.abs(y - crop.bottom)) crop.top = Math.min(y, crop.bottom - 1);
        else crop.bottom = Math.max(y, crop.top + 1);
        invalidate();
        return true;
    }
}
