// Stands in for the ads SDK's AdSize: BANNER is 320x50 dp; SMART_BANNER fills the width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** In dp. */
    public int getHeight() {
        return height;
    }

    public int getHeightInPixels(Context context) {
        // SMART_BANNER gives negative pixels here; the SDK derives a screen-based height.
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
