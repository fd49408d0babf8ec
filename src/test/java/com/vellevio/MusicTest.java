/*
 * Drives the music features end to end under Robolectric. Real audio files are generated with the
 * ffmpeg command-line tool and registered as known media, and a local server supplies downloadable
 * tracks. Results flow from CutMusicActivity to ListMusicActivity to EditVideoActivity through
 * back() and shadow result intents. Statics such as ListMusicActivity.musicList,
 * ScanMusicActivity.currentDirectory and screenWidth are shared across tests, so setUp resets the
 * folder browser and the menu-dialog test clears the list's width. The server is stopped after
 * every test.
 */
package com.vellevio;

import static com.vellevio.TestSupport.back;
import static com.vellevio.TestSupport.dialogRoot;
import static com.vellevio.TestSupport.duration;
import static com.vellevio.TestSupport.editor;
import static com.vellevio.TestSupport.export;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.item;
import static com.vellevio.TestSupport.known;
import static com.vellevio.TestSupport.open;
import static com.vellevio.TestSupport.realLengths;
import static com.vellevio.TestSupport.run;
import static com.vellevio.TestSupport.server;
import static com.vellevio.TestSupport.startMenu;
import static com.vellevio.TestSupport.stopServer;
import static com.vellevio.TestSupport.started;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.theme;
import static com.vellevio.TestSupport.touch;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/** Music jobs (issue 6): list and download, trim and attach, export with music, folder browser and menu dialog. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Fresh menu activity for each test; the folder-browser test uses it as the caller and as the
     * host of the music dialog.
     */
    MenuActivity menu;

    @Before
    public void setUp() {
        realLengths();
        // The browser keeps its directory in a static field, so it is cleared here; otherwise a
        // previous test's folder would be the starting point and the root-path assertion would
        // fail.
        ScanMusicActivity.currentDirectory = null;
        menu = startMenu();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps the next one from seeing stale content.
        stopServer();
    }

    /** A 1000 Hz track of the given length, registered with the metadata retriever. */
    static File track(File file, int seconds) throws Exception {
        // mkdirs lets callers pass nested paths such as Songs/a.mp3 without creating directories
        // first.
        file.getParentFile().mkdirs();
        // -y overwrites an existing file, so calling this twice on one path regenerates the track
        // instead of failing.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=1000:d=" + seconds, file.getPath());
        known(file.getPath());
        return file;
    }

    static ListMusicActivity openList(EditVideoActivity editor) {
        // The music icon is tapped only when the tone bar is hidden, so repeated calls, as in the
        // export loop, don't toggle it shut.
        if (editor.toneBar.getVisibility() != View.VISIBLE) tap(editor.musicIcon);
        tap(editor.musicNameText);
        // The editor must start the list with request code 1.
        return started(editor, ListMusicActivity.class, 1);
    }

    static ListView listView(ListMusicActivity list) {
        // The list view is the first child of root child 3; a change in the layout order breaks
        // this lookup.
        return (ListView) ((ViewGroup) list.rootLayout.getChildAt(3)).getChildAt(0);
    }

    static View trimButton(CutMusicActivity cut) {
        // The TRIM button is child 2 of root child 2.
        return ((ViewGroup) cut.rootLayout.getChildAt(2)).getChildAt(2);
    }

    /** TRIM's result through the music list back to the editor; returns the trimmed file. */
    static String attach(EditVideoActivity editor, ListMusicActivity list, CutMusicActivity cut) {
        // Trimming runs asynchronously. back() hands the cutter's result to the list, which then
        // trims and finishes, so the wait is on the list finishing. Its result's linkAudio path is
        // registered before being delivered back to the editor.
        trimButton(cut).performClick();
        back(list, cut);
        waitFor("trim", 20000, list::isFinishing);
        String trimmed = shadowOf(list).getResultIntent().getStringExtra("linkAudio");
        known(trimmed);
        back(editor, list);
        return trimmed;
    }

    @Test
    public void listDownloadsServerTracksAndOpensTheCutter() throws Exception {
        File content = new File(Environment.getExternalStorageDirectory(), "server");
        track(new File(content, "music/online one.mp3"), 5);
        track(new File(content, "music/big.wav"), 120);
        server(content);
        track(new File(StoragePaths.getMusicFile("local.mp3")), 40);
        // The server now holds three tracks, and the local one shares its name with the copy in
        // the music folder.
        Files.copy(new File(StoragePaths.getMusicFile("local.mp3")).toPath(), new File(content, "music/local.mp3").toPath()); // listed once

        ListMusicActivity list = openList(editor());
        // Three entries are expected, not four: online one, big and local. The local name appears
        // once even though the server also lists it, and it is placed first.
        waitFor("server tracks", 5000, () -> ListMusicActivity.musicList.size() == 3);
        assertEquals("local.mp3", ListMusicActivity.musicList.get(0));
        ListView listView = listView(list);
        assertEquals(3, listView.getChildCount());
        // Column 1 of a row has zero width for a track already on the device and a positive width
        // for one that still has to be downloaded.
        assertEquals(0, icon(listView, 0).getLayoutParams().width);
        int online = ListMusicActivity.musicList.indexOf("online one.mp3");
        assertTrue(icon(listView, online).getLayoutParams().width > 0);

        // A row not here does not open the cutter; its title downloads it with progress.
        listView.performItemClick(listView.getChildAt(online), online, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        tap(title(listView, online));
        // The download's progress dialog is read right after the tap so the same instance can be
        // polled until it closes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("download", 10000, () -> !progress.isShowing());
        File downloaded = new File(StoragePaths.getMusicFile("online one.mp3"));
        assertEquals(new File(content, "music/online one.mp3").length(), downloaded.length());
        // A finished download leaves the dialog at 100.
        assertEquals(100, progress.getProgress());
        idle();
        // After the download the row is refreshed to the on-device state, so its icon width drops
        // to zero.
        assertEquals(0, icon(listView, online).getLayoutParams().width);

        // Dismissing the dialog cancels a download and deletes the partial file (dismissed at once,
        // before the looper runs, so the download is still going).
        int big = ListMusicActivity.musicList.indexOf("big.wav");
        // big.wav is 120 s long, so its download is still running when the dialog is dismissed.
        View bigTitle = title(listView, big);
        touch(bigTitle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bigTitle, MotionEvent.ACTION_UP, 5, 5);
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("cancel", 10000, () -> "Download is canceled".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and idle let the cancelled task delete its partial file before the existence
        // check.
        Thread.sleep(500);
        idle();
        assertFalse(new File(StoragePaths.getMusicFile("big.wav")).exists());

        // A track that is here opens the cutter.
        listView.performItemClick(listView.getChildAt(online), online, 0);
        CutMusicActivity cut = started(list, CutMusicActivity.class, 5);
        assertEquals(downloaded.getPath(), cut.audioPath);
        // The cutter starts playback of the chosen path at once.
        assertTrue(cut.mediaPlayer.isPlaying());

        // The "from phone" band opens the audio picker; its result opens the cutter.
        list.rootLayout.getChildAt(2).performClick();
        IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The phone picker uses request code 3, the same code the menu's own picker uses.
        assertEquals(3, picker.requestCode);
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(downloaded)));
        assertEquals(downloaded.getPath(), started(list, CutMusicActivity.class, 5).audioPath);
        // A picked file that the player can't open closes the cutter with a message.
        File notAudio = new File(content, "notes.mp3");
        Files.write(notAudio.toPath(), "not audio".getBytes());
        // The shadow player is told to throw on this path, standing in for a decoder that rejects
        // the file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(notAudio.getPath()), new IOException("not audio"));
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAudio)));
        assertTrue(started(list, CutMusicActivity.class, 5).isFinishing());
        assertEquals("Can't pick", ShadowToast.getTextOfLatestToast());
    }

    static View icon(ListView listView, int row) {
        return ((ViewGroup) listView.getChildAt(row)).getChildAt(1);
    }

    static View title(ListView listView, int row) {
        return ((ViewGroup) listView.getChildAt(row)).getChildAt(3);
    }

    @Test
    public void trimsTheChosenRangeAttachesAndClears() throws Exception {
        track(new File(StoragePaths.getMusicFile("song.mp3")), 40);
        EditVideoActivity editor = editor();
        ListMusicActivity list = openList(editor);
        ListView listView = listView(list);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        CutMusicActivity cut = started(list, CutMusicActivity.class, 5);
        assertTrue(cut.mediaPlayer.isPlaying());
        assertTrue(cut.mediaPlayer.isLooping());
        // A track whose length can't be read is refused, and the spinner goes away.
        list.trimAndAttach(new File(StoragePaths.getMusicDir(), "broken.mp3").getPath(), "0", "5");
        assertEquals("Can't pick music", ShadowToast.getTextOfLatestToast());
        assertFalse(list.progressDialog.isShowing());
        // So is one that ffmpeg can't cut (its name gives the copy no format): the list stays, with no result.
        File partial = new File(StoragePaths.getMusicDir(), "song.mp3.tmp");
        Files.copy(new File(StoragePaths.getMusicFile("song.mp3")).toPath(), partial.toPath());
        known(partial.getPath());
        list.trimAndAttach(partial.getPath(), "0", "5");
        ProgressDialog trimming = list.progressDialog;
        waitFor("failed trim", 20000, () -> !trimming.isShowing());
        assertFalse(list.isFinishing());
        // A failed trim sets no result, so the list's code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());

        // Pins at 10 s and 30 s: playback jumps to the start and the seek bar follows it.
        RangeBar rangeBar = cut.findViewById(R.id.rangebar);
        // The range bar covers a 40 s track with 40 px of padding on each side, so one second is
        // (width - 80) / 40 px. For example, a width of 880 gives 20 px per second and taps at 240
        // and 640 for 10 s and 30 s.
        float step = (rangeBar.getWidth() - 80) / 40f;
        tap(rangeBar, 40 + 10 * step, 5);
        tap(rangeBar, 40 + 30 * step, 5);
        assertEquals(10, cut.startPosition);
        assertEquals(30, cut.endPosition);
        shadowOf(cut.mediaPlayer).invokePreparedListener(); // a device delivers onPrepared after prepare()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Playback starts at 10 s, and after 2 s of looper time the seek bar reads about 12000 ms,
        // within 100 ms.
        assertEquals(12000, cut.seekBar.getProgress(), 100);
        // Back on the screen, playback restarts at the range start (seconds, not ms).
        cut.onPause();
        cut.onResume();
        idle();
        assertEquals(10000, cut.mediaPlayer.getCurrentPosition());

        // TRIM returns the range; ffmpeg cuts exactly 10..30 s (20 s, not 30).
        String trimmed = attach(editor, list, cut);
        assertEquals(10, shadowOf(cut).getResultIntent().getIntExtra("start_sec", -1));
        assertEquals(30, shadowOf(cut).getResultIntent().getIntExtra("end_sec", -1));
        // Range 30 minus 10 gives 20 s, within 0.1 s.
        assertEquals(20, duration(trimmed), 0.1);

        // Back in the editor the name shows and the track plays with the preview.
        assertEquals(trimmed, EditVideoActivity.project.musicPath);
        assertTrue(trimmed.endsWith(editor.musicNameText.getText().toString()));
        // Music and video preview both play once a track is attached.
        assertTrue(editor.mediaPlayer.isPlaying());
        assertTrue(editor.previewVideo.isPlaying());
        assertEquals(View.VISIBLE, editor.deleteMusicIcon.getVisibility());

        // The delete icon removes it.
        editor.deleteMusicIcon.performClick();
        assertNull(EditVideoActivity.project.musicPath);
        // Deleting the music also drops the editor's player reference to null.
        assertNull(editor.mediaPlayer);
        assertEquals("Tap to add music", editor.musicNameText.getText().toString());
    }

    @Test
    public void exportCarriesTheTrimmedTrackWithAndWithoutFrameOrTheme() throws Exception {
        theme(new File(StoragePaths.getAniThemeDir()), "theme9", 3); // 440 Hz music
        // The two-second track is half the slideshow's length, which forces it to repeat.
        File mine = track(new File(StoragePaths.getMusicFile("my track.m4a")), 2); // a space in its name, and an MP4 container
        EditVideoActivity editor = open(); // a 4 s slideshow
        // Step 0 uses only our music, step 1 adds a frame and keeps the music attached in step 0,
        // and step 2 selects a theme and then attaches our track again.
        for (int step = 0; step < 3; step++) {
            if (step == 1) item(editor.themeList, EditVideoImageClickListener.class, "bother1.png").performClick();
            // The theme brings its own track; the user then picks ours again.
            if (step == 2) item(editor.animList, ThemeSelectListener.class, "theme9").performClick();
            if (step != 1) {
                ListMusicActivity list = openList(editor);
                list.openAudioPicker(); // the list shows no .m4a
                // The picker result carries our file's URI; the list responds by opening the
                // cutter with it.
                shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mine)));
                shadowOf(list).getNextStartedActivity();
                attach(editor, list, started(list, CutMusicActivity.class, 5));
            }
            export(editor);
            // A finished export starts the next screen, and the saved video's path is read from
            // its extra.
            waitFor("the saved video", 60000, () -> shadowOf(editor).peekNextStartedActivity() != null);
            // Every dialog shown during the export must be closed by then.
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            String video = shadowOf(editor).getNextStartedActivity().getStringExtra("KEY_LINK_VIDEO");
            // The 2 s track repeated to cover the 4 s video.
            assertEquals(4, Double.parseDouble(run("ffprobe", "-v", "error", "-select_streams", "a",
                    "-show_entries", "stream=duration", "-of", "csv=p=0", video)), 0.3);
            // 1000 Hz identifies our sine track; the theme's 440 Hz audio would give about 440.
            assertEquals(1000, frequency(video), 10);
        }
    }

    /** The audio's frequency over 0.5..1.5 s, from its zero crossings. */
    static int frequency(String media) throws Exception {
        File pcm = new File(media + ".pcm");
        // Decoding one second from 0.5 s into 16 kHz mono signed 16-bit little-endian PCM gives
        // about 16000 samples, which skips any fade at the start.
        run("ffmpeg", "-v", "error", "-y", "-ss", "0.5", "-t", "1", "-i", media, "-f", "s16le", "-ac", "1", "-ar", "16000", pcm.getPath());
        ByteBuffer samples = ByteBuffer.wrap(Files.readAllBytes(pcm.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int crossings = 0;
        // Each 2-byte sample is compared with the one before it, starting at byte 2; the i + 1
        // bound keeps the last short read whole. A sign change counts as one crossing.
        for (int i = 2; i + 1 < samples.limit(); i += 2) if ((samples.getShort(i) >= 0) != (samples.getShort(i - 2) >= 0)) crossings++;
        pcm.delete();
        // A sine crosses zero twice per cycle, so 2000 crossings in one second give 1000 Hz.
        return crossings / 2;
    }

    @Test
    public void folderBrowserReturnsATrackToTheMenuDialog() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File song = track(new File(root, "Songs/a.mp3"), 40);
        // The text file is a non-audio entry that the browser must refuse.
        new File(root, "Songs/note.txt").createNewFile();

        // The menu's music control opens the browser for request 1.
        menuButton("Music folders").performClick();
        ScanMusicActivity scan = started(menu, ScanMusicActivity.class, 1);
        waitFor("scan", 5000, () -> scan.files.contains(song.getParentFile()));
        // The list view is the second child of the path label's grandparent.
        ListView listView = (ListView) ((ViewGroup) scan.pathLabel.getParent().getParent()).getChildAt(1);
        int songs = scan.files.indexOf(song.getParentFile());
        // A null view works here because the click listener only uses the position.
        listView.performItemClick(null, songs, 0);
        // Songs holds exactly a.mp3 and note.txt, so a size of 2 means the browser has entered it.
        waitFor("into Songs", 5000, () -> scan.files.size() == 2);
        assertEquals(song.getParent(), scan.pathLabel.getText().toString());
        listView.performItemClick(null, scan.files.indexOf(new File(root, "Songs/note.txt")), 0);
        assertEquals("Don't support format", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // Tapping the path label's parent moves up one level, back to the storage root.
        tap((View) scan.pathLabel.getParent());
        waitFor("back up", 5000, () -> scan.files.contains(song.getParentFile()));
        assertEquals(root.getPath(), scan.pathLabel.getText().toString());
        listView.performItemClick(null, scan.files.indexOf(song.getParentFile()), 0);
        waitFor("into Songs", 5000, () -> scan.files.contains(song));
        listView.performItemClick(null, scan.files.indexOf(song), 0);
        // Picking an audio file finishes the browser with the file's name as the result.
        assertTrue(scan.isFinishing());
        assertEquals("a.mp3", shadowOf(scan).getResultIntent().getStringExtra("name_audio"));

        // The menu's dialog plays it with name and duration, sized from the menu's width (the music
        // list, whose width it once took, has not been opened in this run).
        ListMusicActivity.screenWidth = 0;
        back(menu, scan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is 90 percent of the menu's screen width; for example, 1080 px gives 972.
        assertEquals((int) (MenuActivity.screenWidth * 0.9), dialog.getWindow().getAttributes().width);
        ViewGroup dialogRoot = dialogRoot();
        assertEquals("Name: a.mp3", ((TextView) dialogRoot.getChildAt(3)).getText().toString());
        // The 40 s track is shown as hours, minutes and seconds without zero padding.
        assertEquals("Duration: 0:0:40", ((TextView) dialogRoot.getChildAt(4)).getText().toString());
        // The player is captured before Cancel because the menu's field may be replaced after
        // release; END is the released state.
        android.media.MediaPlayer player = menu.musicPlayer;
        assertTrue(player.isPlaying());
        // Cancel closes it and releases the player; so does Add Music.
        dialogRoot.getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        back(menu, scan);
        Dialog second = ShadowDialog.getLatestDialog();
        player = menu.musicPlayer;
        // Child 1 is Add Music, and it also closes the dialog and releases its player.
        dialogRoot().getChildAt(1).performClick();
        idle();
        assertFalse(second.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // The menu's other music control picks an audio file (request 3), which opens the cutter.
        menuButton("Music file").performClick();
        IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(3, picker.requestCode);
        // The picked file goes straight to the cutter, with its path passed in the audio extra.
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        Intent cutter = shadowOf(menu).getNextStartedActivity();
        assertEquals(CutMusicActivity.class.getName(), cutter.getComponent().getClassName());
        assertEquals(song.getPath(), cutter.getStringExtra("audio"));
    }

    /**
     * Finds the one view on the menu's window whose text matches the label, and fails when none or
     * several match, so a renamed or duplicated label is caught here.
     */
    View menuButton(String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
