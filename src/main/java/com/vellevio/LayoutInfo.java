/*
 * Value holder built once from a box. The numeric fields and layoutParams start equal, but both
 * are public, so changing one later does not change the other.
 */
package com.vellevio;

import android.widget.FrameLayout;

/**
 * Where the video sits inside a frame: its layout params and the same box as numbers.
 */
public class LayoutInfo {
    public FrameLayout.LayoutParams layoutParams;
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;

    public LayoutInfo(int leftMargin, int topMargin, int width, int height) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
        // Width and height go into the params; the margins place the box from the parent's
        // top-left.
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
    }
}
