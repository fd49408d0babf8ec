/*
 * Groups static bitmap and view helpers for the collage screens. They include a recursive
 * asset-folder copier, a power-of-two sampled decoder, a plain decoder and a view-to-bitmap
 * capture. The rest is a long run of factories, each creating one view and handing it to
 * FileUtil.place with a fixed gravity. The factories differ only in view class and gravity, and
 * many share the same gravity, so they behave alike. No helper keeps state, so they can be called
 * in any order.
 */
package com.vellevio.collagephoto;

import static android.view.Gravity.*;
import static com.vellevio.model.FileUtil.place;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevio.model.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static bitmap helpers and view factories (x, y, w, h as in FileUtil.place).
 */
public class BitmapLoader2 {

    /** Copies the contents of an asset folder, with its subfolders, into destDir. */
    public static void copyAssetFolder(Context context, AssetManager assets, String assetDir, String destDir) throws IOException {
        // mkdirs returns false when the folder already exists and the result is ignored, so
        // copying into an existing folder simply overwrites files of the same name.
        new File(destDir).mkdirs();
        // AssetManager.list returns bare names, so each child's asset path is rebuilt by joining
        // it to assetDir with a slash.
        for (String name : assets.list(assetDir)) {
            String path = assetDir + "/" + name;
            String[] sub = assets.list(path);
            // A non-empty listing marks a folder, which is copied by recursion into destDir/name;
            // any other entry is copied as a single file.
            if (sub != null && sub.length > 0) {
                copyAssetFolder(context, assets, path, destDir + "/" + name);
            } else {
                // Some asset managers list nested files as "sub/name": their folder is made here.
                new File(destDir, name).getParentFile().mkdirs();
                // try-with-resources closes both streams even when the copy throws. The
                // IOException then propagates and stops the whole copy, and files already written
                // stay in place.
                try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(new File(destDir, name))) {
                    FileUtil.copy(in, out);
                }
            }
        }
    }

    /** Decodes the file halving its size while both sides stay at least reqSize; null on failure. */
    public static Bitmap decodeSampledFile(File file, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while one more halving still leaves both sides at least reqSize.
        // A 4000x3000 file with reqSize 108 goes 2, 4, 8, 16 and stops at 16, because 3000/32 = 93
        // is below 108, so it decodes to about 250x187. For a positive reqSize, the -1 sizes of a
        // failed bounds pass never pass the test.
        while (options.outWidth / (options.inSampleSize * 2) >= reqSize && options.outHeight / (options.inSampleSize * 2) >= reqSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Full-size decode with no sampling; BitmapFactory returns null when the path cannot be
     * decoded.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Draws the view into a bitmap of its size. */
    public static Bitmap captureView(View view) {
        // createBitmap throws for a zero width or height, so the view must already have been laid
        // out before it is captured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The first four ImageView factories are identical: a new ImageView placed with CENTER
     * gravity.
     */
    public static ImageView createImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, CENTER); }

    public static ImageView createImage(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, CENTER); }

    public static ImageView createCenteredImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, CENTER); }

    public static ImageView createPlayButton(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, CENTER); }

    /**
     * Edge and corner variants combine one horizontal and one vertical Gravity flag. LEFT and
     * RIGHT are absolute and do not mirror in right-to-left layouts, unlike START and END.
     */
    public static ImageView createTopImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | LEFT); }

    public static ImageView createBottomImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, BOTTOM | LEFT); }

    public static ImageView createLogoImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | CENTER_HORIZONTAL); }

    public static ImageView createLeftImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static ImageView createRightImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    /**
     * Despite their names, createStartIcon and createEndIcon use LEFT and RIGHT, the same
     * gravities as createLeftImageView and createRightImageView.
     */
    public static ImageView createStartIcon(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static ImageView createEndIcon(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    public static ImageView createCornerImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | RIGHT); }

    /**
     * These four only rename x and y to side and edge; the values still reach place in the same
     * argument positions as x and y.
     */
    public static ImageView createTopLeftImageView(Context c, int side, int edge, int w, int h) { return place(new ImageView(c), side, edge, w, h, TOP | LEFT); }

    public static ImageView createTopRightImageView(Context c, int side, int edge, int w, int h) { return place(new ImageView(c), side, edge, w, h, TOP | RIGHT); }

    public static ImageView createBottomLeftImageView(Context c, int side, int edge, int w, int h) { return place(new ImageView(c), side, edge, w, h, BOTTOM | LEFT); }

    public static ImageView createBottomRightImageView(Context c, int side, int edge, int w, int h) { return place(new ImageView(c), side, edge, w, h, BOTTOM | RIGHT); }

    /**
     * createTopFrame, createPlainFrame, createBar, createLine and createItemFrame all anchor
     * TOP|LEFT and are interchangeable.
     */
    public static FrameLayout createTopFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createPlainFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createBar(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createLine(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createItemFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    /**
     * createBottomFrame and createPanelFrame share BOTTOM|LEFT.
     */
    public static FrameLayout createBottomFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, BOTTOM | LEFT); }

    public static FrameLayout createPanelFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, BOTTOM | LEFT); }

    public static FrameLayout createLeftFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static FrameLayout createRightFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    /**
     * createRightFrame, createButtonFrame and createButtonLayout all share RIGHT|CENTER_VERTICAL.
     */
    public static FrameLayout createButtonFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    public static FrameLayout createButtonLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    public static FrameLayout createCenteredFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, CENTER); }

    public static Button createCenteredButton(Context c, int x, int y, int w, int h) { return place(new Button(c), x, y, w, h, CENTER); }

    /**
     * The label is anchored to the left edge and centred vertically within the space place gives
     * it.
     */
    public static TextView createLabel(Context c, int x, int y, int w, int h) { return place(new TextView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }
}
