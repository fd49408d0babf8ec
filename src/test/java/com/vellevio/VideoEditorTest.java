package com.vellevio;

import static com.vellevio.TestSupport.duration;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.photo;
import static com.vellevio.TestSupport.run;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

/** Video editor basics, export with nothing added, leaving the editor (issue 4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditorTest {

    /** The grid's work as GridChangeActivity does it (photos image0..3.jpg, 1 s each), the video kept outside the temp folder. */
    static EditVideoActivity editor() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) photo(new File(String.format(StoragePaths.getFramePattern(), i)), colors[i], 640, 640);
        String video = new File(Environment.getExternalStorageDirectory(), "slideshow.mp4").getPath();
        run("ffmpeg", "-v", "error", "-y", "-framerate", "1", "-start_number", "0", "-i", StoragePaths.getFramePattern(),
                "-r", "15", "-vcodec", "mpeg4", "-q:v", "1", "-pix_fmt", "yuv420p", video);
        MusicTest.known(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideoActivity.class)
                .putExtra("KEY_LINK_VIDEO", video).putExtra("KEY_DURATION", 1f);
        EditVideoActivity editor = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Menu → gallery (3 photos picked) → grid → make video → editor. */
    static EditVideoActivity fromGrid() throws Exception {
        GalleryActivity gallery = SlideshowTest.gallery();
        SlideshowTest.pick(gallery, 0, 1, 2);
        tap(((ViewGroup) SlideshowTest.content(gallery).getChildAt(0)).getChildAt(2));
        waitFor("the grid", 5000, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        GridChangeActivity grid = next(gallery, GridChangeActivity.class);
        SlideshowTest.content(grid).getChildAt(2).performClick();
        waitFor("the video", 60000, () -> shadowOf(grid).peekNextStartedActivity() != null);
        return next(grid, EditVideoActivity.class);
    }

    static ViewGroup dialogRoot() {
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_dialog);
    }

    /** The save icon, then OK in the export dialog. */
    static void export(EditVideoActivity editor) {
        tap(((ViewGroup) editor.bottomBar.getChildAt(0)).getChildAt(0));
        tap(dialogRoot().getChildAt(3));
    }

    @Test
    public void editorPlaysSeeksAndRemakesTheVideoWithTheChosenDuration() throws Exception {
        EditVideoActivity editor = fromGrid();
        ShadowVideoView video = shadowOf(editor.previewVideo);
        assertEquals(EditVideoActivity.project.videoPath, video.getVideoPath());
        video.setDuration(3000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        editor.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        editor.playButton.performClick();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());

        // A drag seeks and shows the time; then the bar follows the video.
        shadowOf(editor.seekBar).getOnSeekBarChangeListener().onProgressChanged(editor.seekBar, 2500, true);
        assertEquals(2500, editor.previewVideo.getCurrentPosition());
        assertEquals("00:00:02", editor.timeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(3000, editor.seekBar.getMax());
        assertEquals(2500, editor.seekBar.getProgress());

        // The duration menu opens the dialog; Cancel plays on.
        tap(editor.menuLayout.getChildAt(1));
        assertFalse(editor.videoPlaying);
        dialogRoot().getChildAt(3).performClick();
        idle();
        assertTrue(editor.videoPlaying);
        // Apply remakes the video from the 3 photos with the chosen seconds each, every time.
        for (int[] choice : new int[][] {{8, 6000}, {4, 1500}}) {
            tap(editor.menuLayout.getChildAt(1));
            ViewGroup dialog = dialogRoot();
            ((ListView) dialog.getChildAt(2)).performItemClick(null, choice[0], 0);
            dialog.getChildAt(4).performClick();
            waitFor("the new video", 60000, () -> editor.progressDialog == null);
            assertEquals(StoragePaths.getTempPath("temp_durtion.mp4"), video.getVideoPath());
            assertEquals(StoragePaths.getTempPath("temp_durtion.mp4"), EditVideoActivity.project.videoPath);
            assertEquals(choice[1] / 1000.0, duration(video.getVideoPath()), 0.2);
        }
        assertEquals(0.5f, EditVideoActivity.duration, 0);
    }

    @Test
    public void exportWithNothingAddedSavesTheVideoOutsideTheTempFolder() throws Exception {
        EditVideoActivity editor = editor();
        String source = EditVideoActivity.project.videoPath;
        // Cancel in the export dialog saves nothing.
        tap(((ViewGroup) editor.bottomBar.getChildAt(0)).getChildAt(0));
        tap(dialogRoot().getChildAt(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        export(editor);
        SaveActivity save = next(editor, SaveActivity.class);
        String saved = save.getIntent().getStringExtra("KEY_LINK_VIDEO");
        assertEquals(new File(StoragePaths.getPhotoCollageDir()), new File(saved).getParentFile());
        assertEquals(new File(source).length(), new File(saved).length());
        assertEquals(4.0, duration(saved), 0.2);
        assertFalse(new File(StoragePaths.getOutputTempDir()).exists());
        assertEquals(saved, shadowOf(save.videoView).getVideoPath());
    }

    @Test
    public void leavingTheEditorGoesToTheGallery() throws Exception {
        EditVideoActivity editor = editor();
        // Back icon: No stays here, Yes opens the gallery in a new task and leaves the files.
        editor.backIcon.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.next_button).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());
        editor.backIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, gallery.getFlags());
        assertTrue(new File(StoragePaths.getInputImageDir()).exists());

        // Back key: the dialog's close button stays; its OK clears the project and the temp folders.
        editor.onBackPressed();
        tap(dialogRoot().getChildAt(2));
        assertNull(shadowOf(editor).peekNextStartedActivity());
        editor.onBackPressed();
        tap(dialogRoot().getChildAt(3));
        assertEquals(GalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(StoragePaths.getInputImageDir()).exists());
        assertFalse(new File(StoragePaths.getOutputTempDir()).exists());
        assertNull(EditVideoActivity.project.videoPath);
    }
}
