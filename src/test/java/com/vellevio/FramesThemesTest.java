/*
 * Robolectric tests of EditVideoActivity's frame bar (themeList) and theme bar (animList), the
 * ThemeActivity and ThemeAniActivity libraries, and video export with a frame, a theme or both.
 * Server content is built under external storage "server" and served by server(content). Frames go
 * in frames/video_frame, and themes are zipped by serverTheme into themes/<name>.ip. breakTheme
 * swaps in a truncated package so a failed download can be checked, and returns the good bytes for
 * the test to write back. frameOf waits for the save screen and returns the exported video's frame
 * at 1.5 s, which the export tests check pixel by pixel. realLengths runs before each test and
 * stopServer after it, so no server outlives its test.
 */
package com.vellevio;

import static com.vellevio.TestSupport.assertColor;
import static com.vellevio.TestSupport.back;
import static com.vellevio.TestSupport.duration;
import static com.vellevio.TestSupport.export;
import static com.vellevio.TestSupport.frame;
import static com.vellevio.TestSupport.frameAt;
import static com.vellevio.TestSupport.fromGrid;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.item;
import static com.vellevio.TestSupport.open;
import static com.vellevio.TestSupport.photo;
import static com.vellevio.TestSupport.realLengths;
import static com.vellevio.TestSupport.run;
import static com.vellevio.TestSupport.server;
import static com.vellevio.TestSupport.started;
import static com.vellevio.TestSupport.stopServer;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.theme;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellevio.model.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The editor's frame and theme bars, their libraries, export with frame and theme (issue 5). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FramesThemesTest {
    /**
     * This is the root that server(content) serves; paths under it mirror the server's layout.
     */
    File content = new File(Environment.getExternalStorageDirectory(), "server");

    @Before
    public void setUp() {
        realLengths();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** The server's themes/<name>.ip: a zip with the theme's folder at its top. */
    void serverTheme(String name) throws Exception {
        // The theme is built under "made" so the package can be zipped from it. The entries get
        // the name as prefix, so unpacking yields the theme's own folder.
        File folder = theme(new File(Environment.getExternalStorageDirectory(), "made"), name, 3);
        new File(content, "themes").mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(content, "themes/" + name + ".ip")))) {
            for (File f : folder.listFiles()) {
                // Each file of the theme folder becomes one entry, written in the order listFiles
                // gives.
                zip.putNextEntry(new ZipEntry(name + "/" + f.getName()));
                Files.copy(f.toPath(), zip);
            }
        }
    }

    /** Cuts the server's package short inside its music, after d1.png; returns the whole package. */
    byte[] breakTheme(String name) throws Exception {
        File ip = new File(content, "themes/" + name + ".ip");
        byte[] whole = Files.readAllBytes(ip.toPath());
        ByteArrayOutputStream broken = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(broken)) {
            // Only d1.png and then music.mp3 go in, so the music is the last data in the zip.
            for (String file : new String[] {"d1.png", "music.mp3"}) {
                zip.putNextEntry(new ZipEntry(name + "/" + file));
                Files.copy(new File(Environment.getExternalStorageDirectory(), "made/" + name + "/" + file).toPath(), zip);
            }
        }
        // Dropping the last 1000 bytes removes the zip's closing directory and the tail of
        // music.mp3, so the download can fetch the file but not unpack it whole.
        Files.write(ip.toPath(), Arrays.copyOf(broken.toByteArray(), broken.size() - 1000));
        return whole;
    }

    static FrameLayout.LayoutParams window(EditVideoActivity editor) {
        // The preview video's margins and size are the frame's window as laid out on screen.
        return (FrameLayout.LayoutParams) editor.previewVideo.getLayoutParams();
    }

    static void assertPlaying(EditVideoActivity editor, String theme) {
        // The theme counts as playing once a frame drawable is shown, imageSet points at the theme
        // folder, musicPath at its music.mp3, and the media player runs.
        waitFor("the theme's frames", 10000, () -> editor.previewImage != null && editor.previewImage.getDrawable() != null);
        assertEquals(StoragePaths.getAniThemeFile(theme), EditVideoActivity.project.imageSet.text);
        assertEquals(StoragePaths.getAniThemeFile(theme + "/music.mp3"), EditVideoActivity.project.musicPath);
        assertTrue(editor.mediaPlayer.isPlaying());
    }

    @Test
    public void localFramesShowOverThePreviewAndNoneTakesThemOff() throws Exception {
        EditVideoActivity editor = fromGrid();
        // Menu child 2 opens the frame bar, which lists 5 local cells.
        tap(editor.menuLayout.getChildAt(2));
        assertEquals(View.VISIBLE, editor.themeBar.getVisibility());
        assertEquals(5, editor.themeList.getChildCount());
        // The cell is clicked only after its icon has loaded asynchronously.
        waitFor("the frame icons", 5000, () -> ((ImageView) item(editor.themeList, EditVideoImageClickListener.class, "bother2.png")).getDrawable() != null);
        item(editor.themeList, EditVideoImageClickListener.class, "bother2.png").performClick();
        // The chosen frame is the one child added over the preview.
        assertEquals(1, editor.previewFrame.getChildCount());
        assertEquals(2, EditVideoActivity.project.imageItem.frameNumber);
        int w = EditVideoActivity.screenWidth;
        // bother2's window is 64,64 with size 512 out of 640, scaled to the screen. At w = 720
        // that gives 72, 72, 576, 576.
        assertEquals(Arrays.asList(w * 64 / 640, w * 64 / 640, w * 512 / 640, w * 512 / 640),
                Arrays.asList(window(editor).leftMargin, window(editor).topMargin, window(editor).width, window(editor).height));
        ((ViewGroup) editor.themeList.getChildAt(0)).getChildAt(0).performClick();
        // Cell 0 is "none": it removes the frame view, clears imageItem and restores the
        // full-width preview.
        assertEquals(0, editor.previewFrame.getChildCount());
        assertNull(EditVideoActivity.project.imageItem);
        assertEquals(w, window(editor).width);
    }

    /** A server frame 400x300 with a 300x200 window at (50,40), and its icon; `junk` bytes after the PNG slow its download. */
    static void serverFrame(File dir, String name, int junk) throws Exception {
        // The zero bytes appended after the PNG only lengthen the file. At 20 << 20 (20 MiB) for
        // bother8, that download is still running when it is cancelled.
        Files.write(frame(new File(dir, name), Color.MAGENTA, 400, 300, 50, 40, 300, 200).toPath(), new byte[junk], StandardOpenOption.APPEND);
        photo(new File(dir, "icon_" + name), Color.MAGENTA, 100, 100);
    }

    @Test
    public void frameLibraryDownloadsAFrameAndTheBarListsIt() throws Exception {
        File frames = new File(content, "frames/video_frame");
        serverFrame(frames, "bother7.png", 0);
        serverFrame(frames, "bother8.png", 20 << 20);
        server(content);
        EditVideoActivity editor = open();
        ((ViewGroup) editor.themeList.getChildAt(editor.themeList.getChildCount() - 1)).getChildAt(0).performClick();
        // The bar's last cell opens the frame library.
        ThemeActivity library = started(editor, ThemeActivity.class, 3);
        waitFor("the server's frames", 5000, () -> library.themes.size() == 2);

        // Row 0 is the first frame the server lists; its thumb is the clickable view inside
        // layout_item.
        ImageView thumb = (ImageView) ((ViewGroup) ThemeActivity.themeAdapter.getView(0, null, library.gridView).findViewById(R.id.layout_item)).getChildAt(0);
        waitFor("the thumbnail", 5000, () -> thumb.getDrawable() != null);
        thumb.performClick();
        waitFor("the download", 10000, () -> "OK Completed".equals(DownloadDialog.cancelText.getText().toString()));
        // Once bother7 is downloaded, the library lists only bother8.
        assertEquals(Arrays.asList("bother8.png"), Arrays.asList(library.themes.get(0).name));
        // Downloading writes the window as width:height:left:top, here 300:200:50:40 from
        // serverFrame.
        assertEquals("300.0:200.0:50.0:40.0", FileUtil.readTextFile(library, StoragePaths.getBorderThemeFile("icon_bother7_tst")));
        ((View) DownloadDialog.cancelText.getParent()).performClick();

        // Cancelled at once, the partial frame and its icon are deleted.
        ImageView thumb8 = (ImageView) ((ViewGroup) ThemeActivity.themeAdapter.getView(0, null, library.gridView).findViewById(R.id.layout_item)).getChildAt(0);
        waitFor("the thumbnail", 5000, () -> thumb8.getDrawable() != null);
        // bother8 is cancelled while its 20 MiB are still downloading.
        thumb8.performClick();
        ((View) DownloadDialog.cancelText.getParent()).performClick();
        idle();
        assertEquals("Download is canceled", ShadowToast.getTextOfLatestToast());
        // The sleep lets the cancelled download's cleanup delete the partial frame and icon.
        Thread.sleep(1000);
        assertFalse(new File(StoragePaths.getBorderThemeFile("bother8.png")).exists());
        assertFalse(new File(StoragePaths.getBorderThemeFile("icon_bother8.png")).exists());

        library.finish();
        back(editor, library);
        // The bar grows from 5 to 6 cells with the downloaded bother7.
        assertEquals(6, editor.themeList.getChildCount());
        item(editor.themeList, EditVideoImageClickListener.class, "bother7.png").performClick();
        int w = EditVideoActivity.screenWidth;
        // Each axis is scaled separately onto the w x w preview: at w = 720 the window is 90, 96,
        // 540, 480.
        assertEquals(Arrays.asList(50 * w / 400, 40 * w / 300, 300 * w / 400, 200 * w / 300),
                Arrays.asList(window(editor).leftMargin, window(editor).topMargin, window(editor).width, window(editor).height));
    }

    @Test
    public void localThemePlaysWithItsMusicAndNoneStopsIt() throws Exception {
        EditVideoActivity editor = open();
        assertEquals(View.VISIBLE, editor.animBar.getVisibility());
        // The theme bar shows by default with 5 cells.
        assertEquals(5, editor.animList.getChildCount());
        item(editor.animList, ThemeSelectListener.class, "theme1").performClick();
        assertPlaying(editor, "theme1");
        Bitmap[] frames = new Bitmap[8];
        // The theme's eight frames d1..d8 are decoded to compare with what the preview shows.
        for (int i = 0; i < 8; i++) frames[i] = BitmapFactory.decodeFile(StoragePaths.getAniThemeFile("theme1/d" + (i + 1) + ".png"));
        boolean[] shown = new boolean[8];
        waitFor("each of the theme's frames", 5000, () -> {
            Bitmap now = ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap();
            // shown accumulates across polls, so each frame only has to appear once while the
            // theme loops.
            for (int i = 0; i < 8; i++) shown[i] |= now.sameAs(frames[i]);
            return Arrays.equals(shown, new boolean[] {true, true, true, true, true, true, true, true});
        });

        ((ViewGroup) editor.animList.getChildAt(1)).getChildAt(0).performClick();
        // "None" removes the preview and clears the theme, its music, the player and the timer.
        assertEquals(0, editor.previewContainer.getChildCount());
        assertNull(EditVideoActivity.project.imageSet);
        assertNull(EditVideoActivity.project.musicPath);
        assertNull(editor.mediaPlayer);
        assertNull(editor.slideTimer);
    }

    @Test
    public void serverThemeInTheBarDownloadsThenApplies() throws Exception {
        serverTheme("theme5");
        server(content);
        EditVideoActivity editor = open();
        // Server themes are added to the bar after loading, with a download listener.
        waitFor("the server's theme", 5000, () -> item(editor.animList, ThemeDownloadClickListener.class, "theme5") != null);
        ViewGroup cell = (ViewGroup) item(editor.animList, ThemeDownloadClickListener.class, "theme5").getParent();
        // Child 2 of the cell turns INVISIBLE once the theme's icon is in place.
        waitFor("its icon", 5000, () -> cell.getChildAt(2).getVisibility() == View.INVISIBLE);
        // A broken package is reported and leaves nothing that counts as the theme.
        byte[] whole = breakTheme("theme5");
        // The first click starts the download of the broken package.
        cell.getChildAt(0).performClick();
        // A failed unpack shows "Can't download" and leaves no d1.png in the theme folder.
        waitFor("the failed download", 10000, () -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(StoragePaths.getAniThemeFile("theme5/d1.png")).exists());
        // The good package is written back so the next click can succeed.
        Files.write(new File(content, "themes/theme5.ip").toPath(), whole);
        cell.getChildAt(0).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        waitFor("the download", 10000, () -> !download.isShowing());
        assertTrue(new File(StoragePaths.getAniThemeFile("theme5/d2.png")).exists());
        // After unpacking, the theme's frames are present and the downloaded .ip is not left in
        // the theme folder.
        assertFalse(new File(StoragePaths.getAniThemeFile("theme5/theme5.ip")).exists());
        // Once downloaded, a click on the same cell applies the theme.
        cell.getChildAt(0).performClick();
        assertPlaying(editor, "theme5");
    }

    @Test
    public void themeLibraryDownloadsAndAppliesATheme() throws Exception {
        serverTheme("theme1");
        serverTheme("theme6");
        server(content);
        EditVideoActivity editor = open();
        ((ViewGroup) editor.animList.getChildAt(0)).getChildAt(0).performClick();
        // onPause is called by hand here and paired with onResume after the library closes.
        editor.onPause();
        // The library lists the server's themes.
        ThemeAniActivity library = started(editor, ThemeAniActivity.class, 5);
        waitFor("the server's themes", 5000, () -> library.themes.size() == 2);
        View[] views = new View[2];
        ViewGroup[] cells = new ViewGroup[2];
        for (int i = 0; i < 2; i++) {
            views[i] = library.themeAdapter.getView(i, null, null);
            cells[i] = views[i].findViewById(R.id.layout_item);
        }
        // theme1 is here: the "used" badge comes with its preview.
        waitFor("the previews", 5000, () -> cells[0].getChildCount() == 3 && ((ImageView) cells[1].getChildAt(0)).getDrawable() != null);
        assertEquals(2, cells[1].getChildCount());

        // A broken package is reported and leaves nothing that counts as the theme.
        byte[] whole = breakTheme("theme6");
        // The click is on row 1, theme6, while its package is broken.
        library.gridView.performItemClick(views[1], 1, 1);
        waitFor("the failed download", 10000, () -> "Can't download".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download adds no badge and leaves neither theme6's files nor its .ip.
        assertEquals(2, cells[1].getChildCount());
        assertFalse(new File(StoragePaths.getAniThemeFile("theme6/d1.png")).exists());
        assertFalse(new File(StoragePaths.getAniThemeFile("theme6.ip")).exists());
        Files.write(new File(content, "themes/theme6.ip").toPath(), whole);

        library.gridView.performItemClick(views[1], 1, 1);
        // A successful unpack adds the third child to theme6's cell.
        waitFor("the theme unpacked", 10000, () -> cells[1].getChildCount() == 3);
        // The unpacked folder gets a .nomedia file.
        assertTrue(new File(StoragePaths.getAniThemeFile("theme6/.nomedia")).exists());
        // Clicking a theme that is already downloaded closes the library.
        library.gridView.performItemClick(views[1], 1, 1);
        assertTrue(library.isFinishing());
        back(editor, library);
        editor.onResume();
        // After resuming, the editor's bar lists theme6 as a local, selectable theme, and it is
        // playing.
        assertTrue(item(editor.animList, ThemeSelectListener.class, "theme6") != null);
        assertPlaying(editor, "theme6");
    }

    /** The saved video's frame at 1.5 s (the green photo). */
    static Bitmap frameOf(EditVideoActivity editor) throws Exception {
        // Export ends by starting SaveActivity, polled for up to 60 s.
        waitFor("the saved video", 60000, () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String video = save.getStringExtra("KEY_LINK_VIDEO");
        // The video must be saved in the PhotoCollage folder and last about 4 s (within 0.3 s).
        assertEquals(new File(StoragePaths.getPhotoCollageDir()), new File(video).getParentFile());
        assertEquals(4.0, duration(video), 0.3);
        return frameAt(video, 1.5);
    }

    @Test
    public void exportShowsTheFrameTheThemeAndBoth() throws Exception {
        // theme9 is made locally with 3 s of music, shorter than the 4 s video.
        theme(new File(StoragePaths.getAniThemeDir()), "theme9", 3);
        EditVideoActivity editor = open();
        // The border colour is sampled at (10, 10) of the frame picture to compare with the
        // export.
        int border = BitmapFactory.decodeFile(StoragePaths.getBorderThemeFile("bother1.png")).getPixel(10, 10);
        // Frame only, no music: the frame's commands run.
        item(editor.themeList, EditVideoImageClickListener.class, "bother1.png").performClick();
        export(editor);
        Bitmap frame = frameOf(editor);
        // (10, 320) lies in the frame's border, and (320, 320) in the window showing the photo.
        assertColor(border, frame.getPixel(10, 320));
        assertColor(Color.GREEN, frame.getPixel(320, 320));
        // Frame and theme (with its 3 s music, repeated to cover 4 s).
        item(editor.animList, ThemeSelectListener.class, "theme9").performClick();
        assertPlaying(editor, "theme9");
        export(editor);
        frame = frameOf(editor);
        // (320, 50) shows the theme's layer, with the frame and photo still in place.
        assertColor(Color.BLUE, frame.getPixel(320, 50));
        assertColor(border, frame.getPixel(10, 320));
        assertColor(Color.GREEN, frame.getPixel(320, 320));
        // Theme only.
        ((ViewGroup) editor.themeList.getChildAt(0)).getChildAt(0).performClick();
        export(editor);
        frame = frameOf(editor);
        assertColor(Color.BLUE, frame.getPixel(320, 50));
        // Without the frame, the photo reaches the left edge at (10, 320).
        assertColor(Color.GREEN, frame.getPixel(10, 320));
        // A video recorded at 270 degrees (red over green as stored) is turned counterclockwise: red left, green right.
        String video = EditVideoActivity.project.videoPath;
        // ffmpeg overwrites the project's video with a 640x640 stack of red over green, 4 s at 15
        // fps.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:s=640x320:d=4", "-f", "lavfi", "-i", "color=0x00FF00:s=640x320:d=4",
                "-filter_complex", "vstack", "-r", "15", "-vcodec", "mpeg4", "-q:v", "1", "-pix_fmt", "yuv420p", video);
        // The retriever reports a 270 degree rotation for this file, so the export must turn it.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "270");
        export(editor);
        frame = frameOf(editor);
        // A counterclockwise turn moves the red top to the left, so (160, 400) is red and (480,
        // 400) is green.
        assertColor(Color.RED, frame.getPixel(160, 400));
        assertColor(Color.GREEN, frame.getPixel(480, 400));
    }

    @Test
    public void themeExportThatCantBeBuiltOrFailsStopsWithANotice() throws Exception {
        theme(new File(StoragePaths.getAniThemeDir()), "theme9", 3);
        EditVideoActivity editor = open();
        item(editor.animList, ThemeSelectListener.class, "theme9").performClick();
        assertPlaying(editor, "theme9");
        // The theme's step can't write its output: no saved video, and the dialog goes away.
        File blocked = new File(StoragePaths.getTempPath("outfinal.mp4"));
        // A directory at outfinal.mp4 makes the theme step's output impossible to write.
        blocked.mkdirs();
        export(editor);
        // On failure the progress dialog field is cleared, a toast is shown and no save screen
        // starts.
        waitFor("the failed export", 60000, () -> editor.progressDialog == null);
        assertEquals("Can't export video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The video's length can't be read, so no command is built.
        blocked.delete();
        // Resetting the shadow's metadata leaves the video's length unreadable, so no command is
        // built.
        ShadowMediaMetadataRetriever.reset();
        ShadowToast.reset();
        export(editor);
        waitFor("the notice", 10000, () -> "Can't export video".equals(ShadowToast.getTextOfLatestToast()));
        // The notice comes without a run, and the progress dialog is not left showing.
        assertFalse(editor.progressDialog.isShowing());
    }
}
