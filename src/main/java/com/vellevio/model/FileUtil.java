/*
 * Static helpers used across the app. place turns a gravity and x, y margins into FrameLayout
 * params, and each create method is that call with a fresh view and a fixed gravity. The file
 * helpers recurse through folders and stream through one copy loop with an 8 KB buffer. Most of
 * them log an IOException and return false or null; unzip and getPathFromUri let it propagate to
 * the caller. Bitmaps are written with compress at quality 100 and read back from an ImageView's
 * BitmapDrawable.
 */
package com.vellevio.model;

import static android.view.Gravity.*;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static file, bitmap and view helpers.
 */
public class FileUtil {

    /**
     * Gives the view FrameLayout params w x h (-1/-2 allowed) with the gravity. x is the margin from
     * the left (from the right with RIGHT), y from the top (from the bottom with BOTTOM); with a
     * centred gravity they shift the view from the centre.
     */
    public static <T extends View> T place(T view, int x, int y, int w, int h, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
        // Only an exact RIGHT in the horizontal bits uses rightMargin; LEFT and CENTER_HORIZONTAL
        // both take x as leftMargin. For example, TOP|RIGHT with x = 10 puts the view 10 px in
        // from the right edge.
        if ((gravity & HORIZONTAL_GRAVITY_MASK) == RIGHT) params.rightMargin = x; else params.leftMargin = x;
        if ((gravity & VERTICAL_GRAVITY_MASK) == BOTTOM) params.bottomMargin = y; else params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * This builder is anchored top-right, so its x counts from the right edge, unlike createPanel
     * and the other TOP|LEFT builders.
     */
    public static FrameLayout createFrameLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | RIGHT); }

    public static FrameLayout createPanel(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, CENTER); }

    public static FrameLayout createContainer(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createLineLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createBoxLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createHeaderLayout(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | LEFT); }

    public static FrameLayout createTopFrame(Context c, int x, int y, int w, int h) { return place(new FrameLayout(c), x, y, w, h, TOP | CENTER_HORIZONTAL); }

    /**
     * With CENTER_VERTICAL, y becomes topMargin and pushes the vertically centred view down by y
     * pixels.
     */
    public static ImageView createImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    /**
     * RIGHT anchoring makes x the distance from the parent's right edge.
     */
    public static ImageView createOffsetImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    public static ImageView createIconImageView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, CENTER); }

    public static ImageView createIconView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static ImageView createDownloadIconView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, RIGHT | CENTER_VERTICAL); }

    public static ImageView createImageButton(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static ImageView createBannerView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | LEFT); }

    public static ImageView createLabelView(Context c, int x, int y, int w, int h) { return place(new ImageView(c), x, y, w, h, TOP | CENTER_HORIZONTAL); }

    public static TextView createTextView(Context c, int x, int y, int w, int h) { return place(new TextView(c), x, y, w, h, TOP | LEFT); }

    public static TextView createTitleText(Context c, int x, int y, int w, int h) { return place(new TextView(c), x, y, w, h, CENTER); }

    public static TextView createTitleTextView(Context c, int x, int y, int w, int h) { return place(new TextView(c), x, y, w, h, LEFT | CENTER_VERTICAL); }

    public static Button createButton(Context c, int x, int y, int w, int h) { return place(new Button(c), x, y, w, h, CENTER); }

    public static VideoView createVideoView(Context c, int x, int y, int w, int h) { return place(new VideoView(c), x, y, w, h, TOP | LEFT); }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean assetExists(Context context, String assetPath) {
        try {
            // Opening is the only test: an IOException, such as for a missing asset, gives false.
            // A stream that does open is closed at once.
            context.getAssets().open(assetPath).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion ends
        // there and only the delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        // Children are removed first because File.delete removes only an empty folder. Its result
        // is not checked, so a failed delete passes silently.
        file.delete();
    }

    public static void createDirectory(String path) {
        // mkdirs also makes any missing parents, and its result is ignored.
        new File(path).mkdirs();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end, which the > 0 test catches. Neither stream is closed here,
        // so the caller owns both.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    public static void copyFile(String src, String destDir, String destName) {
        // The destination folder is made first, so the output file's missing parent cannot be why
        // opening fails. A failure is logged, not thrown.
        new File(destDir).mkdirs();
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(destDir, destName))) {
            copy(in, out);
        } catch (IOException e) {
            Log.e("FileUtil", "copyFile " + src, e);
        }
    }

    /** Writes the text to the file; false when it cannot be written. */
    public static boolean writeText(Context context, String path, String text) {
        // FileOutputStream truncates an existing file before the write.
        try (OutputStream out = new FileOutputStream(path)) {
            // Encoded as UTF-8, matching what readTextFile decodes.
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.e("FileUtil", "writeText " + path, e);
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readTextFile(Context context, String path) {
        // A missing file throws FileNotFoundException, an IOException, so the result is null. An
        // empty file gives "".
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void unzip(String zip, String destDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // getNextEntry positions the zip stream at that entry's data, so the copy below reads
            // only this entry and stops at its end.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here because an archive can list a file before, or without, a
                // folder entry for it.
                file.getParentFile().mkdirs();
                // Only out is closed in this inner try; in stays open because it is read again for
                // the next entry.
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
    }

    /**
     * A file path for a picked file or content Uri: the media store's path when readable, else a
     * copy of the content in the cache folder under its display name.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // This name is the fallback when the query gives no display name.
        String name = uri.getLastPathSegment();
        // try-with-resources accepts a null cursor and simply skips closing it.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int i = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column can be absent (index -1), null, or name a file the app cannot
                // read. Only a readable path is returned directly.
                if (i >= 0 && cursor.getString(i) != null && new File(cursor.getString(i)).canRead()) return cursor.getString(i);
                i = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (i >= 0 && cursor.getString(i) != null) name = cursor.getString(i);
            }
        }
        // A file of the same name already in the cache folder is overwritten by the copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file.getPath();
    }

    /** Saves the image the view shows and returns the file's path. */
    public static String getViewPath(ImageView view) {
        // The name is always view.png, so each call overwrites the previous image, and the .png
        // ending makes saveBitmap write PNG.
        File file = new File(view.getContext().getCacheDir(), "view.png");
        saveBitmap(toBitmap(view), file.getParent(), file.getName());
        return file.getPath();
    }

    /** A time-stamped prefix for new file names. */
    public static String uniquePrefix() {
        // Milliseconds make two calls in the same second still differ. Locale.US keeps the digits
        // ASCII whatever the device locale, and the trailing underscore separates the stamp from
        // the name appended after it.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS_", Locale.US).format(new Date());
    }

    /** Writes the bitmap as dir/name: PNG for a .png name, else JPEG. */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        // Makes the folder first, so a new directory needs no separate call.
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // endsWith is case-sensitive, so ".PNG" or any other ending gets JPEG bytes. PNG is
            // lossless and disregards the quality value.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("FileUtil", "saveBitmap " + name, e);
        }
    }

    /** The bitmap the view shows, or null. */
    public static Bitmap toBitmap(ImageView view) {
        // Any other drawable type, or no drawable, gives null.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null-safe and repeatable: a null or already recycled bitmap is left alone.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
