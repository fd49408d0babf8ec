/*
 * Keeps parallel arrays sized once at construction: a pointer id, the previous position and the
 * current position for each slot, plus count of slots in use. track must be called on every
 * MotionEvent of a gesture, in order. Callers then read slots below pointerCount. getMove and the
 * two between methods build a new vector on every call, while getDown and getCurrent return the
 * live objects that track overwrites.
 */
package com.vellevio.collagephoto;

import android.view.MotionEvent;

/**
 * Follows up to max fingers from event to event. For each finger still down it keeps where the
 * previous event saw it (getDown) and where this event sees it (getCurrent), so the callers'
 * moves, ratios and angles are per event and add up over a gesture. A finger new to its slot
 * starts with no move.
 */
public class TouchTracker {

    /**
     * Slot n holds a pointer id; slots fill in the event's pointer order, skipping the finger that
     * lifts.
     */
    private final int[] ids;
    private final TouchVector[] down;
    private final TouchVector[] current;
    private int count = 0;

    public TouchTracker(int max) {
        ids = new int[max];
        down = new TouchVector[max];
        current = new TouchVector[max];
        for (int i = 0; i < max; i++) {
            down[i] = new TouchVector();
            current[i] = new TouchVector();
        }
    }

    public void track(MotionEvent event) {
        int action = event.getActionMasked();
        // The finger that lifts in this event is no longer counted.
        int lifted = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL) ? event.getActionIndex() : -1;
        int n = 0;
        // Pointers beyond the array size are not tracked at all.
        for (int i = 0; i < event.getPointerCount() && n < ids.length; i++) {
            if (i == lifted) {
                continue;
            }
            int id = event.getPointerId(i);
            // A slot keeps its history only when the same id sits in the same slot as at the last
            // event. If an earlier finger lifts, later fingers shift down a slot and restart with
            // a zero move. Example: with fingers 0, 1, 2 down and 1 lifting, finger 2 lands in
            // slot 1, whose id was 1, so its down is reset to its current position.
            if (n < count && ids[n] == id) {
                down[n].setFrom(current[n]);
            } else {
                ids[n] = id;
                down[n].set(event.getX(i), event.getY(i));
            }
            current[n].set(event.getX(i), event.getY(i));
            n++;
        }
        // count drops by one on up, pointer-up and cancel events, and reaches 0 when the last
        // finger lifts.
        count = n;
    }

    public int pointerCount() {
        return count;
    }

    /**
     * i must be below pointerCount; slots at or above it still hold values from earlier events.
     */
    public TouchVector getDown(int i) {
        return down[i];
    }

    public TouchVector getCurrent(int i) {
        return current[i];
    }

    /** How far finger i moved since the previous event. */
    public TouchVector getMove(int i) {
        return between(down[i], current[i]);
    }

    /** From finger i to finger j, now. */
    public TouchVector getCurrentBetween(int i, int j) {
        return between(current[i], current[j]);
    }

    /** From finger i to finger j, at the previous event. */
    public TouchVector getDownBetween(int i, int j) {
        return between(down[i], down[j]);
    }

    private static TouchVector between(TouchVector from, TouchVector to) {
        TouchVector v = new TouchVector();
        v.set(to.x() - from.x(), to.y() - from.y());
        return v;
    }
}
