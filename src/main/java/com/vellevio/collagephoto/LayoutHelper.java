/*
 * Builds the collage editor's frame containers and photo view, each a new view passed to place
 * with its box and a gravity; all pin to the top left except the thumbnail container, which is
 * centred vertically on the left edge.
 */
package com.vellevio.collagephoto;

import static android.view.Gravity.*;
import static com.vellevio.model.FileUtil.place;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * View factories of the collage editor (x, y, w, h as in FileUtil.place).
 */
public class LayoutHelper {

    public static FrameLayout createLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createThumbnailLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    /**
     * Makes the same call as createLayout, so clip containers can change their gravity without
     * touching the others.
     */
    public static FrameLayout createClipLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static ImageView createPhotoView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | LEFT); }
}
