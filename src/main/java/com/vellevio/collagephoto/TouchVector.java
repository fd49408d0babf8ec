/*
 * Holds a mutable x, y pair, used both as a screen position and as a difference between positions.
 * TouchTracker reuses instances in place through set and setFrom.
 */
package com.vellevio.collagephoto;

/**
 * A point or a vector on the screen, in pixels.
 */
public class TouchVector {

    private float x;
    private float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setFrom(TouchVector other) {
        set(other.x, other.y);
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float length() {
        // hypot avoids overflow in the intermediate squares.
        return (float) Math.hypot(x, y);
    }

    /**
     * The signed angle in radians that turns a onto b, in (-π, π]; positive is clockwise on the
     * screen, where y points down.
     */
    public static float angleBetween(TouchVector a, TouchVector b) {
        // The difference of two atan2 results lies strictly between -2π and 2π, so a single wrap
        // of 2π brings it into range. A zero vector gives an atan2 of 0.
        double angle = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle <= -Math.PI) {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }
}
