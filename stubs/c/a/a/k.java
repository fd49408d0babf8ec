// Stands in for the Glide image loader (obfuscated request manager and request builder):
// loads a Uri (file:///android_asset/..., file, content, http), a String path or URL, or a File,
// decodes it (a video file: its first frame) off the main thread, sampled down to the wanted size, and delivers it on the main thread.
package c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class k {
    static final int MAX_SIZE = 1080;
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    /** The latest request per view, so an older load that ends later does not overwrite it. */
    static final Map<ImageView, Object> LATEST = Collections.synchronizedMap(new WeakHashMap<>());

    final Context context;

    k(Context context) {
        this.context = context;
    }

    public static k a(Context context) {
        return new k(context);
    }

    public static k b(Context context) {
        return new k(context);
    }

    public Request a(Uri uri) {
        return new Request(uri);
    }

    public Request a(String pathOrUrl) {
        return new Request(pathOrUrl.contains("://") ? Uri.parse(pathOrUrl) : Uri.fromFile(new File(pathOrUrl)));
    }

    public Request a(File file) {
        return new Request(Uri.fromFile(file));
    }

    public class Request {
        final Uri uri;

        Request(Uri uri) {
            this.uri = uri;
        }

        /** asBitmap: every load here gives a Bitmap. */
        public Request l() {
            return this;
        }

        /** into(ImageView), sampled to the view's size where it is known. */
        public void a(ImageView view) {
            Object token = new Object();
            LATEST.put(view, token);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int w = view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : MAX_SIZE;
            int h = view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : MAX_SIZE;
            load(w, h, bitmap -> {
                if (bitmap != null && LATEST.get(view) == token) view.setImageBitmap(bitmap);
            });
        }

        /** into(target): on failure the target's onLoadFailed is told. */
        public void a(c.a.a.h.b.g<Bitmap> target) {
            load(target.targetWidth, target.targetHeight, bitmap -> {
                if (bitmap != null) target.a(bitmap, null);
                else target.onLoadFailed(null, null);
            });
        }

        void load(int width, int height, Consumer<Bitmap> deliver) {
            Handler main = new Handler(Looper.getMainLooper());
            POOL.execute(() -> {
                try {
                    Bitmap bitmap = decode(width, height);
                    main.post(() -> deliver.accept(bitmap));
                } catch (Exception e) {
                    main.post(() -> deliver.accept(null));
                }
            });
        }

        Bitmap decode(int width, int height) throws IOException {
            if (uri.getPath() != null && uri.getPath().endsWith(".mp4")) { // a video: its first frame
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(uri.getPath());
                Bitmap frame = retriever.getFrameAtTime();
                retriever.release();
                return frame;
            }
            byte[] data;
            try (InputStream in = open()) {
                data = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        InputStream open() throws IOException {
            String scheme = uri.getScheme();
            String path = uri.getPath();
            if (scheme == null || scheme.equals("file")) {
                return path.startsWith("/android_asset/")
                        ? context.getAssets().open(path.substring("/android_asset/".length()))
                        : new FileInputStream(path);
            }
            if (scheme.startsWith("http")) return new URL(uri.toString()).openStream();
            return context.getContentResolver().openInputStream(uri);
        }
    }
}
