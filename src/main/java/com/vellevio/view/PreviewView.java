/*
 * Draws a ring in the largest square centred in the view, with a stroke 8% of the square's side,
 * and an arc whose length comes from the last setProgress value.
 */
package com.vellevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Round download progress: a grey ring, a green arc for the percentage and the percentage text.
 */
public class PreviewView extends View {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final RectF oval = new RectF();
	float percent;

	public PreviewView(Context context) {
		super(context);
	}

	public void setProgress(float percent) {
		this.percent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()), stroke = size * 0.08f;
		oval.set(stroke, stroke, size - stroke, size - stroke);
		// The oval is built at the origin and then shifted to centre the square. For example, a
		// 300x200 view gives size 200 and stroke 16, and the oval spans 16 to 184 shifted right by
		// 50.
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#58c556"));
		// The arc starts at -90 degrees, the top, and runs clockwise at 3.6 degrees per percent,
		// so 25 covers a quarter.
		canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#1cf2cc"));
		paint.setTextSize(size * 0.25f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline by half of ascent plus descent centres the text vertically. The int
		// cast truncates, so 99.9 shows as 99%.
		canvas.drawText((int) percent + "%", oval.centerX(), oval.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
