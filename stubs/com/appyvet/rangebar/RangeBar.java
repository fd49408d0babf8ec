// Stands in for the material range bar library's RangeBar: a line with two pins on ticks
// tickStart..tickEnd in steps of 1; a touch moves the nearer pin to the touched tick and tells the listener.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private static final float PAD = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0, tickEnd = 5;
    private int leftIndex = 0, rightIndex = 5;
    private OnRangeBarChangeListener listener;

    /**
     * The library's constructor reads the tick start, tick end and other settings from the XML
     * attributes; this stub ignores them, so the ticks stay 0 to 5 until setTickStart or
     * setTickEnd is called.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTickStart(float tickStart) {
        setTicks(tickStart, tickEnd);
    }

    public void setTickEnd(float tickEnd) {
        setTicks(tickStart, tickEnd);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Like the library, fewer than two ticks is refused; new ticks put the pins at both ends. */
    private void setTicks(float start, float end) {
        int count = (int) (end - start) + 1;
        if (count < 2) throw new IllegalArgumentException("tickCount less than 2; invalid tickCount.");
        tickStart = start;
        tickEnd = end;
        leftIndex = 0;
        rightIndex = count - 1;
        invalidate();
    }

    private float tickX(int index) {
        return PAD + index * (getWidth() - 2 * PAD) / rightEnd();
    }

    private int rightEnd() {
        return (int) (tickEnd - tickStart);
    }

    private String value(int index) {
        float v = tickStart + index;
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(6);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(PAD, y, getWidth() - PAD, y, paint);
        paint.setColor(Color.rgb(0x33, 0x66, 0xcc));
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, paint);
        canvas.drawCircle(tickX(leftIndex), y, PAD / 2, paint);
        canvas.drawCircle(tickX(rightIndex), y, PAD / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tick = Math.round((event.getX() - PAD) / (getWidth() - 2 * PAD) * rightEnd());
        tick = Math.max(0, Math.min(rightEnd(), tick));
        int oldLeft = leftIndex, oldRight = rightIndex;
        if (tick < leftIndex || Math.abs(tick - leftIndex) < Math.abs(tick - rightIndex)) leftIndex = tick;
        else rightIndex = tick;
        if ((leftIndex != oldLeft || rightIndex != oldRight) && listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, value(leftIndex), value(rightIndex));
        }
        invalidate();
        return true;
    }
}
