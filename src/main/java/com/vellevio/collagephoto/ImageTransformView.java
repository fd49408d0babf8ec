package com.vellevio.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * User can move, rotate and scale the bitmap by touch; a tap opens the image picker.
 */

public class ImageTransformView extends View implements View.OnTouchListener {

    Activity host;

    /*Bitmap that is used for drawing on the screen*/
    private Bitmap bitmap;
    private Uri streamUri;


    /*Paint that is used for drawing on the screen*/
    Paint paint;


    /*Matrix used to draw the bitmap translated, rotated and scaled*/
    private Matrix matrix = new Matrix();
    /**
     * onTouch handles only one- and two-pointer states.
     */
    private TouchTracker touchTracker = new TouchTracker(2);

    /**
     * Position of the bitmap centre in view coordinates.
     */
    private TouchVector translation = new TouchVector();
    private float scale = 1F;
    private float rotation = 0F;

    private boolean initialized = false;

    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    private TouchVector firstDown = null;
    private TouchVector secondDown = null;
    private TouchVector firstPrevious = null;
    private TouchVector secondPrevious = null;

    public boolean dragging = false;


    /**
     * Initialize control with bitmap
     */
    public ImageTransformView(Activity context, Bitmap bitmap) {

        super(context);

        host = context;
        this.bitmap = bitmap;

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        setOnTouchListener(this);
        paint = new Paint();

    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getStream() {
        return streamUri;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs once the view has a size. The first centre is the view centre shifted 48 px right
        // and down; a 1080x1080 view gives (588, 588).
        if (!initialized) {
            int w = getWidth();
            int h = getHeight();

            translation.set(w / 2 + 48, h / 2 + 48);

            initialized = true;
        }

        matrix.reset();

        // Order matters: the bitmap is centred on the origin, rotated and scaled about its centre,
        // then moved to translation. Reordering these steps moves the pivot.
        matrix.postTranslate(-(float) this.bitmapWidth / 2, -(float) this.bitmapHeight / 2);
        // rotation is kept in radians, but the matrix takes degrees.
        matrix.postRotate(radiansToDegrees(rotation));

        matrix.postScale(scale, scale);

        matrix.postTranslate(translation.x(), translation.y());

        // Recycled bitmaps are skipped, because drawing one throws.
        if (!bitmap.isRecycled())
            canvas.drawBitmap(bitmap, matrix, paint);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Cleared on every event and filled again only for one or two pointers.
        firstDown = null;
        secondDown = null;
        firstPrevious = null;
        secondPrevious = null;

        try {
            touchTracker.track(event);
            // Tap detection: DOWN clears dragging and MOVE sets it. An UP with no move in between
            // opens the picker, so any movement at all cancels the tap.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                dragging = true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN){
                dragging = false;
            }

            if (event.getAction() == MotionEvent.ACTION_UP && !dragging) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                // The result arrives in the host's onActivityResult with request code 290.
                host.startActivityForResult(i, 290);
            }

            if (touchTracker.pointerCount() == 1) {
                firstDown = touchTracker.getDown(0);
                firstPrevious = touchTracker.getCurrent(0);

                // The centre moves by the finger's move since the previous event.
                translation.set(translation.x() + touchTracker.getMove(0).x(), translation.y() + touchTracker.getMove(0).y());
            } else if (touchTracker.pointerCount() == 2) {
                firstDown = touchTracker.getDown(0);
                firstPrevious = touchTracker.getCurrent(0);
                secondDown = touchTracker.getDown(1);
                secondPrevious = touchTracker.getCurrent(1);

                TouchVector lineA = touchTracker.getCurrentBetween(0, 1);
                TouchVector lineB = touchTracker.getDownBetween(0, 1);
                float lenA = lineA.length();
                float lenB = lineB.length();
                // Scale is multiplied by current finger distance divided by the distance at the
                // previous event; 200 px growing to 300 px multiplies it by 1.5. A zero starting
                // distance is skipped to avoid dividing by zero.
                if (lenB != 0) {
                    scale *= lenA / lenB;
                }
                // A two-finger gesture never counts as a tap.
                dragging = true;
                rotation -= TouchVector.angleBetween(lineA, lineB);
            }

            invalidate();

        } catch (Throwable th) {

        }


        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }


    /**
     * Stores the URI only; the drawn bitmap stays the same.
     */
    public void setStreamBitmap(Uri uri) {
        streamUri = uri;
    }


    /**
     * Converts radians to degrees, for example π to 180.
     */
    private static float radiansToDegrees(float radians) {
        return (float) (radians * 180D / Math.PI);
    }

}
