/*
 * Drives the photo editor end to end under Robolectric with native graphics on a 360x640 dp xhdpi
 * screen, so the canvas is 720 px wide. Each test reaches the editor through
 * TestSupport.openEditor, which picks and crops a red 300x200 photo from the menu. The tests then
 * work the views directly, or through listeners found by type with withListener. Downloads come
 * from a local content server built by catsPack, or from a stalling server that holds back half of
 * each answer; StoragePaths.serverUrl is the shared state switched between them and put back
 * afterwards. Background work is awaited with waitFor and drain, and the server is stopped after
 * every test.
 */
package com.vellevio;

import static com.vellevio.TestSupport.assertColor;
import static com.vellevio.TestSupport.content;
import static com.vellevio.TestSupport.dialogRoot;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.openEditor;
import static com.vellevio.TestSupport.photo;
import static com.vellevio.TestSupport.server;
import static com.vellevio.TestSupport.stalling;
import static com.vellevio.TestSupport.stopServer;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.touch;
import static com.vellevio.TestSupport.waitFor;
import static com.vellevio.TestSupport.withListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.sticker.EditablePhotoView;

import com.sun.net.httpserver.HttpServer;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** The new-photo editor (EditNewPhotoActivity): open, filters and overlay, stickers, sticker library, save, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {
    /**
     * Runs after every test, so the static server field is null again before the next test calls
     * catsPack.
     */
    @After
    public void tearDown() {
        stopServer();
    }

    /** Waits until the AsyncTasks started so far have delivered (they run one after another). */
    static void drain() {
        // A one-slot array, because the anonymous task can only change state through an
        // effectively final local; onPostExecute sets it on the main thread, which waitFor runs by
        // idling the looper.
        boolean[] done = {false};
        // execute() queues this empty task behind every task already started, so its result
        // arriving means theirs have arrived too.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) { return null; }
            protected void onPostExecute(Void v) { done[0] = true; }
        }.execute();
        waitFor("the tasks before", 10000, () -> done[0]);
    }

    /** Content server with one sticker pack "cats" (label "Cats"): icon and two stickers. */
    static void catsPack() throws Exception {
        // Each call makes a fresh temp folder laid out the way the server serves it:
        // stickers/<pack>/ holding the pack icon icon_style.png, the sticker images, and data.txt
        // with the label the editor shows.
        File folder = Files.createTempDirectory("content").toFile();
        File cats = new File(folder, "stickers/cats");
        photo(new File(cats, "icon_style.png"), Color.YELLOW, 64, 64);
        photo(new File(cats, "cat1.png"), Color.GREEN, 100, 100);
        photo(new File(cats, "cat2.png"), Color.CYAN, 100, 100);
        Files.write(new File(cats, "data.txt").toPath(), "Cats".getBytes());
        // server() also rewrites StoragePaths.serverUrl, so both the editor and the library fetch
        // from this folder.
        server(folder);
    }

    @Test
    public void thePickedPhotoOpensSizedToTheCanvas() throws Exception {
        EditNewPhotoActivity editor = openEditor();
        // No progress dialog is left once the editor shows the photo.
        assertNull(ProgressDialogHelper.dialog);
        // 300x200 on a 720 px wide screen: canvas 720x480, the photo in the GPU view
        assertEquals(720, editor.canvasLayout.getLayoutParams().width);
        // 300x200 scaled to the 720 px width is a factor of 720 / 300 = 2.4, so the height is 200
        // * 2.4 = 480.
        assertEquals(480, editor.canvasLayout.getLayoutParams().height);
        // Reads the GPU view's output with its filter applied; the point lies inside the 300x200
        // photo, and no filter is set yet, so it is still red.
        assertColor(Color.RED, editor.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(150, 100));

        // a missing photo and one that can't be decoded close the editor, with no dialog left
        Intent missing = new Intent(editor, EditNewPhotoActivity.class).putExtra("link", "/nowhere/x.jpg");
        // A path with no file finishes the activity during setup itself, with no wait needed.
        assertTrue(Robolectric.buildActivity(EditNewPhotoActivity.class, missing).setup().get().isFinishing());
        assertNull(ProgressDialogHelper.dialog);
        // Unlike the missing path, this file's failure only shows after the background load, hence
        // the waitFor below.
        File broken = File.createTempFile("broken", ".jpg");
        Files.write(broken.toPath(), "not a photo".getBytes());
        EditNewPhotoActivity bad = Robolectric.buildActivity(EditNewPhotoActivity.class,
                new Intent(editor, EditNewPhotoActivity.class).putExtra("link", broken.getPath())).setup().get();
        waitFor("the failed load", 10000, bad::isFinishing);
        assertNull(ProgressDialogHelper.dialog);
    }

    @Test
    public void filtersReachThePhotoAndTheOverlayShows() throws Exception {
        EditNewPhotoActivity editor = openEditor();
        // The panel starts hidden, and a tap through touch handling at (1, 1) does not open it;
        // only performClick does.
        tap(editor.effectButton);
        assertEquals(View.INVISIBLE, editor.effectPanel.getVisibility());
        editor.effectButton.performClick();
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());

        // strip: reset, 29 filters (SEPIA is the 20th), 25 overlays
        assertEquals(55, editor.effectStrip.getChildCount());
        // With reset at index 0 and the 29 filters at 1..29, index 20 is the 20th filter, and
        // index 30 (1 + 29) is the first overlay.
        editor.effectStrip.getChildAt(20).performClick();
        // Both must hold: the sepia filter in place and the progress dialog gone.
        waitFor("sepia", 10000, () -> editor.gpuImageView.getFilter() instanceof GPUImageSepiaFilter && ProgressDialogHelper.dialog == null);
        GPUImageSepiaFilter sepia = (GPUImageSepiaFilter) editor.gpuImageView.getFilter();
        assertEquals(1.6f, sepia.intensity, 0.001f);
        // The seek bar changes the intensity of the same filter object already installed, with no
        // new filter: 1.6 at first, 2.0 at progress 255.
        editor.intensitySeekBar.setProgress(255);
        assertEquals(2.0f, sepia.intensity, 0.001f);

        // two looks of the same kind each reach the view
        editor.effectStrip.getChildAt(7).performClick();
        // 1977 and Amaro are both GPUImageColorMatrixFilter, so the next wait compares instances
        // rather than classes.
        waitFor("1977", 10000, () -> editor.gpuImageView.getFilter() instanceof GPUImageColorMatrixFilter);
        GPUImageFilter look1977 = editor.gpuImageView.getFilter();
        editor.effectStrip.getChildAt(8).performClick();
        waitFor("amaro", 10000, () -> editor.gpuImageView.getFilter() != look1977 && ProgressDialogHelper.dialog == null);
        // The expected 1.15 at index 10 shows that the second look's matrix, not the first's, was
        // installed.
        assertEquals(1.15f, ((GPUImageColorMatrixFilter) editor.gpuImageView.getFilter()).colorMatrix[10], 0.001f);

        // an overlay over the photo, as see-through as the bar says
        editor.intensitySeekBar.setProgress(100);
        ((ViewGroup) editor.effectStrip.getChildAt(30)).getChildAt(0).performClick();
        // The overlay's clickable view is the first child of item 30. Its image goes to
        // backgroundView, whose alpha takes the progress set before the tap: 100 on the 0..255
        // scale.
        waitFor("the overlay", 10000, () -> editor.backgroundView.getDrawable() != null);
        assertEquals(100, editor.backgroundView.getImageAlpha());

        // reset takes both off
        withListener(editor.effectStrip, ResetFilterClickListener.class).performClick();
        // Reset brings back the exact GPUImageFilter class, since the looks used above are its
        // subclasses, and it clears the overlay too.
        waitFor("no filter", 10000, () -> editor.gpuImageView.getFilter().getClass() == GPUImageFilter.class);
        assertNull(editor.backgroundView.getDrawable());
    }

    @Test
    public void stickersAreListedDownloadedAddedEditedAndRemoved() throws Exception {
        // The server exists before openEditor, so the pack list the sticker button loads can
        // already reach it.
        catsPack();
        // A pack already on disk under the app's sticker folder, in the same layout the server
        // uses; the editor lists it beside the server's pack, two in all.
        File local = new File(StoragePaths.getStickerPath("mine"));
        photo(new File(local, "icon_style.png"), Color.MAGENTA, 64, 64);
        photo(new File(local, "dot.png"), Color.BLUE, 50, 50);
        Files.write(new File(local, "data.txt").toPath(), "Mine".getBytes());
        EditNewPhotoActivity editor = openEditor();
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.toolPanel.getVisibility());
        assertEquals(View.INVISIBLE, editor.effectPanel.getVisibility());
        // Packs come from a background load. The local pack is child 0 and the server's is child
        // 1, whose second view holds the label read from data.txt.
        waitFor("both packs", 10000, () -> editor.toolStrip.getChildCount() == 2);
        assertEquals("Cats", ((TextView) ((ViewGroup) editor.toolStrip.getChildAt(1)).getChildAt(1)).getText().toString());

        // the server's pack: its two stickers, each with a download badge
        withListener(editor.toolStrip.getChildAt(1), StyleIconClickListener.class).performClick();
        assertEquals(View.VISIBLE, editor.stickerPanel.getVisibility());
        waitFor("the pack's stickers", 10000, () -> editor.stickerStrip.getChildCount() == 2);
        // Each sticker item holds the image at child 1 and the download badge at child 2. A first
        // tap on a sticker not yet on disk downloads it into getStickerPath("cats") and hides the
        // badge, without adding it to the photo.
        ViewGroup item = (ViewGroup) editor.stickerStrip.getChildAt(0);
        View badge = item.getChildAt(2);
        item.getChildAt(1).performClick();
        File cat1 = new File(StoragePaths.getStickerPath("cats"), "cat1.png");
        waitFor("the download", 10000, () -> badge.getVisibility() == View.INVISIBLE);
        assertEquals(100, BitmapFactory.decodeFile(cat1.getPath()).getWidth());
        // stickerViews is static and shared by every editor instance, so it must be empty here for
        // get(0) below to be this test's sticker.
        assertTrue(EditNewPhotoActivity.stickerViews.isEmpty());

        // a download cancelled half way leaves no file and its badge, and says so
        CountDownLatch release = new CountDownLatch(1);
        // Saved so the content server's URL can be put back once the stalling server is done.
        String url = StoragePaths.serverUrl;
        // From here on, every request gets 100000 of 200000 bytes and then blocks until release
        // counts down.
        HttpServer slow = stalling(release);
        ViewGroup item2 = (ViewGroup) editor.stickerStrip.getChildAt(1);
        item2.getChildAt(1).performClick();
        File cat2 = new File(StoragePaths.getStickerPath("cats"), "cat2.png");
        // A length of exactly 100000 shows the first half is written and the download is stuck
        // mid-way.
        waitFor("part of the download", 10000, () -> cat2.length() == 100000);
        // The progress dialog is cancelled while the transfer is stuck, the looper handles the
        // cancel, and only then is the server let go.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        release.countDown();
        // Waits for both the file's removal and the dialog's close; drain then flushes queued task
        // results, so the cancel toast is the latest one.
        waitFor("the partial file to go", 10000, () -> !cat2.exists() && !ShadowDialog.getLatestDialog().isShowing());
        drain();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        // The cancelled sticker keeps its badge, since it is still not on disk.
        assertEquals(View.VISIBLE, item2.getChildAt(2).getVisibility());
        slow.stop(0);
        // Restores the content server's URL; stopping the stalling server alone would leave later
        // requests aimed at a closed port.
        StoragePaths.serverUrl = url;

        // now here: a tap adds it, centred on the 720x480 canvas
        item.getChildAt(1).performClick();
        // The second tap on the now-downloaded cat1 adds it; idle runs the posted work before the
        // view is read.
        idle();
        EditablePhotoView sticker = EditNewPhotoActivity.stickerViews.get(0);
        assertSame(editor.overlayLayer, sticker.getParent());
        assertEquals(View.VISIBLE, editor.adjustPanel.getVisibility());
        assertEquals(View.VISIBLE, editor.opacityPanel.getVisibility());
        float[] at = {0, 0};
        sticker.matrix.mapPoints(at);
        // Centred: (720 - 100) / 2 = 310 and (480 - 100) / 2 = 190, the 100x100 sticker's top-left
        // corner as mapped by its matrix.
        assertEquals(310, at[0], 0.01f);
        assertEquals(190, at[1], 0.01f);

        // drag, the arrow, rotate and zoom buttons, opacity
        touch(sticker, MotionEvent.ACTION_DOWN, 360, 240);
        touch(sticker, MotionEvent.ACTION_MOVE, 380, 250);
        touch(sticker, MotionEvent.ACTION_UP, 380, 250);
        // After the drag the corner is at 310 + 20 = 330 and 190 + 10 = 200; one tap on the right
        // arrow adds 3 px, giving 333, with y unchanged.
        tap(withListener(editor.adjustPanel, MoveRightTouchListener.class));
        float[] moved = {0, 0};
        sticker.matrix.mapPoints(moved);
        assertEquals(333, moved[0], 0.01f);
        assertEquals(200, moved[1], 0.01f);
        // Rotate adds 5 degrees and zoom scales by 1.02; atan2(v[3], v[0]) and hypot(v[0], v[3])
        // read the angle and the scale back out of the matrix's first column.
        withListener(editor.adjustPanel, RotateRightClickListener.class).performClick();
        withListener(editor.adjustPanel, ZoomInStepClickListener.class).performClick();
        float[] v = new float[9];
        sticker.matrix.getValues(v);
        assertEquals(5.0, Math.toDegrees(Math.atan2(v[3], v[0])), 0.01);
        assertEquals(1.02, Math.hypot(v[0], v[3]), 0.001);
        // Progress 40 becomes view alpha 0.4.
        editor.opacitySeekBar.setProgress(40);
        assertEquals(0.4f, sticker.getAlpha(), 0.001f);

        // a tap beside it reaches the canvas, which ends editing; the delete button removes it
        tap(editor.canvasLayout);
        // tap() touches the canvas at (1, 1), outside the sticker, and that hides the adjust
        // panel.
        assertEquals(View.INVISIBLE, editor.adjustPanel.getVisibility());
        // The sticker is tapped again to select it, then pressed at its mapped top-left corner,
        // where the delete button acts. The press alone removes it from overlayLayer and from
        // stickerViews.
        touch(sticker, MotionEvent.ACTION_DOWN, 360, 240);
        touch(sticker, MotionEvent.ACTION_UP, 360, 240);
        float[] corner = {0, 0};
        sticker.matrix.mapPoints(corner);
        touch(sticker, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertNull(sticker.getParent());
        assertTrue(EditNewPhotoActivity.stickerViews.isEmpty());

        // back to the packs; the local pack lists its sticker with no badge
        withListener(editor.stickerPanel, ToggleViewsListener.class).performClick();
        // Toggling away from the sticker panel shows the pack bar again; the local pack is its
        // child 0.
        assertEquals(View.INVISIBLE, editor.stickerPanel.getVisibility());
        assertEquals(View.VISIBLE, editor.toolBar.getVisibility());
        withListener(editor.toolStrip.getChildAt(0), StyleIconClickListener.class).performClick();
        // drain waits for the local pack's sticker list to load before it is counted.
        drain();
        assertEquals(1, editor.stickerStrip.getChildCount());
        // A local sticker item has two children and no badge, against three for the server's
        // items.
        assertEquals(2, ((ViewGroup) editor.stickerStrip.getChildAt(0)).getChildCount());

        // its 50x50 sticker, smaller than the delete button's reach, drags from its centre
        withListener(editor.stickerStrip, PhotoDownloadClickListener.class).performClick();
        idle();
        // Added at once with no download, centred at (720 - 50) / 2 = 335 and (480 - 50) / 2 =
        // 215.
        EditablePhotoView dot = EditNewPhotoActivity.stickerViews.get(0);
        touch(dot, MotionEvent.ACTION_DOWN, 360, 240);
        touch(dot, MotionEvent.ACTION_MOVE, 380, 250);
        touch(dot, MotionEvent.ACTION_UP, 380, 250);
        assertSame(editor.overlayLayer, dot.getParent());
        float[] dragged = {0, 0};
        dot.matrix.mapPoints(dragged);
        // 335 + 20 = 355 and 215 + 10 = 225. Pressed at its centre (360, 240), the 50x50 sticker
        // is dragged, not deleted, and it stays in overlayLayer.
        assertEquals(355, dragged[0], 0.01f);
        assertEquals(225, dragged[1], 0.01f);
    }

    @Test
    public void theLibraryDownloadsAPackThatTheEditorThenUses() throws Exception {
        catsPack();
        EditNewPhotoActivity editor = openEditor();
        editor.stickerButton.performClick();
        // More starts ThemeLibrarySticker for a result. Robolectric only records that start, so
        // the test builds the library itself from the recorded intent.
        withListener(editor.toolBar, MoreButtonClickListener.class).performClick();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditNewPhotoActivity.stickerLibraryRequestCode, open.requestCode);
        ThemeLibrarySticker library = Robolectric.buildActivity(ThemeLibrarySticker.class, open.intent).setup().get();
        // The library fills its list from the server in the background; the list view is the
        // content root's second child.
        waitFor("the pack list", 10000, () -> library.stickers.size() == 1);
        ListView list = (ListView) content(library).getChildAt(1);
        assertEquals("Cats", library.stickers.get(0).subtitle);

        // Back half way through cancels it: the partial zip goes, nothing is installed, the pack stays listed
        CountDownLatch release = new CountDownLatch(1);
        String url = StoragePaths.serverUrl;
        HttpServer slow = stalling(release);
        // Tapping the only row starts the zip download into getStickerDir()/cats.zip, which the
        // stalling server holds at 100000 bytes.
        list.performItemClick(null, 0, 0);
        File zip = new File(StoragePaths.getStickerDir(), "cats.zip");
        waitFor("part of the pack", 10000, () -> zip.length() == 100000);
        // The steps: cancel, let the looper handle it, release the server, flush task results.
        // After that the zip must be gone and no pack folder unpacked.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        release.countDown();
        drain();
        assertFalse(zip.exists());
        assertFalse(new File(StoragePaths.getStickerPath("cats")).exists());
        // The pack stays listed, so it can be tried again.
        assertEquals(1, library.stickers.size());
        slow.stop(0);
        StoragePaths.serverUrl = url;

        // With the content server back, the same row downloads the whole zip, unpacks it into the
        // pack folder and deletes the zip; the row leaves the list once the pack is installed.
        list.performItemClick(null, 0, 0);
        waitFor("the pack", 10000, () -> library.stickers.isEmpty());
        File pack = new File(StoragePaths.getStickerPath("cats"));
        assertTrue(new File(pack, "icon_style.png").isFile());
        assertTrue(new File(pack, "cat2.png").isFile());
        assertEquals("Cats", new String(Files.readAllBytes(new File(pack, "data.txt").toPath())));
        assertFalse(new File(StoragePaths.getStickerDir(), "cats.zip").exists());

        // back in the editor: the pack is listed once, from the sticker folder, and its stickers add
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        // Even a cancelled result makes the editor reload its packs, and drain lets that load
        // finish. The pack is both on disk and on the server, yet it is listed once.
        drain();
        assertEquals(1, editor.toolStrip.getChildCount());
        withListener(editor.toolStrip, StyleIconClickListener.class).performClick();
        drain();
        assertEquals(2, editor.stickerStrip.getChildCount());
        withListener(editor.stickerStrip, PhotoDownloadClickListener.class).performClick();
        // The pack's stickers are now local, so one click adds one straight to overlayLayer with
        // no download.
        assertEquals(1, editor.overlayLayer.getChildCount());
    }

    @Test
    public void saveOpensTheViewerUnlessTheSaveFailsAndBackAsksFirst() throws Exception {
        EditNewPhotoActivity editor = openEditor();
        // The save button is found anywhere in the window by its CaptureClickListener; its parent
        // bar holds the back icon at child 1.
        View save = withListener(editor.getWindow().getDecorView(), CaptureClickListener.class);

        // a folder where the photo would go: the save fails and no viewer opens
        File blocked = new File(StoragePaths.getPhotoCollageDir(), new File(editor.photoPath).getName());
        // A directory in the collage folder carrying the photo's file name. The save that follows
        // fails and opens no viewer, and the directory is removed before the next try.
        assertTrue(blocked.mkdirs());
        save.performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the save attempt.
        waitFor("the failed save", 10000, () -> !saving.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(blocked.delete());

        save.performClick();
        // peek leaves the intent in place, so next() can take it and build SaveActivity from it.
        waitFor("the saved photo", 10000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        com.vellevio.collagephoto.SaveActivity viewer = next(editor, com.vellevio.collagephoto.SaveActivity.class);
        File saved = new File(viewer.getIntent().getStringExtra("linksave"));
        assertEquals(StoragePaths.getPhotoCollageDir(), saved.getParent());
        // The file lands in the collage folder with a name ending in edit_photo.jpg, at the
        // 720x480 canvas size, and no file with the photo's own name is left there.
        assertTrue(saved.getName().endsWith("edit_photo.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(720, photo.getWidth());
        assertEquals(480, photo.getHeight());
        assertColor(Color.RED, photo.getPixel(360, 240));
        assertFalse(new File(StoragePaths.getPhotoCollageDir(), new File(editor.photoPath).getName()).exists());

        // back (the key, the top bar's icon) asks first: cancel stays, OK leaves
        editor.onBackPressed();
        // onBackPressed shows the confirm dialog; in layout_root_dialog, child 2 cancels and child
        // 3 confirms.
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(dialogRoot().getChildAt(2));
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        ((ViewGroup) save.getParent()).getChildAt(1).performClick();
        // The top bar's back icon, beside the save button, raises the same dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(dialogRoot().getChildAt(3));
        assertTrue(editor.isFinishing());
    }
}
