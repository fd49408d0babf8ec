// Stands in for the ads SDK's AdSize: a = BANNER (320x50 dp), g = SMART_BANNER.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize g = new AdSize(-1, -2);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getHeight, in dp */
    public int a() {
        return height;
    }

    /** getHeightInPixels */
    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
