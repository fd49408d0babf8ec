/*
 * Robolectric tests that drive the collage screens through real views and clicks, with native
 * graphics so drawn pixels can be read back. Test photos and frames are written to temporary
 * folders and handed to server. waitFor polls until background work shows up on screen or on disk.
 * Colours are compared after near rounds each channel to 0 or 255, so antialiasing and compression
 * noise do not matter.
 */
package com.vellevio;

import static com.vellevio.TestSupport.crop;
import static com.vellevio.TestSupport.find;
import static com.vellevio.TestSupport.frame;
import static com.vellevio.TestSupport.halves;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.photo;
import static com.vellevio.TestSupport.server;
import static com.vellevio.TestSupport.stalling;
import static com.vellevio.TestSupport.startMenu;
import static com.vellevio.TestSupport.stopServer;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.touch;
import static com.vellevio.TestSupport.waitFor;
import static com.vellevio.TestSupport.withListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.collagephoto.ImageTransformView;
import com.vellevio.collagephoto.MainMagazineActivity;
import com.vellevio.model.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** The collage path from the menu: frame styles, a style's frames, the photo under a frame, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CollageTest {

    /**
     * JUnit runs this after every test, including failed ones, so no server from one test is left
     * for the next.
     */
    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void stylesAndFramesFromTheServerAreListedDownloadedAndOpened() throws Exception {
        File content = Files.createTempDirectory("collage").toFile();
        photo(new File(content, "styles/grid_icon.jpg"), Color.YELLOW, 120, 60);
        File frame = frame(new File(content, "frames/grid/grid1.png"), Color.YELLOW, 300, 300, 30, 30, 240, 240);
        photo(new File(content, "frames/grid/icon_grid1.png"), Color.MAGENTA, 60, 60);
        server(content);

        // the default style first, then the server's, whose icon is cached with its _ts record
        ListStyleFrameActivity styles = openStyles();
        File record = new File(StoragePaths.getStyleIconDir(), "grid_icon._ts");
        // The style icon check below needs both conditions: the record written, and two styles
        // listed (the default one plus the server's).
        waitFor("the server's style", 10000, () -> record.exists() && ListStyleFrameActivity.frameAdapter.getCount() == 2);
        assertTrue(new File(StoragePaths.getStyleIconDir(), "grid_icon.jpg").exists());
        // The record joins the style name, the list URL and the icon's file name with "::".
        assertEquals("grid::" + StoragePaths.getAllThemeListUrl() + "::grid_icon.jpg", FileUtil.readTextFile(styles, record.getPath()));

        // the default style lists the bundled frames
        cellImage(styles, 0).performClick();
        ListFrameActivity videoFrames = next(styles, ListFrameActivity.class);
        assertEquals("bother1.png", videoFrames.frameItems.get(0).name);
        assertEquals(3, videoFrames.frameItems.size());

        cellImage(styles, 1).performClick();
        ListFrameActivity frames = next(styles, ListFrameActivity.class);
        assertEquals("grid", frames.getIntent().getStringExtra("style"));
        // The wait also requires the cell's thumbnail, so the click below acts on a cell that has
        // been drawn.
        waitFor("the server's frame", 10000, () -> ListFrameActivity.frameAdapter.getCount() == 1
                && FileUtil.toBitmap(cellImage(frames, 0)) != null);
        File file = new File(StoragePaths.getBorderThemeFile("grid1.png"));
        File icon = new File(StoragePaths.getBorderThemeFile("icon_grid1.png"));

        // a download cancelled half way leaves no file behind
        CountDownLatch release = new CountDownLatch(1);
        // serverUrl is kept here and put back once the stalled server has stopped.
        String url = StoragePaths.serverUrl;
        HttpServer slow = stalling(release);
        cellImage(frames, 0).performClick();
        // The cancel is sent only once exactly 100000 bytes have been written, so it lands in the
        // middle of the download.
        waitFor("part of the download", 10000, () -> file.length() == 100000);
        ((View) DownloadDialog.cancelText.getParent()).performClick();
        idle();
        // The latch is released only after the cancel has been handled; after that, the partial
        // frame file must go and the icon must never appear.
        release.countDown();
        waitFor("the partial file to go", 10000, () -> !file.exists());
        assertTrue(!icon.exists());
        slow.stop(0);

        StoragePaths.serverUrl = url;
        cellImage(frames, 0).performClick();
        // Success shows as the cancel label reading "OK Completed"; contentEquals compares against
        // the label's CharSequence.
        waitFor("the download", 10000, () -> "OK Completed".contentEquals(DownloadDialog.cancelText.getText()));
        // The same length as the served frame means the whole file arrived.
        assertEquals(frame.length(), file.length());
        assertTrue(icon.exists());
        // closing the dialog refreshes the list: the cell has lost its progress and download mark
        ((View) DownloadDialog.cancelText.getParent()).performClick();
        idle();
        // After the refresh, the cell's container holds only its image.
        assertEquals(1, ((ViewGroup) cellImage(frames, 0).getParent()).getChildCount());

        cellImage(frames, 0).performClick();
        MainMagazineActivity editor = next(frames, MainMagazineActivity.class);
        // The editor receives the downloaded frame's path and the chosen style.
        assertEquals(file.getPath(), editor.getIntent().getStringExtra("current_index_frame"));
        assertEquals("grid", editor.getIntent().getStringExtra("style"));

        // a later visit lists the server's style from its record, and the server has nothing new
        Robolectric.buildActivity(ListStyleFrameActivity.class).setup();
        waitFor("the style list", 10000, () -> "No New Item!".equals(ShadowToast.getTextOfLatestToast()));
        // Still two styles: the default one plus the server's, read back from its record.
        assertEquals(2, ListStyleFrameActivity.frameAdapter.getCount());

        // a record left empty by an interrupted write is dropped, and the server's list brings the style back
        Files.write(record.toPath(), new byte[0]);
        Robolectric.buildActivity(ListStyleFrameActivity.class).setup();
        waitFor("the style again", 10000, () -> ListStyleFrameActivity.frameAdapter.getCount() == 2 && record.length() > 0);
        assertEquals("grid::" + StoragePaths.getAllThemeListUrl() + "::grid_icon.jpg", FileUtil.readTextFile(styles, record.getPath()));
    }

    @Test
    public void thePhotoUnderTheFrameMovesScalesRotatesAndChanges() throws Exception {
        MainMagazineActivity editor = editorWithPhoto(Color.RED, Color.BLUE);
        FrameLayout root = editor.findViewById(R.id.layoutRoot);
        // the options bar leaves the title bar's back and save buttons free
        assertTrue(root.getChildAt(2).getTop() >= root.getChildAt(0).getBottom());

        // the photo (1200 px, red left half) is centred at (228, 228) of the 360 px view
        ImageTransformView photo = (ImageTransformView) editor.frame1.getChildAt(0);
        // Before the drag the red-blue boundary is at x 228, so x 258 lies in the blue half.
        assertEquals(Color.BLUE, colour(photo, 258, 100));
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 120, 110);
        touch(photo, MotionEvent.ACTION_MOVE, 140, 120);
        touch(photo, MotionEvent.ACTION_UP, 140, 120);
        // The drag moved the photo 40 px right and 20 px down, so the boundary went from x 228 to
        // 268: 258 is now red and 278 is still blue.
        assertEquals(Color.RED, colour(photo, 258, 100));
        assertEquals(Color.BLUE, colour(photo, 278, 100));

        // fingers 100 px apart closing to 25 px scale it to a quarter: 300 px around (268, 248)
        touch(photo, MotionEvent.ACTION_DOWN, 218, 248);
        // The second finger's index, 1, is shifted into the pointer-index bits of the action.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 218, 248, 318, 248);
        touch(photo, MotionEvent.ACTION_MOVE, 230, 248, 306, 248);
        touch(photo, MotionEvent.ACTION_MOVE, 243, 248, 293, 248);
        // The finger gap goes 100, 76, 50, 25 while its midpoint stays at x 268.
        touch(photo, MotionEvent.ACTION_MOVE, 255.5f, 248, 280.5f, 248);
        // After the quarter scale the 300 px photo spans x 118 to 418 around 268, so 128 is in its
        // red left half and 108 is outside it, where nothing is drawn.
        assertEquals(Color.RED, colour(photo, 128, 248));
        assertEquals(0, colour(photo, 108, 248));
        // then turning them a quarter clockwise turns the photo with them: red on top
        for (int degrees = 30; degrees <= 90; degrees += 30) {
            // Each step keeps the fingers 12.5 px either side of (268, 248) and turns them to 30,
            // 60 and then 90 degrees; at 90 degrees the first finger is straight above the centre.
            float dx = (float) (12.5 * Math.cos(Math.toRadians(degrees))), dy = (float) (12.5 * Math.sin(Math.toRadians(degrees)));
            touch(photo, MotionEvent.ACTION_MOVE, 268 - dx, 248 - dy, 268 + dx, 248 + dy);
        }
        // The red half now lies above the centre and the blue half below: y 173 and 323 are 75 px
        // from 248, inside the 150 px half height.
        assertEquals(Color.RED, colour(photo, 268, 173));
        assertEquals(Color.BLUE, colour(photo, 268, 323));

        // the frame strip changes the frame; the photo stays
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) root.getChildAt(2)).getChildAt(1)).getChildAt(0);
        strip = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // Strip cells are clicked in order until the current frame is bother2; the wait that
        // follows lets the photo come back under the new frame.
        for (int i = 0; !MainMagazineActivity.currentFramePath.endsWith("/bother2.png"); i++) {
            ((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
        }
        waitFor("the photo again", 10000, () -> editor.frame1.getChildCount() == 1);
        assertEquals(Color.RED, colour((ImageTransformView) editor.frame1.getChildAt(0), 200, 100));

        // the change-photo button picks another photo
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();
        pickAndCrop(editor, Color.GREEN, Color.GREEN);
        ImageTransformView green = (ImageTransformView) editor.frame1.getChildAt(0);
        assertEquals(Color.GREEN, colour(green, 200, 100));
        // and so does a tap on the photo
        tap(green, 50, 50);
        pickAndCrop(editor, Color.BLUE, Color.BLUE);
        assertEquals(Color.BLUE, colour((ImageTransformView) editor.frame1.getChildAt(0), 200, 100));

        // a photo that no longer decodes (its cropped copy emptied) is reported, and the loading dialog goes
        Files.write(new File(((ImageTransformView) editor.frame1.getChildAt(0)).getStream().getPath()).toPath(), new byte[0]);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        waitFor("the report", 10000, () -> "Can't select picture".equals(ShadowToast.getTextOfLatestToast()));
        // A null ProgressDialogHelper.dialog means the loading dialog was dismissed after the
        // failure.
        assertTrue(ProgressDialogHelper.dialog == null);
    }

    @Test
    public void theCollageIsSavedShownAndShared() throws Exception {
        MainMagazineActivity editor = editorWithPhoto(Color.GREEN, Color.GREEN);
        FrameLayout title = (FrameLayout) ((ViewGroup) editor.findViewById(R.id.layoutRoot)).getChildAt(0);
        // The title bar's second child is save; its first, clicked at the end, is back.
        title.getChildAt(1).performClick();
        waitFor("the saved collage", 10000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        com.vellevio.collagephoto.SaveActivity viewer = next(editor, com.vellevio.collagephoto.SaveActivity.class);
        File saved = new File(viewer.getIntent().getStringExtra("linksave"));
        assertEquals(StoragePaths.getPhotoCollageDir(), saved.getParent());
        Bitmap collage = BitmapLoader2.decodeFile(saved.getPath());
        // 360 px is the full view width at 360dp with mdpi.
        assertEquals(360, collage.getWidth());
        assertEquals(Color.GREEN, near(collage.getPixel(180, 180)));
        assertEquals(Color.RED, near(collage.getPixel(10, 180))); // bother1's dark red border
        // The viewer has finished loading once an ImageView shows a 360 px wide bitmap.
        waitFor("the preview", 10000, () -> find(viewer.getWindow().getDecorView(),
                v -> v instanceof ImageView && FileUtil.toBitmap((ImageView) v) != null && v.getWidth() == 360) != null);

        // share sends the file; home goes to the menu; close finishes
        ViewGroup bar = bar(viewer);
        bar.getChildAt(0).performClick();
        assertEquals(saved.getPath(), shared(viewer));
        bar.getChildAt(1).performClick();
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK means going home drops the screens that lead to it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The close control is the clickable ImageView outside the share and home bar.
        find(viewer.getWindow().getDecorView(), v -> v instanceof ImageView && v.getParent() != bar && v.hasOnClickListeners()).performClick();
        assertTrue(viewer.isFinishing());

        // a photo given by Uri is shared from a copy
        File photo = photo(new File(Files.createTempDirectory("pic").toFile(), "p.png"), Color.CYAN, 80, 60);
        // This time linksave carries a Uri string instead of a plain path.
        com.vellevio.collagephoto.SaveActivity other = Robolectric.buildActivity(com.vellevio.collagephoto.SaveActivity.class,
                new Intent().putExtra("linksave", Uri.fromFile(photo).toString())).setup().get();
        waitFor("the preview", 10000, () -> ProgressDialogHelper.dialog == null);
        bar(other).getChildAt(0).performClick();
        waitFor("the share", 10000, () -> shadowOf(other).peekNextStartedActivity() != null);
        File copy = new File(shared(other));
        assertEquals(StoragePaths.getPhotoCollageDir(), copy.getParent());
        // The copy keeps the photo's 80 px width, so it was not resized.
        assertEquals(80, BitmapLoader2.decodeFile(copy.getPath()).getWidth());

        // The title bar's first child is back, which finishes the editor.
        title.getChildAt(0).performClick();
        assertTrue(editor.isFinishing());
    }

    /** The path of the file that the activity's share chooser sends. */
    static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser that wraps an ACTION_SEND carrying the stream Uri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri must come from the app's provider authority, not be a bare file Uri.
        assertEquals(activity.getString(R.string.file_provider_authority), uri.getAuthority());
        // Drops the "/root" prefix that comes before the absolute path in the Uri:
        // "/root/data/x.jpg" gives "/data/x.jpg".
        return uri.getPath().substring("/root".length());
    }

    /** The viewer's bar of two buttons: share, home. */
    static ViewGroup bar(Activity viewer) {
        // The first ViewGroup found with exactly two children, both clickable, is taken as the
        // bar.
        return (ViewGroup) find(viewer.getWindow().getDecorView(), v -> v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 2
                && ((ViewGroup) v).getChildAt(0).hasOnClickListeners() && ((ViewGroup) v).getChildAt(1).hasOnClickListeners());
    }

    /** From the menu's collage button to the style list. */
    static ListStyleFrameActivity openStyles() {
        MenuActivity menu = startMenu();
        // The tap at (5, 5) lands inside the view that carries the menu's ImageScaleTouchListener.
        tap(withListener(menu.getWindow().getDecorView(), ImageScaleTouchListener.class), 5, 5);
        return next(menu, ListStyleFrameActivity.class);
    }

    /** Menu → the default style → the bundled frame bother1 (yellow border) → the editor, with a photo of two halves. */
    static MainMagazineActivity editorWithPhoto(int left, int right) throws Exception {
        server(Files.createTempDirectory("empty").toFile());
        ListStyleFrameActivity styles = openStyles();
        // The test waits for icon_bother3.png on disk before it opens the default style.
        waitFor("the bundled frames", 10000, () -> new File(StoragePaths.getBorderThemeFile("icon_bother3.png")).exists());
        cellImage(styles, 0).performClick();
        ListFrameActivity frames = next(styles, ListFrameActivity.class);
        cellImage(frames, 0).performClick();
        MainMagazineActivity editor = next(frames, MainMagazineActivity.class);
        pickAndCrop(editor, left, right);
        return editor;
    }

    /** Answers the editor's gallery request with a 400 px photo and crops it. */
    static void pickAndCrop(MainMagazineActivity editor, int left, int right) throws Exception {
        // The view under the frame before the pick is kept, so the wait can tell when a new photo
        // view replaces it.
        View before = editor.frame1.getChildAt(0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        File file = halves(new File(Files.createTempDirectory("photo").toFile(), "photo.png"), left, right, 400, 400);
        // The result is a file Uri for a 400 px photo whose halves have the given colours.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        crop(editor);
        // Done when frame1 holds one new view, no loading dialog is shown, and the frame image in
        // its sibling has a drawable.
        waitFor("the photo under the frame", 10000, () -> editor.frame1.getChildCount() == 1
                && editor.frame1.getChildAt(0) != before && ProgressDialogHelper.dialog == null
                && ((ImageView) ((ViewGroup) editor.frame1.getParent().getParent()).getChildAt(1)).getDrawable() != null);
    }

    static ImageView cellImage(Activity activity, int position) {
        GridView grid = (GridView) find(activity.getWindow().getDecorView(), v -> v instanceof GridView);
        // idle lets any pending layout run first, so the grid has children for its cells.
        idle();
        // A GridView has children only for visible cells, so the position is made relative to the
        // first visible one.
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getChildAt(position - grid.getFirstVisiblePosition())).getChildAt(0);
        return (ImageView) cell.getChildAt(0);
    }

    /** The colour the view draws at (x, y), each channel rounded to 0 or 255, or 0 where it draws nothing. */
    static int colour(View view, int x, int y) {
        return near(BitmapLoader2.captureView(view).getPixel(x, y));
    }

    static int near(int pixel) {
        // Mostly transparent pixels give 0, which differs from black: rgb(0, 0, 0) has alpha 255.
        if (Color.alpha(pixel) < 128) return 0;
        // For example, (200, 90, 140) rounds to (255, 0, 255); exactly 128 rounds down to 0.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
