/*
 * Shared helpers for the editor and slideshow tests: starting the menu with storage granted,
 * reaching each screen as a user would, and running Robolectric's main looper while background
 * threads work. Screens are reached through recorded intents: next and started take a start from
 * an activity's shadow and build the activity from it, while back and crop return results the same
 * way. The helpers also write solid, split and framed test images, run ffmpeg and ffprobe, feed
 * real media lengths to the player and retriever shadows, and run local HTTP servers whose address
 * they write into StoragePaths.serverUrl. The static server, lastMenu and Media.db fields carry
 * state between calls, so each test must stop or close what it opens.
 */
package com.vellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vellevio.gallery.model.AlbumItem;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared steps of the job tests: the app's start and its paths to each screen, waiting, views, photos, media, servers. */
public final class TestSupport {
    /**
     * Red, green, blue by index. gallery() gives Camera photo i the colour COLORS[i], and the
     * tests compare colours against this array.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Set by server() and cleared by stopServer(); null while no content server runs.
     */
    static ContentServer server;
    /**
     * The menu built by the last startMenu(), kept only so the next call can pause it.
     */
    static ActivityController<MenuActivity> lastMenu;

    private TestSupport() {
    }

    /**
     * Starts the app at its launcher with the storage permission granted, as a user who allowed it. The menu started
     * before is paused: its frame timer would otherwise flood the main looper for the rest of the run.
     */
    public static MenuActivity startMenu() {
        if (lastMenu != null) lastMenu.pause();
        // Granted before setup, so the menu finds both storage permissions already at creation.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        lastMenu = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        return lastMenu.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads keep running meanwhile). */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition met at the last moment
        // still passes. The looper is idled before every check, so results posted from background
        // threads are delivered.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // A short sleep between looper runs lets background threads progress; timeouts are
                // measured in wall-clock time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activity that `from` started last, checked for its class and created with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the recorded intent off the shadow's list, so it is not seen again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** As next(), for an activity started for a result with the request code. */
    static <T extends Activity> T started(Activity from, Class<T> type, int requestCode) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        shadowOf(from).getNextStartedActivity(); // the same intent, listed there too
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return activity;
    }

