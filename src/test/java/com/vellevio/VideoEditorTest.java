/*
 * Drives EditVideoActivity under Robolectric and checks both its views and the files it leaves on
 * disk. The first test plays and seeks the preview through ShadowVideoView, then uses the duration
 * dialog to make ffmpeg remake the video, once failing and twice succeeding. The second exports an
 * unchanged video to SaveActivity, and the third leaves the editor for GalleryActivity, once by
 * the back icon and once by the back key. The tests read static state on EditVideoActivity
 * (project.videoPath, duration) and paths from StoragePaths. They reach dialog buttons by child
 * index under dialogRoot(), so changing the order of a dialog's layout breaks them.
 */
package com.vellevio;

import static com.vellevio.TestSupport.dialogRoot;
import static com.vellevio.TestSupport.duration;
import static com.vellevio.TestSupport.editor;
import static com.vellevio.TestSupport.export;
import static com.vellevio.TestSupport.fromGrid;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

/** Video editor basics, export with nothing added, leaving the editor (issue 4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoEditorTest {

    @Test
    public void editorPlaysSeeksAndRemakesTheVideoWithTheChosenDuration() throws Exception {
        EditVideoActivity editor = fromGrid();
        // ShadowVideoView plays nothing; it records the path given to the view and the state of
        // the last start, pause or resume call, which the asserts below read.
        ShadowVideoView video = shadowOf(editor.previewVideo);
        assertEquals(EditVideoActivity.project.videoPath, video.getVideoPath());
        video.setDuration(3000);
        // Robolectric never prepares the video, so the test sets a 3000 ms length and fires the
        // editor's onPrepared listener itself; START then shows that this listener started
        // playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The play button toggles: the first click pauses, and the second resumes rather than
        // restarting.
        editor.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        editor.playButton.performClick();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());

        // A drag seeks and shows the time; then the bar follows the video.
        shadowOf(editor.seekBar).getOnSeekBarChangeListener().onProgressChanged(editor.seekBar, 2500, true);
        // A drag by the user (fromUser true) to 2500 ms seeks the view there; the time text drops
        // the fraction, so 2500 ms reads 00:00:02.
        assertEquals(2500, editor.previewVideo.getCurrentPosition());
        assertEquals("00:00:02", editor.timeText.getText().toString());
        // Advancing the main looper by 20 ms runs the editor's scheduled bar update, which sets
        // the max to the 3000 ms length and the progress to the position, 2500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(3000, editor.seekBar.getMax());
        assertEquals(2500, editor.seekBar.getProgress());

        // The duration menu opens the dialog; Cancel plays on.
        tap(editor.menuLayout.getChildAt(1));
        // Opening the duration dialog pauses playback; pressing Cancel (child 3) and idling the
        // looper let it resume.
        assertFalse(editor.videoPlaying);
        dialogRoot().getChildAt(3).performClick();
        idle();
        assertTrue(editor.videoPlaying);
        // A remake that ffmpeg can't write is reported and the preview keeps its video.
        String before = video.getVideoPath();
        // A directory made at the remake's output path leaves ffmpeg no file to write, which
        // forces the failure; it must be deleted before the loop, or every remake would fail.
        File blocked = new File(StoragePaths.getTempPath("temp_durtion.mp4"));
        blocked.mkdirs();
        tap(editor.menuLayout.getChildAt(1));
        dialogRoot().getChildAt(4).performClick();
        // The wait ends once the editor has cleared progressDialog, allowing up to 60000 ms for
        // ffmpeg.
        waitFor("the failed remake", 60000, () -> editor.progressDialog == null);
        assertEquals("Video can't create", ShadowToast.getTextOfLatestToast());
        // After the failure, both the preview and project.videoPath still name the old file.
        assertEquals(before, video.getVideoPath());
        assertEquals(before, EditVideoActivity.project.videoPath);
        blocked.delete();
        // Apply remakes the video from the 3 photos with the chosen seconds each, every time.
        for (int[] choice : new int[][] {{8, 6000}, {4, 1500}}) {
            tap(editor.menuLayout.getChildAt(1));
            ViewGroup dialog = dialogRoot();
            ((ListView) dialog.getChildAt(2)).performItemClick(null, choice[0], 0);
            dialog.getChildAt(4).performClick();
            waitFor("the new video", 60000, () -> editor.progressDialog == null);
            // Each successful remake overwrites the same temp file, and both the preview and the
            // project switch to it.
            assertEquals(StoragePaths.getTempPath("temp_durtion.mp4"), video.getVideoPath());
            assertEquals(StoragePaths.getTempPath("temp_durtion.mp4"), EditVideoActivity.project.videoPath);
            // Lengths are compared in seconds with 0.2 s of slack: 6000 ms gives 6.0 and 1500 ms
            // gives 1.5.
            assertEquals(choice[1] / 1000.0, duration(video.getVideoPath()), 0.2);
        }
        // The static duration keeps the last choice, 0.5 s per photo.
        assertEquals(0.5f, EditVideoActivity.duration, 0);
    }

    @Test
    public void exportWithNothingAddedSavesTheVideoOutsideTheTempFolder() throws Exception {
        EditVideoActivity editor = editor();
        String source = EditVideoActivity.project.videoPath;
        // Cancel in the export dialog saves nothing.
        tap(((ViewGroup) editor.topBar.getChildAt(0)).getChildAt(0));
        tap(dialogRoot().getChildAt(2));
        // Cancel only closes the dialog and starts no activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        export(editor);
        SaveActivity save = next(editor, SaveActivity.class);
        // The saved file's path comes from the KEY_LINK_VIDEO extra of the SaveActivity that
        // export started.
        String saved = save.getIntent().getStringExtra("KEY_LINK_VIDEO");
        assertEquals(new File(StoragePaths.getPhotoCollageDir()), new File(saved).getParentFile());
        // With nothing added, the export lands in the photo collage folder with the same length in
        // bytes as the source, and it still plays for 4 s, within 0.2 s.
        assertEquals(new File(source).length(), new File(saved).length());
        assertEquals(4.0, duration(saved), 0.2);
        // Export removes the output temp folder once the file is saved.
        assertFalse(new File(StoragePaths.getOutputTempDir()).exists());
        // SaveActivity previews the saved file, not the temp one.
        assertEquals(saved, shadowOf(save.videoView).getVideoPath());
    }

    @Test
    public void leavingTheEditorGoesToTheGallery() throws Exception {
        EditVideoActivity editor = editor();
        // Back icon: No stays here, Yes opens the gallery in a new task and leaves the files.
        editor.backIcon.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In the confirm dialog, next_button is No and button2 is Yes; No closes the dialog and
        // starts nothing.
        confirm.findViewById(R.id.next_button).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(editor).peekNextStartedActivity());
        editor.backIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // getNextStartedActivity removes the intent from the queue, unlike
        // peekNextStartedActivity, so the later peek checks only what the back key starts.
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, so the gallery replaces the editor's
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, gallery.getFlags());
        // This route leaves the input images in place.
        assertTrue(new File(StoragePaths.getInputImageDir()).exists());

        // Back key: the dialog's close button stays; its OK clears the project and the temp folders.
        editor.onBackPressed();
        tap(dialogRoot().getChildAt(2));
        assertNull(shadowOf(editor).peekNextStartedActivity());
        editor.onBackPressed();
        tap(dialogRoot().getChildAt(3));
        assertEquals(GalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Unlike the back icon's Yes, OK also deletes the input image folder that was still
        // present above.
        assertFalse(new File(StoragePaths.getInputImageDir()).exists());
        assertFalse(new File(StoragePaths.getOutputTempDir()).exists());
        assertNull(EditVideoActivity.project.videoPath);
    }
}
