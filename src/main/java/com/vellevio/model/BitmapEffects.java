/*
 * Builds new bitmaps from a source. resize clamps each side to at least one pixel, fitToSize and
 * fillToSize use one scale factor for both sides, and blur runs a separable box blur as two passes
 * over one pixel array.
 */
package com.vellevio.model;

import android.graphics.Bitmap;

/**
 * Static bitmap transforms; each returns a new bitmap.
 */
public class BitmapEffects {

    public static Bitmap resize(Bitmap bitmap, float width, float height) {
        // The int cast truncates, and the floor of 1 keeps createScaledBitmap from getting a zero
        // side at tiny scales.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /** Scaled, keeping its shape, to fit inside width x height. */
    public static Bitmap fitToSize(Bitmap bitmap, int width, int height) {
        // The smaller ratio wins: a 400x200 bitmap fitted into 100x100 scales by 0.25 to 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return resize(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
    }

    /** Scaled, keeping its shape, to cover width x height, then cut to it around the centre. */
    public static Bitmap fillToSize(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The max with width and height stops a side that rounded down from falling short of the
        // target, which the crop below needs. For example, 400x200 into 100x100 scales by 0.5 to
        // 200x100, and the crop starts at x 50.
        Bitmap scaled = resize(bitmap, Math.max(width, bitmap.getWidth() * scale), Math.max(height, bitmap.getHeight() * scale));
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    /** Box blur: each pixel becomes the mean of the pixels within radius, across then down. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // In the first pass lines are rows, with pixels 1 apart and rows w apart. The second pass
        // swaps these, so lines are columns.
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // lines of length n, a step apart inside a line and stride apart from line to line
    private static void blurLines(int[] pixels, int n, int lines, int step, int stride, int radius) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            // The line is copied first, so each mean reads the pass's input rather than pixels
            // this pass has already blurred.
            for (int i = 0; i < n; i++) line[i] = pixels[l * stride + i * step];
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near an edge the window is cut short and count shrinks: at i = 0 with radius 2
                // only 3 pixels are averaged.
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++, count++) {
                    // The unsigned shift keeps alpha as 0-255 instead of a negative number.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 255;
                    g += (line[k] >> 8) & 255;
                    b += line[k] & 255;
                }
                pixels[l * stride + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
