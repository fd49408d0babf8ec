/*
 * Robolectric tests with native graphics drive EditImageActivity by clicking tool bar and panel
 * children by index, then check rendered pixels, the saved file and the activity result. Each test
 * writes a 400x300 photo that is red on the left and blue on the right with gridPhoto. It then
 * opens the editor either through a real grid item click or directly with open. The editor's
 * static screenWidth, read after launch, sets every expected size and pixel position. Expected
 * colours come from mix, which blends an overlay asset pixel over the underlying colour, and from
 * assetColor.
 */
package com.vellevio;

import static com.vellevio.TestSupport.assertColor;
import static com.vellevio.TestSupport.back;
import static com.vellevio.TestSupport.gallery;
import static com.vellevio.TestSupport.grid;
import static com.vellevio.TestSupport.halves;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.started;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.vellevio.collagephoto.BitmapLoader2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Edit one slideshow photo (EditImageActivity): tools, backgrounds, save back to the grid, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageTest {

    /**
     * With "basic" removed this name becomes "photo_0.jpg", which is the save target the exit test
     * checks and blocks.
     */
    static final String COPY = "photo_basic0.jpg";

    /** Makes the photo at path (a grid copy) 400x300, left half red, right half blue. */
    static String gridPhoto(String path) throws Exception {
        // The colour split at x = 200 lets a test tell flips and turns apart by which side, or
        // which half after a turn, holds red.
        return halves(new File(path), Color.RED, Color.BLUE, 400, 300).getPath();
    }

    /** Opened as the grid's GridChangeItemClickListener opens it. */
    static EditImageActivity open(String path) {
        // The "link" extra is the only input: the path of the photo to edit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtra("link", path);
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** The clickable view of the i-th thumb of a panel strip (each thumb sits in its own frame). */
    static View thumb(ViewGroup strip, int i) {
        // A click on the frame itself would reach no listener, so the frame's first child is
        // returned.
        return ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
    }

    /**
     * Each channel is over * alpha + under * (1 - alpha), truncated. For example, pure red over
     * pure blue at 0.3 gives red 76 (from 76.5) and blue 178 (from 178.5).
     */
    static int mix(int over, int under, float alpha) {
        return Color.rgb((int) (Color.red(over) * alpha + Color.red(under) * (1 - alpha)),
                (int) (Color.green(over) * alpha + Color.green(under) * (1 - alpha)),
                (int) (Color.blue(over) * alpha + Color.blue(under) * (1 - alpha)));
    }

    static int assetColor(String path) throws Exception {
        // The whole asset is decoded and only pixel (50, 50) is sampled, so the asset must be at
        // least 51 pixels on each side.
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path)).getPixel(50, 50);
    }

    @Test
    public void editsPhotoAndReturnsItToTheGrid() throws Exception {
        // The grid is built first, then its first selected file is overwritten with the two-colour
        // photo, so the editor loads known pixels.
        GridChangeActivity grid = grid(gallery(), 0, 1);
        String path = gridPhoto(grid.selectedPaths.get(0));
        grid.gridView.performItemClick(null, 0, 0);
        EditImageActivity a = started(grid, EditImageActivity.class, 1);
        // The saved picture is expected to be a w x w square.
        int w = EditImageActivity.screenWidth;
        // layout panel: rotate left, rotate right, flip H, flip V, fit, fill
        a.layoutPanel.getChildAt(2).performClick();
        a.layoutPanel.getChildAt(1).performClick();
        a.toolBar.getChildAt(2).performClick(); // background panel: blur, bk1..bk30
        // Index 0 of the strip is blur, so index 3 is bk3, the asset sampled below.
        thumb(EditImageActivity.backgroundLayout, 3).performClick();
        a.toolBar.getChildAt(4).performClick(); // overlay panel: none, boke1..boke25
        // Index 0 is "none", so index 1 is boke1.
        thumb(EditImageActivity.effectLayout, 1).performClick();
        idle();
        tap(a.saveButton);
        // The save finishes the activity when it is done, so isFinishing is polled for up to 10 s.
        waitFor("save", 10000, a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(path, result.getStringExtra("linkold"));
        // The new link is the old path with "basic" removed; the old one is returned alongside it
        // so the grid can swap the entry.
        assertEquals(path.replace("basic", ""), result.getStringExtra("linknew"));
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("linknew"));
        assertEquals(w, saved.getWidth());
        assertEquals(w, saved.getHeight());
        // 400x300 fitted to w x 3w/4, flipped (blue left), turned right: blue on top, red below,
        // the picture background at the sides, all under the boke overlay at 30 %.
        int boke = assetColor("boke/boke1.jpg");
        // With w = 720 (360dp at xhdpi), the 400x300 photo fits to 720x540 and turns to 540x720.
        // That leaves 90-pixel strips at each side, so x = w/20 = 36 lies in the background.
        assertColor(mix(boke, Color.BLUE, 0.3f), saved.getPixel(w / 2, w / 4));
        assertColor(mix(boke, Color.RED, 0.3f), saved.getPixel(w / 2, 3 * w / 4));
        assertColor(mix(boke, assetColor("background/bk3.jpg"), 0.3f), saved.getPixel(w / 20, w / 2));
        assertEquals("Save completed", ShadowToast.getTextOfLatestToast());
        back(grid, a);
        // After the result comes back, the grid's first item is the newly saved file.
        assertEquals(result.getStringExtra("linknew"), grid.gridView.getAdapter().getItem(0));
    }

    @Test
    public void layoutPanelsBackgroundsAndBlurLevels() throws Exception {
        EditImageActivity a = open(gridPhoto(StoragePaths.getImageTempFile(COPY)));
        int w = EditImageActivity.screenWidth;
        // icons[i] is the tool bar child that should show panels[i] and only it.
        View[] panels = {a.colorPanel, a.backgroundPanel, a.effectPanel, a.layoutPanel};
        int[] icons = {1, 2, 4, 0}; // colour, background, overlay, tool (the layout panel)
        for (int i = 0; i < 4; i++) {
            a.toolBar.getChildAt(icons[i]).performClick();
            for (int j = 0; j < 4; j++) assertEquals(i == j, panels[j].getVisibility() == View.VISIBLE);
        }
        // A second click on the same icon hides the layout panel, as INVISIBLE rather than GONE.
        a.toolBar.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, a.layoutPanel.getVisibility());

        // fill covers the square with the photo; fit shows the backdrop above and below it
        View before = a.imageEditView;
        // Fill (child 5) replaces the photo view with a new one, inserted at index 1 of
        // imageHolder.
        a.layoutPanel.getChildAt(5).performClick();
        assertNotSame(before, a.imageEditView);
        assertEquals(1, a.imageHolder.indexOfChild(a.imageEditView));
        tap(a.imageEditView);
        assertNull(shadowOf(a).getNextStartedActivity()); // the photo is no picker
        idle();
        // Filled to a w square, the photo is scaled to height w and cropped at the sides, so the
        // top-left corner is red.
        assertColor(Color.RED, BitmapLoader2.captureView(a.canvasFrame).getPixel(2, 2));
        a.layoutPanel.getChildAt(4).performClick();
        // After fit (child 4) the photo is w x 3w/4, leaving w/8 bands above and below, which are
        // filled by the colour picked next.
        a.layoutPanel.getChildAt(3).performClick(); // flip vertical: blue stays right, red left
        a.colorRow.getChildAt(30).performClick(); // #0099CC
        idle();
        Bitmap shot = BitmapLoader2.captureView(a.canvasFrame);
        // y = 2 lies in the top band, so it shows the picked colour; (w/4, w/2) is inside the red
        // left half.
        assertColor(Color.parseColor("#0099CC"), shot.getPixel(w / 2, 2));
        assertColor(Color.RED, shot.getPixel(w / 4, w / 2));

        // blur: the backdrop starts at level 2; taps go 3, 4, none, 1
        View blur = thumb(EditImageActivity.backgroundLayout, 0);
        int[] blurIcons = {R.drawable.icon_blur3, R.drawable.icon_blur4, R.drawable.icon_blur, R.drawable.icon_blur1};
        // The level cycles modulo 5 from 2: 3, 4, 0, 1. Level 0 shows icon_blur and takes the
        // blurred preview out of imageHolder.
        int state = 2;
        for (int icon : blurIcons) {
            blur.performClick();
            assertEquals(state = (state + 1) % 5, a.blurLevel);
            assertEquals(icon, shadowOf(blur.getBackground()).getCreatedFromResId());
            assertEquals(icon != R.drawable.icon_blur, a.blurredPreview.getParent() == a.imageHolder);
        }
        // overlay: a boke picture at 30 %, then "none" clears it
        thumb(EditImageActivity.effectLayout, 2).performClick();
        // An overlay picture is shown at alpha 0.3, the same value mix uses in the first test.
        assertEquals(0.3f, a.maskLayer.getAlpha(), 0.001f);
        assertTrue(((BitmapDrawable) a.maskLayer.getBackground()).getBitmap() != null);
        thumb(EditImageActivity.effectLayout, 0).performClick();
        assertNull(((BitmapDrawable) a.maskLayer.getBackground()).getBitmap());
    }

    @Test
    public void exitDialogLeavesWithoutSavingAndAFailedSaveStays() throws Exception {
        String path = gridPhoto(StoragePaths.getImageTempFile(COPY));
        EditImageActivity a = open(path);
        // An edit is made first; the checks after leaving show none of it is written.
        a.layoutPanel.getChildAt(0).performClick();
        a.backButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button2 only closes the dialog, so the editor stays open.
        dialog.findViewById(R.id.button2).performClick(); // Back
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        a.backButton.performClick();
        // next_button confirms leaving: the editor finishes with RESULT_CANCELED, keeps the source
        // photo, and leaves neither the input image folder nor photo_0.jpg behind.
        ShadowDialog.getLatestDialog().findViewById(R.id.next_button).performClick(); // Yes
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(new File(StoragePaths.getInputImageDir()).exists());
        assertTrue(new File(path).exists());
        assertFalse(new File(StoragePaths.getImageTempFile("photo_0.jpg")).exists());

        EditImageActivity b = open(path);
        // A directory at the target path makes writing the saved file fail.
        new File(StoragePaths.getImageTempFile("photo_0.jpg")).mkdirs(); // the save target cannot be written
        tap(b.saveButton);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog shown by the save is polled until it closes.
        waitFor("save task", 10000, () -> !progress.isShowing());
        assertFalse(b.isFinishing());
        // A failed save leaves the editor open and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
