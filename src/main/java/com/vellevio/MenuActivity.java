/*
 * Builds the main menu from asset images, wires its buttons to other screens and loops a 45-frame
 * asset animation over the logo. On Android M and later the storage permission is checked first,
 * and CopyAssetsTask copies the bother and theme asset folders into storage once it is granted;
 * earlier versions copy at once. The animation runs through shared state. LoadFrameNamesTask fills
 * frameNames and starts a Timer whose FrameTimerTask posts to FrameHandler every 60 ms, and the
 * handler advances frameIndex. onPause stops the timer and onResume runs the task again, while
 * onActivityResult chains the pickers, the cropper, the music dialog and the editor.
 */
package com.vellevio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.bumptech.glide.Glide;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.ladyload.AllProductsActivity;
import com.vellevio.model.FileUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends Activity
{

    /**
     * Set from the default display in onCreate, and the layout sizes in setupMenuViews and
     * showMusicDialog are fractions of them, so they must be set before either runs.
     */
    public static int screenWidth;
    public static int screenHeight;

    public class LoadFrameNamesTask extends AsyncTask<Void, Integer, Void> {
        int initialCount = 1;
        // Filled in the background and handed to frameNames in onPostExecute, so frameNames is
        // only touched on the UI thread.
        final ArrayList<String> names = new ArrayList<>();
        /**
         * The constructor runs on the UI thread and empties the list; onPostExecute replaces it,
         * so re-running from onResume does not double the list.
         */
        public LoadFrameNamesTask() {
            if (frameNames != null)
            {
                if (frameNames.size() > 0)
                {
                    frameNames.clear();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Asset paths animator/d1.png through animator/d45.png in playback order; the handler
            // treats the list length as the loop length.
            for (int i = 1; i <= 45; i++)
            {
                String name = "animator/d" + i + ".png";
                names.add(name);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is replaced rather than appended to, so a task that runs after another
            // still leaves exactly 45 names.
            frameNames = names;
            if (frameNames.size() ==0)
            {
                return;
            }
            // On first launch this task runs twice, once from setupMenuViews and once from
            // onResume. Whichever finishes second arrives here with a live timer, which is stopped
            // and its queued frame messages dropped, so only one timer drives frameIndex.
            if (timer!= null)
            {
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                timer = null;
                frameTask.cancel();
                frameTask = null;
            }
            frameIndex = 0;
            timer = new Timer();
            // The first frame comes after 60 ms and then one message every 60 ms, about 16 frames
            // a second.
            timer.schedule(frameTask = new FrameTimerTask(), 60, 60);
        }
    }

    /**
     * Runs on the Timer thread and only posts to the UI thread. The handler reads and advances
     * frameIndex itself when the message arrives; it does not read msg.what.
     */
    private class FrameTimerTask extends TimerTask
    {
        @Override
        public void run() {

            handler.sendEmptyMessage(0);
        }
    }

    // Shows the current animation frame from the assets and wraps the index around at the end
    private class FrameHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // The range check also drives the loop. With 45 names the index runs 0 to 44,
                // showing a frame each tick, then reaches 45, and the next tick only resets it to
                // 0, so one full cycle takes 46 ticks, about 2.8 s.
                if (frameIndex >= 0 && frameIndex < frameNames.size())
                {
                    String imagePath = frameNames.get(frameIndex);
                    // Every path LoadFrameNamesTask builds contains .png, so this passes for each
                    // of them.
                    if(imagePath.contains(".png"))
                    {
                        // The asset is decoded on the UI thread on every tick; a missing or
                        // undecodable asset yields null, which clears the image.
                        Bitmap bitmap = MenuActivity.loadAssetBitmap(MenuActivity.this,imagePath);
                        if (animatedImage != null)
                        {
                            animatedImage.setImageBitmap(bitmap);
                        }
                    }
                    frameIndex++;
                }
                else
                {
                    frameIndex = 0;
                }
               Log.v("Loaing Image: ", "" + frameIndex);
            }
            catch(Exception e)
            {
                Log.v("Exception in Handler ", e.getMessage());
            }
        }
    }

    /**
     * Creates the app directories and copies the "bother" and "theme" asset folders into storage.
     * A failed copy is silent, but it removes the marker files so the next start copies again.
     */
    public class CopyAssetsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Directories are created first so the copy destinations exist.
            StoragePaths.createAppDirectories();
            try {
                // One known file marks each folder as already copied; when it exists the copy is
                // skipped, so starts after a successful first copy do no copying.
                if (!FileUtil.fileExists(StoragePaths.getBorderThemeFile("bother1.png"))) {
                    BitmapLoader2.copyAssetFolder(MenuActivity.this, MenuActivity.this.getAssets(),
                            "bother", StoragePaths.getBorderThemeDir());
                }
                if (!FileUtil.fileExists(StoragePaths.getAniThemeFile("theme1/icon_theme1.png"))) {
                    BitmapLoader2.copyAssetFolder(MenuActivity.this, MenuActivity.this.getAssets(),
                            "theme", StoragePaths.getAniThemeDir());
                }
                // A .nomedia file keeps the platform media scanner from listing the images in
                // these theme folders.
                StoragePaths.createNoMediaFile(StoragePaths.getAniThemeDir() + "/theme1", ".nomedia");
                StoragePaths.createNoMediaFile(StoragePaths.getAniThemeDir() + "/theme2", ".nomedia");
                StoragePaths.createNoMediaFile(StoragePaths.getAniThemeDir() + "/theme3", ".nomedia");
            }
            catch (Exception ex)
            {
                // Both markers are deleted even if only one copy failed, so the next start redoes
                // both folders.
                new File(StoragePaths.getBorderThemeFile("bother1.png")).delete();
                new File(StoragePaths.getAniThemeFile("theme1/icon_theme1.png")).delete();
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 1 comes from the Music folders button, whose activity returns the audio path and
        // name as extras; both go to the preview dialog.
        if (requestCode == 1)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                String result=data.getStringExtra("link_audio");
                String name_audio = data.getStringExtra("name_audio");
                showMusicDialog(result, name_audio);
            }
        }
        // The crop started under request 100 returns here, and the cropped file's path opens the
        // editor with final set to true.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK)
            {

                String linkCover = result.getUri().getPath();
                if (linkCover != null)
                {
                    Intent intent = new Intent(this,EditNewPhotoActivity.class);
                    intent.putExtra("link",linkCover);
                    intent.putExtra("final",true);
                    startActivity(intent);
                }
            }
        }
        // Request 100 is the image picker from openImagePicker. The picked image goes to the
        // cropper with guidelines shown, and builder.start(this) delivers the crop back to this
        // method under the cropper's request code.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                Uri resultUri = data.getData();
                CropImage.ActivityBuilder builder = CropImage.activity(resultUri);

                builder.setGuidelines(CropImageView.Guidelines.ON);
                builder.start(this);
            }
        }
        // Request 3 is the Music file button's chooser; the picked audio goes to the cutter as a
        // file path.
        if (requestCode == musicPickRequestCode)
        {
            if(resultCode == RESULT_OK)
            {
                Uri audioUri = data.getData();
                try {
                    // If the picked audio cannot be resolved to a path, the cutter is not opened.
                    String path = FileUtil.getPathFromUri(this,audioUri);
                    Intent cutMusic = new Intent(this, CutMusicActivity.class);
                    cutMusic.putExtra("audio", path);
                    startActivity(cutMusic);
                }
                catch (Exception ex)
                {
                    Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back does not finish this menu; it opens AllProductsActivity on
        // top and the menu stays in the back stack.
        Intent intent = new Intent(MenuActivity.this,AllProductsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why both window
        // calls come first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);

        MobileAds.initialize(this,getResources().getString(R.string.admob_id));


        // The size is read once per creation, and every menu size below is computed from these two
        // values.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = findViewById(R.id.layout_root);

        // Runtime storage permission exists only from M on; below it the asset copy starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            ensurePermissionThenLoad();
        }
        else
        {
            new CopyAssetsTask().execute();
        }
        FfmpegManager.getInstance(this);
        // setupMenuViews needs rootLayout, so findViewById must run first; it also creates the
        // frame handler that onResume checks.
        setupMenuViews();
        rootLayout.setBackgroundColor(Color.WHITE);

        // Added last, so this square layer, screenWidth on each side, sits above every earlier
        // child of rootLayout.
        contentLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,screenWidth);
        contentLayout.setLayoutParams(layoutParams);
        rootLayout.addView(contentLayout);
    }

    @Override
    protected void onDestroy() {

        if(this.adView != null)
        {
            this.adView.destroy();
        }
        super.onDestroy();
        // Cancelling the timer and clearing queued messages stops frame updates from reaching the
        // views after destroy.
        if (timer != null)
        {
            timer.cancel();
            handler.removeCallbacksAndMessages(null);
            timer = null;
        }
        SharedLoaderHolder.getLoader(this).release();
    }

    @Override
    protected void onPause() {
        if (this.adView !=null)
        {
            this.adView.pause();
        }
        super.onPause();
        try{
            // The timer is cancelled and set to null; onResume's task then starts a fresh Timer.
            if (handler != null && frameTask != null)
            {
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                timer = null;
                // Clearing frameTask keeps a second onPause from entering this block once timer is
                // already null.
                frameTask.cancel();
                frameTask = null;
            }
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted. Nothing is done,
        // permissionHandled stays false and no copy starts.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case storagePermissionCode:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        new CopyAssetsTask().execute();
                    } else {
                        Toast.makeText(MenuActivity.this, "Storege Permission Denied",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Set on both grant and denial, so ensurePermissionThenLoad does not ask again
                    // for this activity instance.
                    permissionHandled = true;
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        if (adView != null)
        {
            adView.resume();
        }
        super.onResume();
        // After a pause this restarts the animation that onPause stopped; handler is set in
        // setupMenuViews, so it is not null here after onCreate.
        if (handler != null)
        {
            new LoadFrameNamesTask().execute();
        }
    }

    public boolean checkStoragePermission()
    {
        // Returns false only when a request had to be made, and the answer then arrives in
        // onRequestPermissionsResult, which starts the copy on grant. When the permission is
        // already granted the copy starts here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            boolean retVal = true;
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED)
            {
                retVal = false;
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionCode);
            } else {
                new CopyAssetsTask().execute();
            }
            return retVal;
        }
        // Below M, true is returned without starting a copy, because onCreate starts it itself for
        // that case.
        return true;
    }

    /**
     * Set only in onRequestPermissionsResult for the storage request, whether it was granted or
     * denied.
     */
    boolean permissionHandled;
    /**
     * Holds the preview player from showMusicDialog; it is cleared to null when the audio cannot
     * be prepared.
     */
    MediaPlayer musicPlayer;
    FrameLayout menuButtonsLayout;
    Timer timer;
    FrameTimerTask frameTask;
    FrameHandler handler;
    ArrayList<String> frameNames = new ArrayList<>();
    /**
     * Index of the next frame to show; reset to 0 by each LoadFrameNamesTask and advanced only by
     * FrameHandler.
     */
    int frameIndex;
    ImageView animatedImage;
    int initialWidth = screenWidth;
    int bottomOffset = screenHeight - (screenHeight / 15) - screenWidth*626/720;
    AdView adView;

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    final int storagePermissionCode = 289;
    final int secondRequestCode = 290;
    final int thirdRequestCode = 291;
    final int fourthRequestCode = 292;
    /**
     * Request code for the Music file chooser, distinct from 1 and 100, which onActivityResult
     * also handles.
     */
    int musicPickRequestCode = 3;

    FrameLayout rootLayout;
    FrameLayout contentLayout;

    public void openImagePicker()
    {
        // The result comes back to onActivityResult under request 100.
        Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getImageIntent.setType("image/*");
        startActivityForResult(getImageIntent, 100);
    }

    public void setupMenuViews()
    {
        // Created here on the UI thread, so its messages run on the main looper where views may be
        // changed. It must exist before the frame task below starts its timer.
        handler = new FrameHandler();
        // Slightly wider than the screen, at a 960 by 1574 aspect; at a width of 1080 it is 1090
        // by 1788 pixels.
        ImageView topView = BitmapLoader2.createTopImageView(this, -3, -4, (int) (screenWidth * 1.01),
                (int) (screenWidth * 1.01 * 1574.0 / 960.0));

        Glide.with(this).load(
                Uri.parse("file:///android_asset/icon_menu/top_menu.jpg")).into(topView);
        // Children are added back to front: the top image, bottom image, logo and then the
        // animation, so the animation draws over the logo.
        rootLayout.addView(topView);

        ImageView bottomView = BitmapLoader2.createBottomImageView(this, 0,
                0, screenWidth, screenWidth * 1158 / 1555);

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_bottom.png")).into(bottomView);
        rootLayout.addView(bottomView);

        ImageView logoView = BitmapLoader2.createLogoImageView(this, 0,
                (int) (screenHeight * 0.08), screenWidth,
                screenWidth * 712 / 960);

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_logo.png")).into(logoView);
        rootLayout.addView(logoView);

        // A square 1.1 times the screen width, which is 1188 pixels at a width of 1080.
        animatedImage = BitmapLoader2.createLogoImageView(this, 0,
                (int) (screenHeight * 0.0),
                (int) (screenWidth*1.1),(int)(screenWidth*1.1));
        rootLayout.addView(animatedImage);
        // Started only after animatedImage exists, although the handler also tolerates a null
        // view.
        new LoadFrameNamesTask().execute();

        FrameLayout buttonTopLayout = FileUtil.createFrameLayout(this, 0,0,screenWidth, screenHeight / 2);
        rootLayout.addView(buttonTopLayout);
        // Music buttons: browse the folders (request 1) or pick an audio file (request 3).
        String[] musicLabels = {"Music folders", "Music file"};
        // Both buttons share one loop, and i picks the label, the vertical offset and the click
        // action. The second button sits screenHeight / 16 lower, so at a height of 1920 the
        // offsets are 48 and 168.
        for (int i = 0; i < 2; i++) {
            TextView musicButton = FileUtil.place(new TextView(this), screenWidth / 30, screenHeight / 40 + i * screenHeight / 16, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            musicButton.setText(musicLabels[i]);
            musicButton.setTextColor(Color.WHITE);
            musicButton.setBackgroundColor(Color.parseColor("#419ea9"));
            musicButton.setPadding(20, 10, 20, 10);
            // Folders go through ScanMusicActivity under request 1; the file button opens a system
            // chooser for audio under musicPickRequestCode.
            musicButton.setOnClickListener(i == 0 ? v -> startActivityForResult(new Intent(this, ScanMusicActivity.class), 1)
                    : v -> startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), "Open Audio (mp3) file"), musicPickRequestCode));
            buttonTopLayout.addView(musicButton);
        }

        // This layer holds the four image buttons, each placed by gravity and by margins from its
        // bottom and sides.
        menuButtonsLayout = FileUtil.createFrameLayout(this, 0,0,screenWidth, screenHeight / 2);
        rootLayout.addView(menuButtonsLayout);

        ImageView start_slideShowButton = new ImageView(this);
        // Each button is 35% of the screen width with the artwork's 542 by 252 aspect, which is
        // 378 by 175 pixels at a width of 1080.
        FrameLayout.LayoutParams ssButtonParam = new FrameLayout.LayoutParams(
                (int)(0.35*screenWidth), (int) (0.35*screenWidth * 252.0/542.0));
        ssButtonParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // The upper row sits 24% of the screen height above the bottom and the lower row 8%, which
        // is 460 and 153 pixels at a height of 1920. Side margins are 7% of the width.
        ssButtonParam.bottomMargin = (int)(0.24*screenHeight);
        ssButtonParam.leftMargin = (int)(0.07*screenWidth);

        start_slideShowButton.setLayoutParams(ssButtonParam);
        menuButtonsLayout.addView(start_slideShowButton);

        Glide.with(this).load(
                Uri.parse("file:///android_asset/icon_menu/icon_slideshow.png")).into(start_slideShowButton);

        start_slideShowButton.setOnTouchListener(new GalleryTouchListener(this, start_slideShowButton));

        ImageView start_EditButton = new ImageView(this);
        FrameLayout.LayoutParams seButtonParam = new FrameLayout.LayoutParams(
                (int)(0.35*screenWidth), (int) (0.35*screenWidth * 252.0/542.0));
        seButtonParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        seButtonParam.bottomMargin = (int)(0.24*screenHeight);
        seButtonParam.rightMargin = (int)(0.07*screenWidth);

        start_EditButton.setLayoutParams(seButtonParam);
        menuButtonsLayout.addView(start_EditButton);
        Glide.with(this).load(
                Uri.parse("file:///android_asset/icon_menu/icon_editor.png")).into(start_EditButton);
        start_EditButton.setOnTouchListener(new PhotoEditorTouchListener(this, start_EditButton));

        ImageView myvideoButton = new ImageView(this);
        FrameLayout.LayoutParams videoButtonParam = new FrameLayout.LayoutParams(
                (int)(0.35*screenWidth), (int) (0.35*screenWidth * 252.0/542.0));
        videoButtonParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
        videoButtonParam.bottomMargin = (int)(0.08*screenHeight);
        videoButtonParam.leftMargin = (int)(0.07*screenWidth);
        myvideoButton.setLayoutParams(videoButtonParam);
        menuButtonsLayout.addView(myvideoButton);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_gallery.png"))
                .into(myvideoButton);

        myvideoButton.setOnTouchListener(new MyVideoTouchListener(this, myvideoButton));

        ImageView rateButton = new ImageView(this);
        FrameLayout.LayoutParams rateButtonParam = new FrameLayout.LayoutParams(
                (int)(0.35*screenWidth), (int) (0.35*screenWidth * 255.0/542.0));
        rateButtonParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rateButtonParam.bottomMargin = (int)(0.08*screenHeight);
        rateButtonParam.rightMargin = (int)(0.07*screenWidth);
        rateButton.setLayoutParams(rateButtonParam);
        menuButtonsLayout.addView(rateButton);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_rate.png")).into(rateButton);

        rateButton.setOnTouchListener(new RateTouchListener(this, rateButton));

        ImageView collageButton = new ImageView(this);
        FrameLayout.LayoutParams collageButtonParam = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.94), (int) (screenWidth * 0.94 * 261.0/1000.0));
        collageButtonParam.gravity = Gravity.LEFT | Gravity.TOP;
        // Placed below a 6% top offset plus two rows of a unit 0.45 of the width at a 500 by 261
        // aspect. At 1080 by 1920 this is 115.2 + 253 * 2, cast to 621, for a 1015 by 264 button.
        collageButtonParam.topMargin = (int)(screenHeight*0.06 + (int)(screenWidth*0.45*261.0/500.0)*2);
        collageButtonParam.leftMargin = (int)(screenWidth*0.03);
        collageButton.setLayoutParams(collageButtonParam);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_collage.png"))
                .into(collageButton);
        collageButton.setOnTouchListener(new ImageScaleTouchListener(this, collageButton));
        buttonTopLayout.addView(collageButton);
    }



    /**
     * Opens an asset by path relative to the assets root, and try-with-resources closes the
     * stream. null comes back when the asset cannot be opened or decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String name)
    {
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream istr = assets.open(name)) {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }
    public void ensurePermissionThenLoad() {
        // Once the storage request has been answered the check is not repeated. The boolean from
        // checkStoragePermission is not needed, since the copy starts either there or from the
        // permission callback.
        if (permissionHandled) {
            return;
        }

        checkStoragePermission();
    }

    public void doThing(View v)
    {

    }

    /**
     * Sized from the menu's screenWidth. At 1080 the dialog is
     * 972 x 571 and each bottom button is 486 x 114.
     */
    public void showMusicDialog(String audioPath,String audioName)
    {
        // The dialog is built in code on the custom_show_music layout. The player starts before
        // show, and if preparing the audio fails the dialog is never shown.
        Dialog musicDialog = new Dialog(this);
        musicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        musicDialog.setContentView(R.layout.custom_show_music);
        Window window = musicDialog.getWindow();
        window.setLayout((int) (screenWidth*0.9),
                (int)(screenWidth*0.9/1.7));
        // Same values as the window size above, kept as ints for laying out the children.
        int dialogWidth = (int) (screenWidth*0.9);
        int dialogHeight = (int)(screenWidth*0.9/1.7);
        FrameLayout layout_root_dialog = musicDialog.findViewById(R.id.layout_root_dialog);
        layout_root_dialog.setBackgroundColor(Color.WHITE);

        FrameLayout cancelLayout = new FrameLayout(getApplicationContext());
        // Each bottom button takes half the dialog width and a fifth of its height, aligned
        // bottom-left and bottom-right, so together they fill the bottom strip.
        FrameLayout.LayoutParams cancelParam = new FrameLayout.LayoutParams(dialogWidth/2,
                (int)(dialogHeight*0.2));
        cancelParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
        cancelLayout.setLayoutParams(cancelParam);
        cancelLayout.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layout_root_dialog.addView(cancelLayout);

        cancelLayout.setOnClickListener(new ColorDismissClickListener(this, cancelLayout, musicDialog));

        TextView cancelText = new TextView(getApplicationContext());
        FrameLayout.LayoutParams cancelTextParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cancelTextParam.gravity = Gravity.CENTER;
        cancelText.setLayoutParams(cancelTextParam);

        cancelText.setText("Cancel");
        cancelText.setTextColor(Color.WHITE);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
        cancelLayout.addView(cancelText);
        FrameLayout addMusicLayout = new FrameLayout(getApplicationContext());
        FrameLayout.LayoutParams addMusicParam = new FrameLayout.LayoutParams(dialogWidth/2, (int)(dialogHeight*0.2));
        addMusicParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addMusicLayout.setLayoutParams(addMusicParam);
        addMusicLayout.setBackgroundColor(Color.parseColor("#419ea9"));

        TextView addMusicText = new TextView(getApplicationContext());
        FrameLayout.LayoutParams addMusicTextParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addMusicTextParam.gravity = Gravity.CENTER;
        addMusicText.setLayoutParams(addMusicTextParam);
        addMusicText.setText("Add Music");
        addMusicText.setTextColor(Color.WHITE);
        addMusicText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        addMusicLayout.addView(addMusicText);

        layout_root_dialog.addView(addMusicLayout);

        addMusicLayout.setOnClickListener(new MusicSelectClickListener(this, cancelLayout, musicDialog, audioPath));

        try {
            // prepare blocks until the file is ready, so start and getDuration can be called
            // directly; looping keeps the preview repeating.
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(audioPath);
            musicPlayer.prepare();
            musicPlayer.start();
            musicPlayer.setLooping(true);

        } catch (IOException e) {
            // On failure the player is released and cleared, and the method returns before the
            // remaining views are added or the dialog is shown.
            musicPlayer.release();
            musicPlayer = null;
            Toast.makeText(this, "Can't pick music", Toast.LENGTH_SHORT).show();
            return;
        }
        musicPlayer.setOnPreparedListener(new MenuPlayerPreparedListener(this));

        ImageView playBtn = BitmapLoader2.createPlayButton(getApplicationContext(),dialogWidth/3,
                -dialogWidth/14, dialogWidth/6, dialogWidth/6);
        playBtn.setBackgroundResource(R.drawable.icon_play_music);
        layout_root_dialog.addView(playBtn);

        playBtn.setOnTouchListener(new MusicTouchListener(this, playBtn));
        // The text rows sit at 1/40, 1/4 and 1/2 of the dialog height, which is 14, 142 and 285
        // pixels in a 571-pixel dialog.
        TextView nameMusicTV = FileUtil.createTextView(getApplicationContext(),dialogWidth/30,dialogHeight/40,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Names longer than 20 characters are cut to their first 19 plus two dots, so a
        // 25-character name shows as 21 characters after the prefix.
        if (audioName.length() > 20)
        {
            nameMusicTV.setText("Name: "+audioName.substring(0,19)+"..");
        }
        else
        {
            nameMusicTV.setText("Name: "+audioName);
        }

        nameMusicTV.setTextColor(Color.BLACK);
        nameMusicTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        layout_root_dialog.addView(nameMusicTV);
        // Milliseconds are split into hours, minutes and seconds without zero padding. For
        // example, 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds,
        // shown as 1:2:5.
        int duration = musicPlayer.getDuration();
        int hours = duration / 3600000;
        int remainder = duration -(hours * 1000 * 60 *60);
        int minute = remainder / 60000;
        int second = (remainder - (minute * 1000 * 60))/ 1000;

        TextView durationTV = FileUtil.createTextView(getApplicationContext(),dialogWidth/30,dialogHeight/4,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        durationTV.setText("Duration: "+hours+":"+minute+":"+second);
        durationTV.setTextColor(Color.BLACK);
        durationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        layout_root_dialog.addView(durationTV);

        TextView descriptionTV = FileUtil.createTextView(getApplicationContext(),dialogWidth/30,dialogHeight/2,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        descriptionTV.setText("Music: Freestockmusic");
        descriptionTV.setTextColor(Color.BLACK);
        descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
        layout_root_dialog.addView(descriptionTV);
        musicDialog.show();
        musicDialog.setOnDismissListener(new MusicReleaseDismissListener(this));

    }
}