    /** Hands `to`'s result back to `from`, which started it. */
    static void back(Activity from, Activity to) {
        // The result code and intent are whatever `to` passed to setResult.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    /** The root of the activity's own layout. */
    static ViewGroup content(Activity activity) {
        // android.R.id.content is the window's content frame; its first child is the view given to
        // setContentView.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The latest dialog's layout_root_dialog. */
    static ViewGroup dialogRoot() {
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
    }

    /** The first view at or under `view` that passes the test. */
    static View find(View view, Predicate<View> test) {
        // Depth-first, parent before children and earlier children first, so the first match in
        // layout order wins; null when nothing matches.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root whose click or touch listener is of the type. */
    static View withListener(View root, Class<?> type) {
        // Both listener kinds are checked, because some controls act on touch rather than click;
        // the listeners are read through the shadow.
        return find(root, v -> type.isInstance(shadowOf(v).getOnClickListener()) || type.isInstance(shadowOf(v).getOnTouchListener()));
    }

    /** A touch event on the view, one pointer per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // An odd trailing value is ignored; with no values, the event has no pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0..n-1 in the order of the pairs.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all 0, and both
        // precisions are 1. The coordinates reach the view unchanged, so they are in the view's
        // own space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger tap on the view (at x, y; else near its corner): press, then release, through its touch handling. */
    public static void tap(View view, float... xy) {
        // Any argument count other than two falls back to (1, 1), inside the top-left corner of
        // any view at least 2 px wide and tall.
        float[] at = xy.length == 2 ? xy : new float[] {1, 1};
        touch(view, MotionEvent.ACTION_DOWN, at);
        touch(view, MotionEvent.ACTION_UP, at);
        // idle runs the click that the release may have posted.
        idle();
    }

    /** Writes the bitmap (JPEG if the name ends in .jpg, else PNG). */
    static File save(Bitmap bitmap, File file) throws Exception {
        // Missing folders are created first, so callers can name files in folders that don't exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG only for names ending in .jpg; 95 is the JPEG quality, which PNG ignores.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
        return file;
    }

    /** Writes a solid-colour photo. */
    public static File photo(File file, int color, int width, int height) throws Exception {
        return halves(file, color, color, width, height);
    }

    /** Writes a photo whose left half has one colour and right half another. */
    static File halves(File file, int left, int right, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap gets the right colour first, then the left width / 2 columns are
        // overwritten. For an odd width such as 301, that is 150 columns on the left and 151 on
        // the right.
        bitmap.eraseColor(right);
        int[] half = new int[width / 2 * height];
        java.util.Arrays.fill(half, left);
        bitmap.setPixels(half, 0, width / 2, 0, 0, width / 2, height);
        return save(bitmap, file);
    }

    /** Writes a frame: a solid colour around a fully transparent window. */
    static File frame(File file, int color, int width, int height, int left, int top, int windowWidth, int windowHeight) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A new int array is all 0, so the window's pixels have alpha 0; the window must fit
        // inside the bitmap.
        bitmap.setPixels(new int[windowWidth * windowHeight], 0, windowWidth, left, top, windowWidth, windowHeight);
        return save(bitmap, file);
    }

    /** Fails unless each channel of the colour is within 13 of the expected one. */
    static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 read blue, green and red; alpha is never compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), (expected >> shift) & 255, (actual >> shift) & 255, 13);
        }
    }

    /** Starts the content-server stand-in on a free port over `folder` and points the app's base URL at it. */
    public static void server(File folder) throws Exception {
        // Port 0 asks for a free port, which server.port() then reports.
        server = ContentServer.start(0, folder);
        StoragePaths.serverUrl = "http://127.0.0.1:" + server.port() + "/";
    }

    /** Stops the content server that the test started, if any. */
    static void stopServer() {
        // Nulled, so a second call, or a test that started no server, does nothing.
        if (server != null) server.stop();
        server = null;
    }

    /** Points the app's base URL at a server that sends half of a 200000-byte answer and the rest once `release` counts down. */
    static HttpServer stalling(CountDownLatch release) throws Exception {
        // Port 0 picks a free port; the backlog of 0 leaves the system default.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a request blocked on the latch
        // doesn't hold up the others.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", x -> {
            // The declared length is 200000, so the client keeps waiting for the second half
            // instead of seeing the answer end after the first flush.
            x.sendResponseHeaders(200, 200000);
            x.getResponseBody().write(new byte[100000]);
            x.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException e) {
            }
            x.getResponseBody().write(new byte[100000]);
            x.close();
        });
        slow.start();
        // Callers must put the earlier URL back after stopping this server.
        StoragePaths.serverUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        return slow;
    }

    /** Runs a tool (ffmpeg for test data, ffprobe to check results) and returns its output; fails the test if it fails. */
    public static String run(String... cmd) throws Exception {
        // stderr is merged into the output, so a failure shows the tool's message. stdin reads
        // /dev/null, so a tool that reads input gets end of file instead of blocking.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        // All output is read before waitFor, so a tool that fills the pipe can't block forever.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) fail(String.join(" ", cmd) + " failed: " + out);
        return out.trim();
    }

    /** A media file's duration in seconds, read with ffprobe. */
    public static double duration(String path) throws Exception {
        // csv=p=0 prints the bare number, e.g. 3.000000 for a 3 s video, which parseDouble takes
        // as it is.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }

    /**
     * Duration in whole milliseconds, truncated, with the checked exceptions rethrown unchecked so
     * it can be used in lambdas.
     */
    static int ms(String path) {
        try {
            return (int) (duration(path) * 1000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The player reports the real length of each file (ffprobe), as a device would. */
    static void realLengths() {
        // The player's data source keeps the path in its private dataSource field; that file's
        // duration becomes the media length, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms(ReflectionHelpers.getField(ds, "dataSource")), 0));
    }

    /** Gives the metadata retriever the file's real length. */
    static void known(String path) {
        // Stored as a decimal string of milliseconds, e.g. "3000" for a 3 s file.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms(path));
    }

    /** The video's frame at the second. */
    static Bitmap frameAt(String video, double second) throws Exception {
        File png = File.createTempFile("frame", ".png");
        // -ss before -i seeks in the input, and -y lets ffmpeg overwrite the temp file, which
        // already exists empty.
        run("ffmpeg", "-v", "error", "-y", "-ss", "" + second, "-i", video, "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** The crop screen that `from` started (request 203): Crop, and its result handed back to `from`. */
    static void crop(Activity from) {
        IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        shadowOf(from).clearNextStartedActivities(); // the picker's and the crop screen's intents, listed there too
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Content child 1 is pressed as Crop; the cropper's result code and intent then go back to
        // `from`.
        content(cropper).getChildAt(1).performClick();
        shadowOf(from).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The menu's editor button: the image picker (request 100) gives a red 300x200 photo, cropped; the photo editor once it shows it. */
    static EditNewPhotoActivity openEditor() throws Exception {
        MenuActivity menu = startMenu();
        // Menu button 1 is the photo editor.
        tap(menu.menuButtonsLayout.getChildAt(1));
        IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked photo is written to the app's cache and returned as a file URI, as a picker's
        // result would carry it.
        File photo = photo(new File(menu.getCacheDir(), "pick.png"), Color.RED, 300, 200);
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(menu);
        EditNewPhotoActivity editor = next(menu, EditNewPhotoActivity.class);
        assertTrue(new File(editor.getIntent().getStringExtra("link")).isFile());
        // toolStrip is set once the editor has shown the photo, so it serves as the signal that
        // loading is done.
        waitFor("the photo", 10000, () -> editor.toolStrip != null);
        return editor;
    }

    /** The device's media store: an images table in SQLite, so the gallery's own queries run on it. */
    public static class Media extends ContentProvider {
        /**
         * Static, so tests can close it without finding the provider instance; onCreate replaces
         * it each time it runs.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so it is empty at each provider setup.
            db = SQLiteDatabase.create(null);
            // Only the columns that the gallery reads and addPhoto writes.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The URI is ignored: every query goes to the images table, with the caller's columns,
            // filter and order.
            return db.query("images", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("images", null, values);
            // notifyChange is what lets the gallery's content observers see new photos.
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo in the album, added to the media store. */
    static void addPhoto(String album, String name, int color, int date) throws Exception {
        // The width is 300 + 100 * date, so each date gives a distinct size: date 5 makes 800x300.
        File file = photo(new File(Environment.getExternalStorageDirectory(), album + "/" + name), color, 300 + 100 * date, 300);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, date);
        // The insert goes through the content resolver to the provider registered for MediaStore,
        // which is Media once gallery() has set it up.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** From the menu's slideshow button to the gallery, with photos red, green, blue (newest first) in Camera and one in Download. */
    static GalleryActivity gallery() throws Exception {
        // Registers Media under the media store's authority before any rows are added.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // i = 0, 1, 2 gets dates 5, 4, 3, so red is newest and comes first in the album.
        for (int i = 0; i < 3; i++) addPhoto("Camera", "p" + i + ".jpg", COLORS[i], 5 - i);
        addPhoto("Download", "d.png", Color.YELLOW, 1);
        MenuActivity menu = startMenu();
        tap(menu.menuButtonsLayout.getChildAt(0));
        GalleryActivity gallery = next(menu, GalleryActivity.class);
        // The adapter is set after a background query; two albums are expected, Camera and
        // Download.
        waitFor("the albums", 5000, () -> gallery.albumList.getAdapter() != null && gallery.albumList.getAdapter().getCount() == 2);
        assertEquals("Camera", ((AlbumItem) gallery.albumList.getAdapter().getItem(0)).name);
        gallery.albumList.performItemClick(null, 0, 0);
        waitFor("the album's photos", 5000, () -> gallery.photos.size() == 3);
        return gallery;
    }

    static void pick(GalleryActivity gallery, int... positions) {
        // The position doubles as the id, and a position may be passed more than once.
        for (int p : positions) gallery.photoGrid.performItemClick(null, p, p);
    }

    /** Picks the photos at the positions, then Next: the grid with their copies. */
    static GridChangeActivity grid(GalleryActivity gallery, int... positions) {
        pick(gallery, positions);
        // Top bar child 2 is Next; the grid is started only after the copies are made, hence the
        // wait.
        tap(((ViewGroup) content(gallery).getChildAt(0)).getChildAt(2));
        waitFor("the grid", 5000, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        return next(gallery, GridChangeActivity.class);
    }

    /** Menu → gallery (3 photos picked) → grid → make video → editor. */
    static EditVideoActivity fromGrid() throws Exception {
        GridChangeActivity grid = grid(gallery(), 0, 1, 2);
        content(grid).getChildAt(2).performClick();
        // Encoding three photos can take a while, so up to 60 s are allowed.
        waitFor("the video", 60000, () -> shadowOf(grid).peekNextStartedActivity() != null);
        return next(grid, EditVideoActivity.class);
    }

    /** The grid's work as GridChangeActivity does it (photos image0..3.jpg, 1 s each), the video kept outside the temp folder. */
    static EditVideoActivity editor() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // Four 640x640 solid frames, red, green, blue and yellow, written at the app's frame path
        // pattern.
        for (int i = 0; i < 4; i++) photo(new File(String.format(StoragePaths.getFramePattern(), i)), colors[i], 640, 640);
        String video = new File(Environment.getExternalStorageDirectory(), "slideshow.mp4").getPath();
        // One input frame per second from index 0, output at 15 fps, so four photos make a 4 s
        // MPEG-4 video.
        run("ffmpeg", "-v", "error", "-y", "-framerate", "1", "-start_number", "0", "-i", StoragePaths.getFramePattern(),
                "-r", "15", "-vcodec", "mpeg4", "-q:v", "1", "-pix_fmt", "yuv420p", video);
        // So the editor's metadata retriever reports the video's real length.
        known(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("KEY_LINK_VIDEO", video).putExtra("KEY_DURATION", 1f);
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** The menu (which copies the built-in frames and themes), then the editor. */
    static EditVideoActivity open() throws Exception {
        startMenu();
        // The copy runs in the background; this file appearing is the signal the test waits for.
        waitFor("the built-in frames and themes", 10000, () -> new File(StoragePaths.getAniThemeFile("theme3/music.mp3")).exists());
        return editor();
    }

    /** A theme folder: d1.png, d2.png (a blue band over the top 100 rows), its icon and a sine track. */
    static File theme(File dir, String name, int seconds) throws Exception {
        File folder = new File(dir, name);
        // Each 640x640 frame is blue with a transparent window from row 100 to the bottom (640 x
        // 540), which leaves the blue band in rows 0 to 99.
        for (int i = 1; i <= 2; i++) frame(new File(folder, "d" + i + ".png"), Color.BLUE, 640, 640, 0, 100, 640, 540);
        photo(new File(folder, "icon_" + name + ".png"), Color.CYAN, 120, 147);
        // sine=d=seconds makes a tone of that length, and known() records it for the retriever.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=d=" + seconds, new File(folder, "music.mp3").getPath());
        known(new File(folder, "music.mp3").getPath());
        return folder;
    }

    /** The editor bar's item whose click listener is of the type and, if given, names the file or theme. */
    static View item(ViewGroup bar, Class<?> type, String name) {
        return find(bar, v -> {
            View.OnClickListener l = shadowOf(v).getOnClickListener();
            // For image items, the name is compared to the file name of the listener's path; for
            // other items, to ThemeDownloadClickListener's themeLink.
            return type.isInstance(l) && (name == null || name.equals(l instanceof EditVideoImageClickListener
                    ? new File(((EditVideoImageClickListener) l).path).getName() : ((ThemeDownloadClickListener) l).themeLink));
        });
    }

    /** The save icon, then OK in the export dialog. */
    static void export(EditVideoActivity editor) {
        // The top bar's first group holds the save icon at child 0; the export dialog's child 3 is
        // OK.
        tap(((ViewGroup) editor.topBar.getChildAt(0)).getChildAt(0));
        tap(dialogRoot().getChildAt(3));
    }
}
