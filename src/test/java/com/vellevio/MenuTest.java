/*
 * Checks the launcher screen under Robolectric at a fixed 360x640 dp xhdpi screen. Each test
 * starts a fresh MenuActivity, through startMenu() or an ActivityController, and inspects its
 * views, static-free fields and the files written under StoragePaths. Work started by the menu
 * runs in the background, so assertions first poll with waitFor until images, frame names or
 * copied files appear. The permission test builds two activities in sequence and pauses the first
 * before the second starts, so only one menu is active at a time.
 */
package com.vellevio;

import static com.vellevio.TestSupport.content;
import static com.vellevio.TestSupport.idle;
import static com.vellevio.TestSupport.next;
import static com.vellevio.TestSupport.openEditor;
import static com.vellevio.TestSupport.startMenu;
import static com.vellevio.TestSupport.tap;
import static com.vellevio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellevio.ladyload.AllProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/** The app's start (issue 2): the menu, its animation, the first-run copy, Back, and the screens its buttons open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
    /**
     * The single permission the first-run copy depends on, passed back into
     * onRequestPermissionsResult to simulate the user's answer.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startsAtTheMenuWithItsImagesAndTheAnimation() {
        MenuActivity menu = startMenu();
        // Child 4 of the root layout is the top button group, and its last child is the collage
        // image; both index paths break if the layout order changes.
        ViewGroup root = menu.rootLayout, buttonTop = (ViewGroup) root.getChildAt(4);
        ImageView collage = (ImageView) buttonTop.getChildAt(buttonTop.getChildCount() - 1);
        assertEquals(4, menu.menuButtonsLayout.getChildCount());
        // Images load after the activity is set up, so the test polls until the first three root
        // children, all four menu buttons and the collage have a drawable.
        waitFor("menu images", 5000, () -> {
            for (int i = 0; i < 3; i++) if (((ImageView) root.getChildAt(i)).getDrawable() == null) return false;
            for (int i = 0; i < 4; i++) if (((ImageView) menu.menuButtonsLayout.getChildAt(i)).getDrawable() == null) return false;
            return collage.getDrawable() != null;
        });
        // 45 names are expected, indexed 0..44, matching the d1..d45 asset checks below.
        waitFor("the frame names", 10000, () -> menu.frameNames.size() >= 45);
        // Waiting for the last file of the first-run copy keeps that background copy from still
        // running while the animation is checked.
        waitFor("the first-run copy", 10000, () -> new File(StoragePaths.getAniThemeFile("theme3/.nomedia")).exists());
        // Snapshot of the asset manager's reference count after loading settles; the final
        // assertion compares against it to prove every frame's stream was released.
        int openAssets = ReflectionHelpers.getField(menu.getAssets(), "mNumRefs");
        assertEquals("animator/d1.png", menu.frameNames.get(0));
        assertEquals("animator/d45.png", menu.frameNames.get(44));
        // The frames play in turn and start over after the last.
        Set<Integer> seen = new HashSet<>();
        // The loop has wrapped when more than 35 distinct indices have been seen, 44 is among them
        // and the current index is back below 5. For example, seeing 0..44 and then 2 satisfies
        // it, while a player stuck at the end never would.
        waitFor("the 45 frames to loop", 10000, () -> {
            seen.add(menu.frameIndex);
            return seen.size() > 35 && seen.contains(44) && menu.frameIndex < 5;
        });
        assertEquals(240, menu.animatedImage.getDrawable().getIntrinsicWidth());
        // Each frame's asset stream is closed once the frame is decoded.
        assertEquals(openAssets, (int) ReflectionHelpers.getField(menu.getAssets(), "mNumRefs"));
    }

    @Test
    public void firstRunCopiesThemesOnlyWhenStorageIsAllowed() throws Exception {
        // setup() runs the activity through its start, which is where the storage permission is
        // requested.
        ActivityController<MenuActivity> first = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity denied = first.get();
        assertEquals(STORAGE[0], shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // Denial must show the toast and skip the copy.
        denied.onRequestPermissionsResult(289, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Storege Permission Denied", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any copy task a chance to run, so an absent border directory
        // really means nothing was copied.
        Thread.sleep(500);
        idle();
        assertFalse(new File(StoragePaths.getBorderThemeDir()).exists());
        // Pausing the first activity leaves only the second one resumed for the grant path.
        first.pause();

        ActivityController<MenuActivity> second = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity allowed = second.get();
        allowed.onRequestPermissionsResult(289, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // The third theme's marker is the last file written, so its presence means the whole copy
        // finished.
        waitFor("the copy", 10000, () -> new File(StoragePaths.getAniThemeFile("theme3/.nomedia")).exists());
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(StoragePaths.getBorderThemeFile("bother" + i + ".png")).isFile());
            assertTrue(new File(StoragePaths.getAniThemeFile("theme" + i + "/d1.png")).isFile());
            assertTrue(new File(StoragePaths.getAniThemeFile("theme" + i + "/icon_theme" + i + ".png")).isFile());
            assertTrue(new File(StoragePaths.getAniThemeFile("theme" + i + "/.nomedia")).isFile());
        }

        second.pause();
        // Once copied, a later start leaves the frames as they are.
        try (FileOutputStream out = new FileOutputStream(StoragePaths.getBorderThemeFile("bother1.png"))) {
            out.write('x');
        }
        new File(StoragePaths.getAniThemeFile("theme3/.nomedia")).delete();
        startMenu();
        waitFor("the second start's copy task", 10000, () -> new File(StoragePaths.getAniThemeFile("theme3/.nomedia")).exists());
        assertEquals(1, new File(StoragePaths.getBorderThemeFile("bother1.png")).length());
    }

    @Test
    public void backOpensAllProducts() {
        MenuActivity menu = startMenu();
        // Back starts the products screen without finishing the menu.
        menu.onBackPressed();
        AllProductsActivity products = next(menu, AllProductsActivity.class);
        assertFalse(menu.isFinishing());
        // Clicking the second content child on the products screen finishes that screen.
        content(products).getChildAt(1).performClick();
        assertTrue(products.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MenuActivity menu = startMenu();
        ViewGroup buttons = menu.menuButtonsLayout, buttonTop = (ViewGroup) menu.rootLayout.getChildAt(4);
        ShadowActivity shadow = shadowOf(menu);

        // getNextStartedActivity removes each intent as it is read, so every tap is checked
        // against exactly the intent it started.
        tap(buttons.getChildAt(0));
        assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(buttons.getChildAt(2));
        assertEquals(MyVideoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(buttonTop.getChildAt(buttonTop.getChildCount() - 1));
        assertEquals(ListStyleFrameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The last button starts a VIEW intent for the app's store page instead of an activity of
        // the app.
        tap(buttons.getChildAt(3));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.vellevio", rate.getDataString());

        // Editor: image picker (100) -> crop screen (203) -> photo editor with the cropped file (openEditor checks each step).
        openEditor();
    }
}
