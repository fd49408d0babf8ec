/*
 * Covers the photo-slideshow path under Robolectric: choosing photos in GalleryActivity, ordering
 * and editing them in GridChangeActivity, turning them into a video, and listing and opening saved
 * media in MyVideoActivity and SaveActivity. The gallery reads TestSupport.Media, an in-memory
 * SQLite table registered as the media store, so the gallery's own queries and content observers
 * run against rows the tests insert. The video work is real: ffmpeg and ffprobe make the inputs
 * and check the encoded output, and frames are compared by the colour at their centres.
 */
package com.vellevio;

import static com.vellevio.TestSupport.COLORS;
import static com.vellevio.TestSupport.addPhoto;
import static com.vellevio.TestSupport.assertColor;
import static com.vellevio.TestSupport.content;
import static com.vellevio.TestSupport.duration;
import static com.vellevio.TestSupport.frameAt;
import static com.vellevio.TestSupport.gallery;
import static com.vellevio.TestSupport.grid;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.photo;
import static com.vellevio.TestSupport.pick;
import static com.vellevio.TestSupport.run;
import static com.vellevio.TestSupport.startMenu;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The slideshow path (issue 4): gallery, grid and video making, the saved-video screen, My videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlideshowTest {
    /**
     * The database is in memory, so closing it drops every row; the next gallery() registers the
     * provider again, which creates a new one.
     */
    @After
    public void closeMedia() {
        if (TestSupport.Media.db != null) TestSupport.Media.db.close();
    }

    @Test
    public void galleryPicksPhotosAndHandsCopiesToTheGrid() throws Exception {
        GalleryActivity gallery = gallery();
        // Views are found by position: the top bar's child 2 is Next and its child 0 is back; the
        // count bar's child 1 clears the selection.
        ViewGroup root = content(gallery), top = (ViewGroup) root.getChildAt(0), countBar = (ViewGroup) root.getChildAt(4);
        View nextButton = top.getChildAt(2);
        assertEquals(View.VISIBLE, gallery.photoContainer.getVisibility());
        // gallery() has already opened the Camera album, so the photo grid is what shows.
        assertEquals("Camera", gallery.titleView.getText().toString());

        // Back shows the albums again. The observers follow the media store: a new album, and a new photo in the open one.
        gallery.onBackPressed();
        // addPhoto's insert calls notifyChange, which the gallery's observer picks up. A third
        // album appears without reopening anything, and once Camera is reopened a fourth photo
        // joins it.
        addPhoto("Screenshots", "s.png", Color.BLACK, 0);
        waitFor("the new album", 5000, () -> gallery.albums.size() == 3);
        assertEquals(View.VISIBLE, gallery.albumList.getVisibility());
        gallery.albumList.performItemClick(null, 0, 0);
        addPhoto("Camera", "p3.jpg", Color.CYAN, 0);
        waitFor("the new photo", 5000, () -> gallery.photos.size() == 4);

        // One picked photo is too few for Next, which says how many more it needs and starts
        // nothing.
        pick(gallery, 0);
        tap(nextButton);
        assertEquals("Select more 1 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // With one photo already picked, these are attempts 2 to 51. Only 50 are kept, and the
        // refused one shows the limit toast. The same photo may be picked repeatedly, each pick
        // adding a strip thumbnail.
        for (int i = 0; i < 50; i++) pick(gallery, 1);
        assertEquals("Limit Images", ShadowToast.getTextOfLatestToast());
        assertEquals("50 Selected", gallery.selectedCountView.getText().toString());
        assertEquals(50, gallery.thumbnailStrip.getChildCount());
        // Clearing empties the count, the strip and the static selectedPaths.
        countBar.getChildAt(1).performClick();
        assertEquals("0 Selected", gallery.selectedCountView.getText().toString());
        assertEquals(0, gallery.thumbnailStrip.getChildCount() + GalleryActivity.selectedPaths.size());

        // Picks positions 2 and 0 and goes on; the grid holds copies in pick order, under the
        // image temp folder.
        GridChangeActivity grid = grid(gallery, 2, 0);
        assertEquals(2, grid.gridView.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            File copy = new File(grid.selectedPaths.get(i));
            assertEquals(new File(StoragePaths.getImageTempDir()), copy.getParentFile());
            // Copy 0 comes from photos[2] and copy 1 from photos[0]; equal byte lengths show that
            // each copy matches its own source.
            assertEquals(new File(gallery.photos.get(i == 0 ? 2 : 0).path).length(), copy.length());
        }
        top.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
    }

    /**
     * The colour at the bitmap's middle pixel, e.g. (32, 32) for a 64x64 frame.
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void gridReordersEditsAndMakesTheVideo() throws Exception {
        // Picks positions 0, 1 and 2, which gallery() fills newest first with red, green and blue;
        // copies keeps that first order.
        GridChangeActivity grid = grid(gallery(), 0, 1, 2);
        ArrayList<String> copies = new ArrayList<>(grid.selectedPaths);
        ShadowActivity shadow = shadowOf(grid);

        // Long press the first photo, then tap the last cell: it moves there.
        grid.gridView.getOnItemLongClickListener().onItemLongClick(grid.gridView, null, 0, 0);
        // The long press marks item 0 for moving, and the next tap drops it at position 2, giving
        // green, blue, red; a move starts no activity.
        grid.gridView.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList(copies.get(1), copies.get(2), copies.get(0)), grid.selectedPaths);
        assertNull(shadow.peekNextStartedActivity());

        // A tap edits the photo; the edited one takes its place.
        grid.gridView.performItemClick(null, 0, 0);
        // A plain tap on position 0, now green's copy, opens EditImageActivity for request 1, with
        // that path in link.
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.requestCode);
        assertEquals(copies.get(1), edit.intent.getStringExtra("link"));
        // Clears the recorded starts, so the video step below sees only its own.
        shadow.clearNextStartedActivities();
        // The edited photo is a white 500x500 JPEG in the temp folder; the result names it in
        // linknew and the replaced path in linkold.
        String edited = photo(new File(StoragePaths.getImageTempFile("photo_1.jpg")), Color.WHITE, 500, 500).getPath();
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("linknew", edited).putExtra("linkold", copies.get(1)));
        // idle runs the result delivery; the white file now stands at position 0.
        idle();
        assertEquals(edited, grid.gridView.getAdapter().getItem(0));

        content(grid).getChildAt(2).performClick();
        // Content child 2 makes the video; encoding runs off the main thread, so up to 60 s are
        // allowed.
        waitFor("the video", 60000, () -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        // Each photo lasts KEY_DURATION = 1 s, so three photos make 3 s, within 0.3 s.
        assertEquals(1f, (Float) editor.getExtras().get("KEY_DURATION"), 0);
        String video = editor.getStringExtra("KEY_LINK_VIDEO");
        assertEquals(3.0, duration(video), 0.3);
        // The numbered JPEGs, in grid order, and the video shows them in that order.
        int[] order = {Color.WHITE, COLORS[2], COLORS[0]};
        // Frame i is checked as a JPEG from its bounds alone, then by its centre colour, and the
        // video at i + 0.5 s shows it mid-slide. The order is white (the edited green), blue, red.
        for (int i = 0; i < 3; i++) {
            String image = String.format(StoragePaths.getFramePattern(), i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image, options);
            assertEquals("image/jpeg", options.outMimeType);
            assertColor(order[i], centre(BitmapFactory.decodeFile(image)));
            assertColor(order[i], centre(frameAt(video, i + 0.5)));
        }
        // Only frames 0 to 2 are written for three photos.
        assertFalse(new File(String.format(StoragePaths.getFramePattern(), 3)).exists());
    }

    @Test
    public void myVideosListsSavedMediaAndOpensThem() throws Exception {
        MenuActivity menu = startMenu();
        // Menu button 2 opens My videos; with nothing saved, the empty toast arrives after the
        // listing, hence the wait.
        tap(menu.menuButtonsLayout.getChildAt(2));
        MyVideoActivity empty = next(menu, MyVideoActivity.class);
        waitFor("the empty listing", 5000, () -> "No Video Create".equals(ShadowToast.getTextOfLatestToast()));
        // Here titleLayout's child 1 closes the empty screen; in the filled screen below, child 0
        // does.
        tap(((ViewGroup) empty.titleLayout).getChildAt(1));
        assertTrue(empty.isFinishing());

        File dir = new File(StoragePaths.getPhotoCollageDir());
        String video = new File(dir, "a_final.mp4").getPath();
        // A one-second 64x64 red MP4 made from ffmpeg's lavfi colour source, beside a green JPEG,
        // both in the collage folder that the listing reads.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p", video);
        String picture = photo(new File(dir, "b_photo.jpg"), Color.GREEN, 100, 100).getPath();
        tap(menu.menuButtonsLayout.getChildAt(2));
        MyVideoActivity list = next(menu, MyVideoActivity.class);
        // Both files are listed, one photo and one video, in two columns.
        waitFor("the listing", 5000, () -> list.videoFiles.size() == 2);
        assertEquals(2, list.videoGrid.getNumColumns());
        for (int i = 0; i < 2; i++) {
            // Each cell is built through the adapter; the frame at cell child 0 holds the
            // thumbnail and, for .mp4 only, the play badge.
            ViewGroup cell = (ViewGroup) ((ViewGroup) list.videoAdapter.getView(i, null, list.videoGrid)).getChildAt(0);
            // The play badge is on the video only.
            assertEquals(list.videoFiles.get(i).getName().endsWith(".mp4") ? 2 : 1, ((ViewGroup) cell.getChildAt(0)).getChildCount());
        }
        // The listing order is not assumed: the photo's position is found by path, and the video
        // is the other one.
        int photoAt = list.videoFiles.get(0).getPath().equals(picture) ? 0 : 1;
        list.videoGrid.performItemClick(null, photoAt, 0);
        // A photo opens the collage package's SaveActivity with its path in linksave; a video
        // opens this package's SaveActivity.
        Intent photoScreen = shadowOf(list).getNextStartedActivity();
        assertEquals(com.vellevio.collagephoto.SaveActivity.class.getName(), photoScreen.getComponent().getClassName());
        assertEquals(picture, photoScreen.getStringExtra("linksave"));
        list.videoGrid.performItemClick(null, 1 - photoAt, 0);
        SaveActivity save = next(list, SaveActivity.class);
        // The list's back (title child 0) finishes it; the video's SaveActivity was already built
        // by next().
        tap(((ViewGroup) list.titleLayout).getChildAt(0));
        assertTrue(list.isFinishing());

        // The saved video plays in a loop.
        ShadowVideoView player = shadowOf(save.videoView);
        // The video view gets the saved file's path as it stands.
        assertEquals(video, player.getVideoPath());
        MediaPlayer mp = new MediaPlayer();
        // The prepared callback is called by hand with a fresh MediaPlayer; the listener must set
        // looping on that player and start playback.
        player.getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isLooping());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Share sends the video through the FileProvider.
        ViewGroup toolbar = (ViewGroup) save.topLayout.getChildAt(0), shareBar = (ViewGroup) save.topLayout.getChildAt(1);
        // The top layout holds the toolbar at child 0 and the share bar at child 1. Share bar
        // child 0 starts a chooser whose wrapped ACTION_SEND intent sits in EXTRA_INTENT.
        shareBar.getChildAt(0).performClick();
        Intent share = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority, and resolving its type gives
        // video/mp4 from the file's extension.
        assertEquals(save.getString(R.string.file_provider_authority), uri.getAuthority());
        assertEquals("video/mp4", save.getContentResolver().getType(uri));

        // The title does nothing; back goes to the menu in a fresh task.
        toolbar.getChildAt(1).performClick();
        // The title starts nothing. Back starts MenuActivity with exactly NEW_TASK | CLEAR_TASK
        // and no other flag.
        assertNull(shadowOf(save).peekNextStartedActivity());
        toolbar.getChildAt(0).performClick();
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void savedVideoScreenClosesWhenTheVideoIsMissing() {
        // A path in the collage folder with no file behind it: the screen toasts and finishes
        // during setup.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("KEY_LINK_VIDEO", StoragePaths.getPhotoCollageDir() + "/gone.mp4")).setup().get();
        assertEquals("Video can't load", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }
}
