/*
 * Covers its parent and draws one bitmap through a matrix. moveBy, scaleBy, zoomBy and rotateBy
 * all post-apply to that matrix, so each acts in view coordinates after the earlier steps. corners
 * maps the bitmap's corners and centre through the matrix for drawing and for the delete button,
 * and onBitmap maps a touch back through the inverse. A press on the bitmap records the touch
 * point, which each move then uses to drag. The callback hears of removal, selection, moving to
 * the end and release.
 */
package com.vellevio.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker laid over the whole canvas: its bitmap is drawn through a matrix that moves, scales
 * and rotates it. Dragging moves it; in edit mode it has a frame and a delete button on its first
 * corner. Touches outside the bitmap are left to the views below.
 */
public class EditablePhotoView extends View implements PhotoEditListener {

	/**
	 * The sticker only calls these methods; what they do is up to the holder passed to
	 * setOperationListener.
	 */
	public interface Callback {
		void onPhotoRemoved();
		void onPhotoSelected(EditablePhotoView photo);
		void onPhotoMovedToEnd(EditablePhotoView photo);
		void onPhotoReleased(EditablePhotoView photo);
	}

	/** Where the bitmap is drawn on the view. */
	public final Matrix matrix = new Matrix();
	Bitmap bitmap;
	Callback callback;
	boolean inEdit;
	/**
	 * The previous touch point of a drag, set on ACTION_DOWN and after each move.
	 */
	float lastX, lastY;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * The delete button's radius, 18 dp: 18 px at density 1 and 36 px at density 2.
	 */
	final float handle = 18 * getResources().getDisplayMetrics().density;

	public EditablePhotoView(Context context, StickerData data, boolean inEdit) {
		super(context);
		this.inEdit = inEdit;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setOperationListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	/** At the first layout the sticker is centred, at most half the view wide, before the moves made so far. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// oldw is 0 only at the first layout. preConcat puts the placement before any moves
		// already in matrix, so those moves act on the placed sticker. For example, a 1000 px
		// bitmap on a 600 x 800 view gets s = 0.3, is 300 px wide, and its left edge sits at 150.
		if (oldw == 0 && bitmap != null) {
			float s = Math.min(1f, w / 2f / bitmap.getWidth());
			Matrix place = new Matrix();
			place.setScale(s, s);
			place.postTranslate((w - s * bitmap.getWidth()) / 2, (h - s * bitmap.getHeight()) / 2);
			matrix.preConcat(place);
		}
	}

	public void moveBy(float dx, float dy) {
		// The offset is in view pixels, whatever scale or rotation the sticker already has.
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	/** Scales about the bitmap's centre. */
	public void scaleBy(float factor) {
		float[] c = centre();
		// The centre is taken from the current matrix on every call, so a sticker that has been
		// moved still scales about where it is now.
		matrix.postScale(factor, factor, c[0], c[1]);
		invalidate();
	}

	/** One zoom step is 10% bigger (steps > 0) or smaller (steps < 0). */
	public void zoomBy(float steps) {
		// For example, 2 steps scale by 1.21 and -1 step by about 0.909.
		scaleBy((float) Math.pow(1.1, steps));
	}

	/** Rotates about the bitmap's centre, degrees clockwise. */
	public void rotateBy(float degrees) {
		float[] c = centre();
		matrix.postRotate(degrees, c[0], c[1]);
		invalidate();
	}

	/** The bitmap's corners (0-1) and centre (2) on the view: x, y pairs. */
	float[] corners() {
		// p[0], p[1] is the top-left corner, where the delete button sits; p[2], p[3] is the
		// bottom-right corner; p[4], p[5] is the centre.
		float[] p = {0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
		matrix.mapPoints(p);
		return p;
	}

	float[] centre() {
		float[] p = corners();
		return new float[] {p[4], p[5]};
	}

	boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = {x, y};
		// Mapping the touch back into bitmap pixels makes the test follow a rotated sticker's real
		// outline, which a view-space box would not.
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, paint);
		if (inEdit) {
			Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
			line.setStyle(Paint.Style.STROKE);
			line.setStrokeWidth(3);
			line.setColor(Color.WHITE);
			// The four corners run around the outline in order, so the % 8 in the loop closes the
			// box from the last corner back to the first.
			float[] box = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
			matrix.mapPoints(box);
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(box[i], box[i + 1], box[(i + 2) % 8], box[(i + 3) % 8], line);
			}
			line.setStyle(Paint.Style.FILL);
			line.setColor(Color.RED);
			canvas.drawCircle(box[0], box[1], handle, line);
			line.setColor(Color.WHITE);
			// The two strokes form an X spanning handle/2 each way from the button's centre.
			canvas.drawLine(box[0] - handle / 2, box[1] - handle / 2, box[0] + handle / 2, box[1] + handle / 2, line);
			canvas.drawLine(box[0] - handle / 2, box[1] + handle / 2, box[0] + handle / 2, box[1] - handle / 2, line);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (bitmap == null) {
				return false;
			}
			float[] p = corners();
			// The delete area is a circle of 1.5 × handle around the top-left corner: 27 px at
			// density 1.
			double toButton = Math.hypot(x - p[0], y - p[1]);
			// On the sticker, a press nearer its centre than the button drags it, whatever its size.
			if (inEdit && toButton <= handle * 1.5f && (!onBitmap(x, y) || toButton < Math.hypot(x - p[4], y - p[5]))) {
				if (callback != null) {
					callback.onPhotoRemoved();
				}
				return true;
			}
			// Returning false for a press off the bitmap lets the gesture reach the views below,
			// and this view then gets no further events of it.
			if (!onBitmap(x, y)) {
				return false;
			}
			lastX = x;
			lastY = y;
			if (callback != null) {
				callback.onPhotoSelected(this);
				callback.onPhotoMovedToEnd(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves follow only a DOWN that returned true, so lastX and lastY hold the press or
			// the previous move.
			moveBy(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (callback != null) {
				callback.onPhotoReleased(this);
			}
			return true;
		}
		// Other actions, such as a second finger going down, are consumed and change nothing.
		return true;
	}
}
