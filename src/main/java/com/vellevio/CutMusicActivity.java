/*
 * Lets the user pick a time range within the audio file given by the "audio" extra. It loads the
 * file with a MediaPlayer, plays it on a loop and sets a RangeBar's ticks to the track length in
 * whole seconds. It also builds a header with a back icon and a TRIM button, a seek bar strip and
 * a banner ad. Range, seek, prepared and click events go to separate listener classes, each built
 * with this activity. onResume restarts playback from startPosition, onPause pauses it, and
 * onDestroy releases the player and drops pending handler callbacks, including the progress
 * runnable that startProgressUpdates queues.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appyvet.rangebar.RangeBar;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.FileUtil;

import java.io.File;

public class CutMusicActivity extends Activity {

    /**
     * Read from the "audio" extra in onCreate; without it the screen shows a toast and finishes
     * before any view or player exists.
     */
    String audioPath;

    /**
     * Range start in whole seconds; onResume multiplies it by 1000 for seekTo, so 12 resumes
     * playback at 12000 ms.
     */
    int startPosition = 0;

    /**
     * Range end in whole seconds; the track length (getDuration() is in milliseconds, so 95400 ms
     * gives 95) until the right pin moves.
     */
    int endPosition = 0;
    /**
     * Created and prepared in onCreate and set to null when preparation fails; the lifecycle
     * methods check for null before using it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Taken from the default display in onCreate and used for the header, the back icon and the ad
     * margin; other sizes read MenuActivity's static screen size instead.
     */
    int screenWidth;
    int screenHeight;
    AdView adView;
    FrameLayout rootLayout;
    SeekBar seekBar;
    /**
     * Built with this activity and posted to handler only through startProgressUpdates.
     */
    private Runnable progressRunnable = new CutMusicProgressUpdater(this);
    /**
     * Created while the activity is being built on the main thread, so the runnables it runs
     * execute on the main thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_cut_audio);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The music background directory is deleted first, so createAppDirectories runs afterwards
        // and rebuilds the app's directories.
        FileUtil.deleteFile(new File(StoragePaths.getMusicBackgroundDataDir()));
        StoragePaths.createAppDirectories();
        audioPath = getIntent().getStringExtra("audio");
        // The return keeps the rest of onCreate from running, so a missing path leaves mediaPlayer
        // and adView null, which later null checks allow for.
        if (audioPath == null) {
            Toast.makeText(this, "Can't pick", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
        // The music icon is a square 70% of the screen width on each side, for example 756 px on a
        // 1080 px wide screen.
        ImageView imageViewBackMusic = BitmapLoader2.createImageView(this, 0, 0, (int) (MenuActivity.screenWidth * 0.7), (int) (MenuActivity.screenWidth * 0.7));
        imageViewBackMusic.setBackgroundResource(R.drawable.cirle_music);
        rootLayout.addView(imageViewBackMusic);
        buildTrimLayout();

        RangeBar rangeBar = (RangeBar) findViewById(R.id.rangebar);
        // The range bar spans the full width and is 20% of the screen height tall. Its 10% bottom
        // margin lifts it above the seek strip, which is 10% tall and pinned to the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MenuActivity.screenWidth, (int) (MenuActivity.screenHeight * 0.2));
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = (int) (MenuActivity.screenHeight * 0.1);
        rangeBar.setLayoutParams(params);
        try {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            // prepare() is synchronous, so getDuration() below is valid. Any failure releases the
            // player and closes the screen, as a missing path does.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            rangeBar.setTickStart(0);
            // Ticks run from 0 to the length in whole seconds, so each tick is one second; integer
            // division drops the rest, for example 61900 ms gives ticks 0 to 61.
            rangeBar.setTickEnd(mediaPlayer.getDuration() / 1000);
            startPosition = 0;
            endPosition = mediaPlayer.getDuration() / 1000;
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(this, "Can't pick", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Both listeners are attached only after prepare has succeeded, because the failure path
        // returns before reaching this point.
        mediaPlayer.setOnPreparedListener(new CutMusicPreparedListener(this));
        rangeBar.setOnRangeBarChangeListener(new CutMusicRangeListener(this));

        FrameLayout frameLayoutScrollRange = new FrameLayout(this);
        frameLayoutScrollRange.setBackgroundColor(Color.parseColor("#e5c6b8"));
        // The seek strip is full width, 10% of the screen height tall and pinned to the bottom,
        // below the range bar's margin.
        FrameLayout.LayoutParams paramas = new FrameLayout.LayoutParams(MenuActivity.screenWidth, (int) (MenuActivity.screenHeight * 0.1));
        paramas.gravity = Gravity.BOTTOM;
        frameLayoutScrollRange.setLayoutParams(paramas);
        rootLayout.addView(frameLayoutScrollRange);

        FrameLayout frameLayout = FileUtil.createFrameLayout(this, 0, 0, MenuActivity.screenWidth, (int) (MenuActivity.screenHeight * 0.1));
        frameLayout.setBackgroundResource(R.drawable.vuza_music);
        frameLayoutScrollRange.addView(frameLayout);

        seekBar = new SeekBar(this);
        // The seek bar spans the strip's width and is centered vertically over the background
        // image inside the strip.
        FrameLayout.LayoutParams paramSeek = new FrameLayout.LayoutParams(MenuActivity.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramSeek.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        seekBar.setLayoutParams(paramSeek);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
        seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_drawable));
        frameLayoutScrollRange.addView(seekBar);
        seekBar.setOnSeekBarChangeListener(new CutMusicSeekListener(this));

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConfig.adUnitId);
        FrameLayout.LayoutParams paramsAds = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsAds.gravity = Gravity.TOP;
        // The 8% top margin equals the header height set in buildTrimLayout, so the banner sits
        // just below the header.
        paramsAds.topMargin = (int) (screenHeight * 0.08);
        adView.setLayoutParams(paramsAds);
        rootLayout.addView(adView);
    }

    /**
     * Builds the header bar, 8% of the screen height tall, holding the back icon, the title and
     * the TRIM button. rootLayout must already be set, which onCreate does before calling this.
     */
    public void buildTrimLayout() {
        FrameLayout frameLayout = FileUtil.createHeaderLayout(this, 0, 0, screenWidth, (int) (screenHeight * 0.08));
        frameLayout.setBackgroundColor(Color.parseColor("#e9f5f7"));
        rootLayout.addView(frameLayout);
        ImageView image = new ImageView(this);
        image.setBackgroundResource(R.drawable.back_change);
        // The back icon is a square 6.5% of the screen height, with a left margin of 1/40 of the
        // width, for example 27 px on a 1080 px screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenHeight * 0.065), (int) (screenHeight * 0.065));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = screenWidth / 40;
        image.setLayoutParams(params);
        image.setOnClickListener(new CutMusicNoopClickListener(this));
        frameLayout.addView(image);


        TextView textLabel = new TextView(this);
        textLabel.setText("Trim Music");
        // The two-argument setTextAppearance serves systems below API 23, and the one-argument
        // form is used from Marshmallow on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            textLabel.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        textLabel.setTextColor(Color.parseColor("#4d4d4d"));
        FrameLayout.LayoutParams paramsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsText.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        paramsText.leftMargin = (int) (screenWidth * 0.2);
        textLabel.setLayoutParams(paramsText);
        frameLayout.addView(textLabel);

        // The TRIM button is 16% of the screen height wide and fills the header's height.
        FrameLayout buttonLayout = BitmapLoader2.createButtonLayout(this, 0, 0, (int) (screenHeight * 0.16), (int) (screenHeight * 0.08));
        buttonLayout.setBackgroundColor(Color.parseColor("#069bad"));
        frameLayout.addView(buttonLayout);

        TextView text = new TextView(this);
        text.setText("TRIM");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            text.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        } else {
            text.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        text.setTextColor(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams paramsTextDone = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsTextDone.gravity = Gravity.CENTER;
        text.setLayoutParams(paramsTextDone);
        buttonLayout.addView(text);

        buttonLayout.setOnClickListener(new CutMusicDoneClickListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is null when onCreate stopped early, either for a missing path or for a
        // failed prepare.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so progressRunnable cannot
            // run against a released player.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        // adView is null if onCreate returned before creating it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after every return to the screen. Playback restarts and seeks to
        // startPosition (seconds, so times 1000 for seekTo).
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.seekTo(startPosition * 1000);
        }
    }

    /**
     * Each call posts progressRunnable once, to run on handler after 10 ms.
     */
    final void startProgressUpdates() {
        handler.postDelayed(progressRunnable, 10);
    }
}
