/*
 * Decodes bitmaps on a two-thread pool and hands each result back to the main thread, where it is
 * cached and shown. A request's key joins path and size, so one path asked for at two sizes is
 * decoded and cached twice. The pending map and the cache are touched only on the main thread,
 * from load and from the posted result, so the worker threads only decode.
 */
package com.vellevio.ladyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.vellevio.MenuActivity;
import com.vellevio.collagephoto.BitmapLoader2;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images off the main thread into ImageViews, keeping recent ones in memory.
 */
public class ImageLoader {
    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // the image each view waits for, so a recycled view shows only its latest request
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    /**
     * The budget is an eighth of the heap in bytes, and sizeOf counts each bitmap's bytes. For
     * example, a 256 MB maximum heap holds 32 MB of images before the least recently used are
     * dropped.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Shows the image at path, decoded to about size px: an absolute path is a file, others an asset. */
    public void load(final String path, final ImageView view, final int size) {
        // For example, "/sdcard/a.jpg" at size 200 gives the key "/sdcard/a.jpg@200".
        final String key = path + "@" + size;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            pending.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        pending.put(view, key);
        executor.execute(() -> {
            final Bitmap bitmap = path.startsWith("/") ? BitmapLoader2.decodeSampledFile(new File(path), size)
                    : MenuActivity.loadAssetBitmap(context, path);
            // A failed decode posts nothing, so the view keeps its pending entry and whatever it
            // showed.
            if (bitmap == null) return;
            mainHandler.post(() -> {
                cache.put(key, bitmap);
                // A later load on the same view has replaced its pending key, so an older result
                // is cached but not shown.
                if (key.equals(pending.get(view))) {
                    pending.remove(view);
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Drops the cached images. */
    public void release() {
        cache.evictAll();
    }
}
