/*
 * Runs a video editing screen. It previews the video named by the KEY_LINK_VIDEO extra and lets
 * the user pick a photo duration, a border theme, an animated frame theme and background music,
 * then exports the result with ffmpeg. Every choice is kept in the static project SessionState,
 * which the setup methods, dialogs, async tasks and export code all read. Theme animation runs as
 * a chain: LoadThemeTask collects frame paths, FrameTimerTask ticks on a Timer thread, and
 * FrameHandler draws each frame on the main thread. Export builds an ordered list of ffmpeg
 * argument arrays and starts it at index 0 through executeSaveCommand, passing the list and output
 * path to the save callback.
 */
package com.vellevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;


import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.bumptech.glide.Glide;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.download.GridItem;
import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;
import com.vellevio.model.NamedToggle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-visible or public, and every listener and task created here receives this
 * activity in its constructor. View fields stay null until the matching setup method in onCreate
 * has run.
 */
public class EditVideoActivity extends Activity {

    FrameLayout topBar;
    /**
     * Set once in onCreate from the default display in pixels. Every size on this screen is a
     * fraction of these two values, and the preview is a square screenWidth on each side.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Seconds each photo stays on screen. It starts from the KEY_DURATION extra, defaulting to 1,
     * and setDuration replaces it. It is static, so the last value outlives the activity instance.
     */
    public static float duration = 1;

    /**
     * Index of the next animation frame. FrameTimerTask increments it on the Timer thread, and
     * FrameHandler and LoadThemeTask set it back to 0.
     */
    private int slideIndex;
    int counter = 0;
    VideoView previewVideo;
    FrameLayout previewFrame;
    FrameLayout previewContainer;

    ImageView previewImage;

    FrameLayout previewLayout;
    /**
     * Posted once by startPreviewLoop after 10 ms; whether it reposts itself is up to
     * ProgressUpdater.
     */
    Runnable refreshRunnable = new ProgressUpdater(this);
    Handler handler = new Handler();
    FrameLayout menuLayout;
    ImageView themeIcon;

    int pendingCounter = 0;
    FrameLayout durationBar;
    FrameLayout themeBar;
    FrameLayout toneBar;
    FrameLayout animBar;
    ImageView durationIcon;
    ImageView musicIcon;
    ImageView animIcon;
    SeekBar seekBar;
    ImageView playButton;
    int startX;
    int startY;
    int lastX;
    int lastY;
    /**
     * Static, so listeners and other screens reach the current edit through
     * EditVideoActivity.project. onCreate replaces it with a fresh instance before any setup
     * method reads it.
     */
    public static SessionState project = new SessionState();
    public FrameLayout rootLayout;
    String linkAudio;
    ImageView backIcon;
    MediaPlayer mediaPlayer;

    public ProgressDialog progressDialog;
    ImageView deleteMusicIcon;
    TextView musicNameText;
    /**
     * Remote animation themes from the latest AnimThemeFetchTask. Each new task clears the list in
     * its constructor, so it never holds two fetches.
     */
    ArrayList<GridItem> themeItems = new ArrayList();

    LinearLayout themeList;


    /**
     * Drives the frame animation. It is null whenever no animation is scheduled, and every stop
     * path cancels it, drops frameHandler's queued messages and nulls both it and frameTask
     * together.
     */
    Timer slideTimer;
    FrameHandler frameHandler;
    /**
     * When false, FrameHandler resets slideIndex to 0 instead of drawing, so the next frame shown
     * is the first.
     */
    boolean playing = true;
    boolean videoPlaying = true;
    int positionMs, hours, minutes, seconds;
    boolean durationShown;
    String videoLink;
    TextView timeText;

    FrameTimerTask frameTask;
    /**
     * Absolute paths of the current theme's frames in display order. The list index equals the
     * message what value that FrameHandler receives.
     */
    ArrayList<String> framePaths = new ArrayList();
    LinearLayout animList;


    /**
     * Request codes: music 1, extra 2, theme 3 and animation 5. onActivityResult acts on 1, 3 and
     * 5, and only for RESULT_OK.
     */
    final int REQUEST_MUSIC = 1;
    final int REQUEST_THEME = 3;
    boolean exportFlag = false;
    final int REQUEST_ANIM = REQUEST_THEME + 2;
    final String KEY_INDEX_NAME = "index_name";
    final int REQUEST_EXTRA = REQUEST_MUSIC + 1;


    /**
     * Back never finishes directly; the exit dialog decides.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags and requestWindowFeature must come before setContentView, which Android
        // requires for window features.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);



        setContentView(R.layout.layout_edit_video);

        Display display = getWindowManager().getDefaultDisplay();

        frameHandler = new FrameHandler();

        // Example: a 1080x1920 screen gives a 1080x1080 preview starting 172 pixels down, below
        // the 0.09-height top bar.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        rootLayout = (FrameLayout) findViewById(R.id.layout_root);

        // The default of 1 is used when the caller sent no KEY_DURATION.
        duration = getIntent().getFloatExtra("KEY_DURATION", 1);





        // project must exist before the setup calls: setupPreview reads previewPath and
        // setupToneBar reads musicPath.
        project = new SessionState();
        project.clear();
        // All three paths start as the same incoming video. Later steps change videoPath and
        // linkVideo independently.
        project.previewPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        project.videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        project.linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");

        // Order matters. setupPreview must come before setupSeekBar, which sets the prepared
        // listener on previewVideo. Views are added to rootLayout in this order, so later bars are
        // drawn over earlier ones where they overlap.
        setupMenuBar();

        setupPreview();

        setupSeekBar();

        setupTopBar();

        setupThemeBar();

        // setupAnimBar creates animList before starting AnimThemeFetchTask, whose results are added to
        // it.
        setupAnimBar();

        setupToneBar();

        // The root background is set last, so it shows behind every bar added above.
        rootLayout.setBackgroundColor(Color.parseColor("#fafafa"));

    }


    /** The duration menu shows the photo-duration dialog while it is switched on. */
    void updateDurationMenu() {
        if (durationShown) showDurationDialog();
    }

    final void startPreviewLoop() {
        // The runnable is posted on the main-thread handler, so it may touch views.
        handler.postDelayed(refreshRunnable, 10);
    }

    /**
     * Builds the square preview below the top bar as three stacked layers. The VideoView is at the
     * bottom, previewFrame holds the border overlay, and previewContainer on top receives the
     * animation ImageView from LoadThemeTask. On a 1080x1920 screen each layer is 1080x1080 at y
     * 172.
     */
    public void setupPreview() {

        previewLayout = FileUtil.createFrameLayout(this,0, (int)(screenHeight *0.09), screenWidth,screenWidth);
        previewLayout.setBackgroundColor(Color.BLUE);
        rootLayout.addView(previewLayout);

        previewVideo = FileUtil.createVideoView(this, 0,0, screenWidth,screenWidth );
        previewLayout.addView(previewVideo);

        previewFrame = FileUtil.createPanel(this,0,0,  screenWidth,screenWidth);
        previewLayout.addView(previewFrame);

        previewContainer = FileUtil.createPanel(this,0,0,  screenWidth,screenWidth);
        previewLayout.addView(previewContainer);

        // finish only schedules the close, so the method still goes on to set the path on the
        // VideoView before the activity goes away.
        if(!FileUtil.fileExists(project.previewPath)) {
            Toast.makeText(this, "Video can't create", Toast.LENGTH_SHORT).show();
            finish();
        }
        previewVideo.setVideoPath(project.previewPath);
    }

    @Override
    protected void onDestroy() {
        // Cancels the animation timer and drops queued frame messages so nothing is drawn into
        // views that are being torn down. It then frees drawables across the view tree and stops
        // the video.
        super.onDestroy();
        if(slideTimer!=null) {
            slideTimer.cancel();
            frameHandler.removeCallbacksAndMessages(null);
            slideTimer = null;
        }

        // Clearing the border overlay's background first lets unbindDrawables release the rest of
        // the tree.
        previewFrame.setBackground(null);
        unbindDrawables(rootLayout);

        previewVideo.stopPlayback();

        SharedLoaderHolder.getLoader(this).release();
    }

    /**
     * Runs commands[index] and passes index + 1 as the count to VideoFfmpegSaveCallback along with
     * the whole list and the final output. For example, index 0 runs the first array and hands the
     * callback count 1. If ffmpeg is already busy, the exception is caught and this step does not
     * start.
     */
    void executeSaveCommand(int index, final ArrayList<String[]> commands, final String output) {
        int currentCount = index + 1;
        try {
            String[] parts = commands.get(currentCount - 1);
            String command = "";
            for (int i = 0; i < parts.length; i++) {
                command += parts[i];
            }

            FfmpegManager.getInstance(this);
            FfmpegManager.ffmpeg.execute(commands.get(currentCount - 1), new VideoFfmpegSaveCallback(this, currentCount, commands, output));
        } catch (FFmpegCommandAlreadyRunningException e1) {
        }
    }

    /**
     * Same as executeSaveCommand, but it logs the joined command and reports to
     * VideoFfmpegCallback. setDuration uses it to rebuild the preview video.
     */
    void executeCommand(int index, final ArrayList<String[]> commands, final String output) {
        int currentCount = index + 1;
        try {
            String[] parts = commands.get(currentCount - 1);
            String command = "";
            for (int i = 0; i < parts.length; i++) {
                command += parts[i];
            }


            Log.d("Start Command:", "Started command : ffmpeg "+command);
            FfmpegManager.getInstance(this);
            FfmpegManager.ffmpeg.execute(commands.get(currentCount - 1), new VideoFfmpegCallback(this,currentCount,commands, output));
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Stops animation and music, shows a progress dialog, then takes one of three export paths.
     * With an animation theme, ExportTask builds the commands. With a border item, the bordered
     * video is muxed or copied. With neither, the plain video is muxed with music or copied
     * straight to the collage folder.
     */
    public void saveVideo() {
        previewVideo.pause();
        try {
            // The timer is stopped first so frame decoding does not compete with ffmpeg.
            if (project.imageSet != null) {
                if(frameHandler!=null) {
                    if(frameTask!=null) {
                        frameTask.cancel();
                        frameHandler.removeCallbacksAndMessages(null);
                        if (slideTimer != null) slideTimer.cancel();
                        slideTimer = null;
                        frameTask.cancel();
                        frameTask=null;
                    }
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.pause();

            }

        } catch (Exception e) {
        }

        // ProgressDialog.show already displays the dialog; the second show call leaves it showing.
        progressDialog = ProgressDialog.show(EditVideoActivity.this, "Saving Video...", "", true);
        progressDialog.show();


        ArrayList<String[]> commands = new ArrayList();

        // With an animation theme, all command building moves to ExportTask.onPostExecute.
        if (project.imageSet != null) {

            new ExportTask(project.imageSet.text).execute();

        } else {

            if(project.imageItem!=null) {
                // VideoExporter returns whole command lines. Each is split on single spaces into
                // an argument array and appended in order, so the border step runs before any
                // muxing.
                String output = StoragePaths.getTempPath("addframe.mp4");
                ArrayList<String> c = VideoExporter.exportVideo(this, project.videoPath, output);

                for(int i=0;i<c.size();i++) {
                    commands.add(c.get(i).split(" "));
                }

                if (project.musicPath != null && FileUtil.fileExists(project.musicPath)) {
                    String finalOut = StoragePaths.getOutputPath("outfinal.mp4");

                    // Both lengths are in milliseconds from getDuration and are compared against
                    // each other to decide whether the track must be repeated.
                    long videoDuration = getDuration(project.videoPath);
                    long audioDuration = getDuration(project.musicPath);


                    // When the track is at least as long as the video, one mux step is enough, and
                    // both lengths are passed so the mux can fit the audio to the video.
                    if (videoDuration <= audioDuration) {

                        String[] c1 = VideoExporter.buildMuxCommand(output,project.musicPath, finalOut,videoDuration, audioDuration);

                        commands.add(c1);

                        executeSaveCommand(0,commands, finalOut);
                    } else {

                        // repeat the audio until it covers the whole video
                        int count = 1;
                        // Example: a 25000 ms video and a 10000 ms track. count 2 gives 20000,
                        // which is still short; count 3 gives 30000, so the loop stops with count
                        // 3. The do-while always yields at least 2, which suits this branch since
                        // the video is longer than the track.
                        long currentDuration;
                        do {
                            count++;
                            currentDuration = count * audioDuration;
                        } while (currentDuration < videoDuration);

                        // The temp name is the original file name with a fixed prefix, so its
                        // extension and container match the source.
                        String loopedTrack = StoragePaths.getTempPath("finalMer" + new File(project.musicPath).getName());


                        // Passed as separate array elements, so the track and the temp path each
                        // stay one argument. -stream_loop plays the track count times in any
                        // container.
                        String[] command1 = {"-stream_loop", "" + (count - 1), "-i", project.musicPath, "-c", "copy", loopedTrack};
                        String[] command2 = VideoExporter.buildMuxCommand(output, loopedTrack,finalOut,videoDuration,currentDuration );


                        commands.add(command1);
                        commands.add(command2);
                        executeSaveCommand(0,commands, finalOut);
                    }


                } else {
                    // Without music the framed video is copied to the output folder.
                    String finalOut = StoragePaths.getOutputPath("outfinal.mp4");
                    commands.add(new String[]{"-i", output, "-c", "copy", finalOut});
                    executeSaveCommand(0, commands, finalOut);
                }
            }

            // A separate check rather than an else: when a border item was handled above, this
            // block is skipped.
            if (project.imageItem == null) {
                String videoPath = project.videoPath;
                // The dialog opened at the top of saveVideo is swapped for a new one with the same
                // title.
                progressDialog.dismiss();
                progressDialog = ProgressDialog.show(EditVideoActivity.this, "Saving Video...", "", true);
                progressDialog.show();


                if (project.musicPath != null && FileUtil.fileExists(project.musicPath)) {
                    StoragePaths.getTempPath("outfinal.mp4");
                    String finalOut = StoragePaths.getOutputPath("outfinal.mp4");

                    long videoDuration = getDuration(project.videoPath);
                    long audioDuration = getDuration(project.musicPath);

                    if (videoDuration <= audioDuration) {

                        // The original video is muxed directly because there is no border step to
                        // produce an intermediate file.
                        String[] c1 = VideoExporter.buildMuxCommand(project.videoPath, project.musicPath, finalOut, videoDuration, audioDuration);
                        commands.add(c1);
                        executeSaveCommand(0, commands, finalOut);
                    } else {

                        // repeat the audio until it covers the whole video
                        int count = 1;
                        long currentDuration;
                        do {
                            count++;
                            currentDuration = count * audioDuration;
                        } while (currentDuration < videoDuration);

                        String loopedTrack = StoragePaths.getTempPath("finalMer" + new File(project.musicPath).getName());

                        String[] command1 = {"-stream_loop", "" + (count - 1), "-i", project.musicPath, "-c", "copy", loopedTrack};
                        String[] command2 = VideoExporter.buildMuxCommand(project.videoPath, loopedTrack, finalOut, videoDuration, currentDuration);

                        commands.add(command1);
                        commands.add(command2);
                        executeSaveCommand(0, commands, finalOut);
                    }

                } else {
                    // No music and no edits: the video is copied under a unique name into the
                    // collage folder, the temp folder is removed, and SaveActivity opens as the
                    // only task with the copied file's path.
                    String dest = FileUtil.uniquePrefix() +  "final.mp4";
                    FileUtil.copyFile(project.videoPath,StoragePaths.getPhotoCollageDir() ,dest );
                    FileUtil.deleteFile( new File(StoragePaths.getOutputTempDir() ));
                    Intent i = new Intent(EditVideoActivity.this, SaveActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this editor from the back stack, so back
                    // from SaveActivity cannot return here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("KEY_LINK_VIDEO",StoragePaths.getPhotoCollageDir() +"/"  +dest);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Builds the exit confirmation by hand inside the shared custom_show_music layout. The window
     * is 0.9W wide and a third as tall. On a 1080-wide screen that is 972x324, with a 64-pixel
     * header strip, two 486x129 footer halves and 74-pixel icons.
     */
    public void showExitDialog() {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) ((screenWidth * 0.9) / 3));

        int layoutWidth = (int) (screenWidth * 0.9);
        int layoutHeight = (int) ((screenWidth * 0.9) / 3);

        final FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        LayoutParams rootParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout headerBar = new FrameLayout(this);
        // Heights are fractions of the window: 20% for the header and 40% for each footer half.
        LayoutParams pHeaderBar = new LayoutParams(layoutWidth, (int)(layoutHeight * 0.2));
        pHeaderBar.gravity = Gravity.TOP;
        headerBar.setLayoutParams(pHeaderBar);
        headerBar.setBackgroundColor(Color.parseColor("#ece8ed"));

        layoutRoot.addView(headerBar);

        TextView textTitle = new TextView(this);
        LayoutParams pTextTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pTextTitle.gravity = Gravity.TOP | Gravity.LEFT;
        pTextTitle.leftMargin = (int) (layoutWidth * 0.05);
        textTitle.setLayoutParams(pTextTitle);
        textTitle.setText("Exit without save?");
        textTitle.setTextColor(Color.parseColor("#484747"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
        layoutRoot.addView(textTitle);


        FrameLayout footerLeft = new FrameLayout(this);
        LayoutParams pFooterLeft = new LayoutParams(layoutWidth / 2, (int)(layoutHeight *0.4));
        pFooterLeft.gravity =  Gravity.BOTTOM | Gravity.LEFT;
        footerLeft.setLayoutParams(pFooterLeft);
        layoutRoot.addView(footerLeft);

        int iconSize = (int)(layoutHeight * 0.23);
        ImageView closeIcon = FileUtil.createImageView(this,0,0,iconSize,iconSize);
        closeIcon.setBackgroundResource(R.drawable.icon_cancel);
        footerLeft.addView(closeIcon);

        // Touch on the left half cancels and touch on the right half confirms; both listeners get
        // the dialog so they can dismiss it.
        footerLeft.setOnTouchListener(new ExitCancelTouchListener(this,footerLeft,dialog));


        FrameLayout footerRight = new FrameLayout(this);
        LayoutParams pFooterRight = new LayoutParams(layoutWidth / 2, (int)(layoutHeight * 0.4));
        pFooterRight.gravity =  Gravity.BOTTOM | Gravity.RIGHT ;
        footerRight.setLayoutParams(pFooterRight);
        layoutRoot.addView(footerRight);

        ImageView acceptIcon = FileUtil.createImageView(this,0,0,iconSize,iconSize);
        acceptIcon.setBackgroundResource(R.drawable.icon_ok);
        footerRight.addView(acceptIcon);

        footerRight.setOnTouchListener(new EditVideoExitTouchListener(this,footerRight,dialog));

        dialog.show();

    }

    /**
     * Export prompt built the same way as the exit dialog. On a 1080-wide screen it is 1015x461,
     * with a 2-pixel divider 221 pixels down and two 507x153 button halves at the bottom.
     */
    public void showExportDialog() {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (screenWidth * 0.94), (int) ((screenWidth * 0.94) / 2.2));

        int layoutWidth = (int) (screenWidth * 0.94);
        int layoutHeight = (int) ((screenWidth * 0.94) / 2.2);

        final FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        LayoutParams rootParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout horizontalDivied = new FrameLayout(this);
        LayoutParams pHorizontalDivider = new LayoutParams(layoutWidth, 2);
        pHorizontalDivider.gravity = Gravity.TOP;
        // The divider sits just under the middle, separating the title from the buttons.
        pHorizontalDivider.topMargin = (int)(layoutHeight * 0.48);
        horizontalDivied.setLayoutParams(pHorizontalDivider);
        horizontalDivied.setBackgroundColor(Color.parseColor("#000000"));
        layoutRoot.addView(horizontalDivied);

        TextView textTitle = new TextView(this);
        LayoutParams pTextTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pTextTitle.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        pTextTitle.topMargin = (int) (layoutHeight*0.1);
        textTitle.setLayoutParams(pTextTitle);
        textTitle.setText("Export Video");
        textTitle.setTextColor(Color.parseColor("#484747"));
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        layoutRoot.addView(textTitle);

        FrameLayout horizontalLeft = new FrameLayout(this);
        LayoutParams pHorizontalLeft = new LayoutParams(layoutWidth / 2,layoutHeight/3 );
        pHorizontalLeft.gravity = Gravity.LEFT | Gravity.BOTTOM;
        horizontalLeft.setLayoutParams(pHorizontalLeft);
        layoutRoot.addView(horizontalLeft);

        int iconSize = (int)(layoutHeight * 0.18);
        ImageView cancelIcon = FileUtil.createIconImageView(this,0,0,iconSize,iconSize);
        cancelIcon.setBackgroundResource(R.drawable.icon_cancel);
        horizontalLeft.addView(cancelIcon);

        horizontalLeft.setOnTouchListener(new ExportCancelTouchListener(this, horizontalLeft, dialog));

        FrameLayout horizontalRight = new FrameLayout(this);
        LayoutParams pHorizontalRight = new LayoutParams(layoutWidth / 2,(int)(layoutHeight / 3) );
        pHorizontalRight.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        horizontalRight.setLayoutParams(pHorizontalRight);
        layoutRoot.addView(horizontalRight);

        ImageView okIcon = FileUtil.createIconImageView(this,0,0,iconSize,iconSize);
        okIcon.setBackgroundResource(R.drawable.icon_ok);
        horizontalRight.addView(okIcon);

        horizontalRight.setOnTouchListener(new ExportConfirmTouchListener(this,horizontalRight,dialog));

        dialog.show();

    }



    /**
     * Stops the animation and releases the music before showing the list, because a new duration
     * rebuilds the video. onPause and onResume can only restore what project still names.
     */
    public void showDurationDialog() {
        try {
            if (project.imageSet != null) {
                if(frameHandler!=null) {
                    if(frameTask!=null) {
                        frameTask.cancel();
                        frameHandler.removeCallbacksAndMessages(null);
                        if (slideTimer != null) slideTimer.cancel();
                        slideTimer = null;
                        frameTask.cancel();
                        frameTask=null;
                    }
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
        }
        // Pausing here also resets the play button to its play icon and clears videoPlaying,
        // keeping the button in step with the video.
        previewVideo.pause();
        playButton.setBackgroundResource(R.drawable.icon_play);
        videoPlaying = false;
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        // A square window 0.9W on each side; on a 1080-wide screen that is 972x972, with the list
        // taking 77% of the height.
        dialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));

        int layoutWidth = (int) (screenWidth * 0.9);
        int layoutHeight = (int) (screenWidth * 0.9);


        final FrameLayout layoutRoot = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        LayoutParams rootParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout lineBar = FileUtil.createFrame(this,0  ,(int)(layoutHeight * 0.12) -layoutHeight/2,layoutWidth,(int)(layoutHeight * 0.005));
        lineBar.setBackgroundColor(Color.parseColor("#da566f"));

        layoutRoot.addView(lineBar);

        TextView textTitle = FileUtil.createTextView(this,layoutWidth / 30,layoutHeight / 40,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textTitle.setText("Set Duration for photo");
        textTitle.setTextColor(Color.BLACK);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layoutRoot.addView(textTitle);

        ListView list = new ListView(this);
        LayoutParams pList = new LayoutParams(layoutWidth *1, (int)(layoutHeight * 0.77));
        pList.gravity = Gravity.CENTER;
        pList.topMargin = (int) (layoutHeight * 0.01);
        list.setLayoutParams(pList);
        layoutRoot.addView(list);


        ArrayList<NamedToggle> toggleList = new ArrayList();

        toggleList.add(new NamedToggle("0.1 Seconds", false));
        toggleList.add(new NamedToggle("0.2 Seconds", false));
        toggleList.add(new NamedToggle("0.3 Seconds", false));
        toggleList.add(new NamedToggle("0.4 Seconds", false));
        toggleList.add(new NamedToggle("0.5 Seconds", false));
        toggleList.add(new NamedToggle("0.6 Seconds", false));
        toggleList.add(new NamedToggle("1 Seconds", false));
        toggleList.add(new NamedToggle("1.5 Seconds", false));
        toggleList.add(new NamedToggle("2 Seconds", false));
        toggleList.add(new NamedToggle("2.5 Seconds", false));
        toggleList.add(new NamedToggle("3 Seconds", false));
        toggleList.add(new NamedToggle("3.5 Seconds", false));
        toggleList.add(new NamedToggle("4 Seconds", false));
        toggleList.add(new NamedToggle("5 Seconds", false));

        // Parallel to toggleList: index i of this array is the value behind label i.
        // DurationApplyClickListener receives both so it can map the checked row to seconds.
        float[] durations = {0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,1,1.5f,2,2.5f,3,3.5f,4,5};

        int selectedIndex = -1;

        // Exact float comparison. A value that does not match any entry, such as 1.2, checks the
        // last row, 5 Seconds.
        for (int i=0;i<durations.length;i++) {
            if (durations[i] == duration)
                selectedIndex = i;
        }

        if(selectedIndex!=-1) {
            toggleList.get(selectedIndex).enabled = true;
        } else {
            toggleList.get(toggleList.size() - 1).enabled = true;
        }
        final CheckableItemAdapter toggleAdapter = new CheckableItemAdapter(this, toggleList);
        list.setAdapter(toggleAdapter);
        // Single choice mode allows only one checked row at a time.
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        list.setOnItemClickListener(new DurationItemClickListener(this,toggleList));

        FrameLayout horizontalLeft = new FrameLayout(this);
        LayoutParams pHorizontalLeft = new LayoutParams(layoutWidth / 2, (int)(layoutHeight * 0.1) );
        pHorizontalLeft.gravity = Gravity.LEFT | Gravity.BOTTOM;
        horizontalLeft.setLayoutParams(pHorizontalLeft);
        horizontalLeft.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layoutRoot.addView(horizontalLeft);

        horizontalLeft.setOnClickListener(new DurationCancelClickListener(this,horizontalLeft,dialog));

        TextView textLeft = new TextView(this);
        LayoutParams pTextLeft = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        pTextLeft.gravity = Gravity.CENTER;
        textLeft.setLayoutParams(pTextLeft);
        textLeft.setText("Cancel");
        textLeft.setTextColor(Color.WHITE);
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        horizontalLeft.addView(textLeft);


        FrameLayout horizontalRight = new FrameLayout(this);
        LayoutParams pHorizontalRight = new LayoutParams(layoutWidth / 2,(int)(layoutHeight  * 0.1) );
        pHorizontalRight.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        horizontalRight.setLayoutParams(pHorizontalRight);
        horizontalRight.setBackgroundColor(Color.parseColor("#419ea9"));


        TextView textRight = new TextView(this);
        LayoutParams pTextRight = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        pTextRight.gravity = Gravity.CENTER;
        textRight.setLayoutParams(pTextRight);
        textRight.setText("Apply");
        textRight.setTextColor(Color.WHITE);
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        horizontalRight.addView(textRight);

        layoutRoot.addView(horizontalRight);
        horizontalRight.setOnClickListener(new DurationApplyClickListener(this,dialog,toggleList,durations));

        dialog.show();

        // The dismiss listener is set after show but before the user can act, so it fires for
        // Cancel, Apply and outside touches alike.
        dialog.setOnDismissListener(new DurationDialogDismissListener(this));
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MUSIC) {
                // The old player is released before a new one is built, so only one track plays.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                project.musicPath = data.getStringExtra("linkAudio");

                if (FileUtil.fileExists(project.musicPath)) {
                    try {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(project.musicPath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);

                        File musicFile  = new File(project.musicPath);
                        String fileName = musicFile.getName();
                        // Names longer than 21 characters are cut to their last 20, keeping the
                        // extension. A 25-character name loses its first five; a 21-character name
                        // is shown whole.
                        if (fileName.length() > 21) {
                            fileName = fileName.substring(fileName.length() - 20);
                        }

                        musicNameText.setText(fileName);
                        deleteMusicIcon.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
                // After the player is set up, both project paths are taken from the result extras,
                // and the preview restarts from project.videoPath.
                project.musicPath = data.getStringExtra("linkAudio");
                project.linkVideo = data.getStringExtra("link_video");
                previewVideo.pause();
                previewVideo.setVideoPath(project.videoPath);
                previewVideo.start();


            }
            if(requestCode == REQUEST_THEME) {
                if(themeList==null) return;
                // Rebuilt in the same order as setupThemeBar: the none item, then local themes,
                // then the download tile last.
                themeList.removeAllViews();
                addNoneThemeItem(themeList, R.drawable.icon_none, 0);
                loadLocalThemes(themeList);
                addDownloadButton(themeList);
            }

            if (requestCode == REQUEST_ANIM) {
                if(animList==null) return;
                // Rebuilt in the same order as setupAnimBar, with the More tile first, and the
                // remote list is fetched again.
                animList.removeAllViews();
                addMoreButton(animList);
                addNoneAnimationItem(animList, R.drawable.icon_none, 0);
                loadLocalAnimations(animList);
                new AnimThemeFetchTask(this).execute();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if(previewVideo!=null) {
            // The position is written before pausing so the stored value is where playback
            // stopped.
            savedInstanceState.putInt("Position", previewVideo.getCurrentPosition());
            previewVideo.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores always start from the beginning of the video.
        previewVideo.seekTo(0);
    }



    @Override
    protected void onResume() {
        super.onResume();

        if(project.imageSet!=null) {
            new LoadThemeTask(project.imageSet.text).execute();
        }


        if(project.musicPath!=null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (project.musicPath != null && FileUtil.fileExists(project.musicPath)) {
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(project.musicPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                } catch (Exception ex) {

                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the slideshow and releases the music. onResume restarts both from project.imageSet
        // and project.musicPath.
        super.onPause();
        try {
            if (project.imageSet != null) {
                if(frameHandler!=null) {
                    if(frameTask!=null) {
                        frameTask.cancel();
                        frameHandler.removeCallbacksAndMessages(null);
                        if (slideTimer != null) slideTimer.cancel();
                        slideTimer = null;
                        frameTask.cancel();
                        frameTask=null;
                    }
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * The seek bar strip sits at 0.08H, overlapping the bottom of the top bar, and has a thumbless
     * progress drawable. The play button is placed over the preview's bottom-left corner.
     */
    public void setupSeekBar() {

        FrameLayout seekBarBackplate = BitmapLoader2.createBar(this,0,(int)(screenHeight *0.08), screenWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
        seekBarBackplate.setBackgroundColor(Color.parseColor("#e6f1f1"));
        rootLayout.addView(seekBarBackplate);

        seekBar = new SeekBar(this);
        LayoutParams pSeekBar = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        pSeekBar.gravity = Gravity.CENTER;
        seekBar.setLayoutParams(pSeekBar);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable));
        seekBar.setThumb(null);
        seekBarBackplate.addView(seekBar);
        timeText = BitmapLoader2.createLabel(this, (int) (screenWidth * 0.02), 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        seekBarBackplate.addView(timeText);


        // This listener is why setupPreview must run first: previewVideo must already exist.
        previewVideo.setOnPreparedListener(new EditVideoPreparedListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

        playButton = new ImageView(this);
        FrameLayout.LayoutParams pPlayButton  = new FrameLayout.LayoutParams((int)(screenWidth * 0.12),(int)(screenWidth*0.12));
        playButton.setAlpha(0.3f);
        playButton.setBackgroundResource(R.drawable.icon_play);
        playButton.getBackground().setDither(true);
        pPlayButton.gravity = Gravity.LEFT | Gravity.TOP;
        pPlayButton.leftMargin =(int)(screenWidth*0.02);
        // Top = W + 0.09H − 0.14W, placing the 0.12W button 0.02W above the preview's bottom edge.
        // On 1080x1920 the top is 1101 and the preview ends at 1252.
        pPlayButton.topMargin =(int)(screenWidth + screenHeight *0.09 - screenWidth*0.14);
        playButton.setLayoutParams(pPlayButton);
        rootLayout.addView(playButton);

        playButton.setOnClickListener(new PlayPauseClickListener(this));
    }

    /**
     * White bar 0.09H tall across the top, holding the save button and the back icon.
     */
    public void setupTopBar() {
        topBar = FileUtil.createFrameLayout(this,0,0,screenWidth,(int)(screenHeight *0.09));
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));
        rootLayout.addView(topBar);


        // The width keeps a 450:224 aspect on a 0.057H height. On a 1920-high screen that is 109
        // tall and 219 wide after the double result is truncated.
        FrameLayout saveFrame = BitmapLoader2.createButtonFrame(this, (int)(screenWidth*0.02),0,(int)(screenHeight*0.057*450/224),(int)(screenHeight*0.057));
        topBar.addView(saveFrame);
        ImageView saveIcon = new ImageView(this);
        LayoutParams pSaveIcon  = new LayoutParams((int)(screenHeight*0.057*450/224), (int)(screenHeight*0.057));
        pSaveIcon.gravity = Gravity.CENTER;
        saveIcon.setLayoutParams(pSaveIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_save_blue.png")).into(saveIcon);
        saveFrame.addView(saveIcon);

        saveIcon.setOnTouchListener(new SaveIconTouchListener(this));

        backIcon = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_cirle.png")).into(backIcon);

        LayoutParams pBackIcon = new LayoutParams((int)(screenHeight*0.06),(int)(screenHeight*0.06));
        pBackIcon.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        pBackIcon.leftMargin =(int)(screenWidth /30);
        backIcon.setLayoutParams(pBackIcon);
        backIcon.setOnClickListener(new BackIconClickListener(this));

        topBar.addView(backIcon);

    }

    /**
     * Bar directly under the preview at y = W + 0.09H, split into four quarter-width slots:
     * duration at the left, theme one quarter in, animation one quarter from the right, and music
     * at the right.
     */
    public void setupMenuBar() {
        menuLayout = FileUtil.createFrameLayout(this,0,screenWidth + (int)(screenHeight*0.09),screenWidth,(int)(screenHeight *0.09));
        menuLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        rootLayout.addView(menuLayout);

        FrameLayout topLayoutLine = BitmapLoader2.createLine(this,0,0, screenWidth,2);
        topLayoutLine.setBackgroundColor(Color.parseColor("#fa1581"));
        menuLayout.addView(topLayoutLine);

        FrameLayout  framingLayout = new FrameLayout(this);
        FrameLayout.LayoutParams pFramingLayout = new FrameLayout.LayoutParams(screenWidth/4,(int)(screenHeight *0.09));
        pFramingLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        framingLayout.setLayoutParams(pFramingLayout);


        durationIcon = new ImageView(this);
        // Integer math in this order: 1080 / 4 = 270, times 200 is 54000, divided by 500 gives
        // 108. This keeps a 500:200 icon aspect.
        LayoutParams pFramingIcon = new LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pFramingIcon.gravity = Gravity.CENTER;
        durationIcon.setLayoutParams(pFramingIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).into(durationIcon);
        framingLayout.addView(durationIcon);
        menuLayout.addView(framingLayout);
        framingLayout.setOnTouchListener(new VideoDurationToggleTouch(this));


        FrameLayout themeLayout = new FrameLayout(this);
        FrameLayout.LayoutParams pThemeLayout = new FrameLayout.LayoutParams(screenWidth/4,(int)((screenWidth/4)*200/500));
        pThemeLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        pThemeLayout.leftMargin = screenWidth/4;
        themeLayout.setLayoutParams(pThemeLayout);

        themeIcon = new ImageView(this);
        LayoutParams pThemeIcon = new LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pThemeIcon.gravity = Gravity.CENTER;
        themeIcon.setLayoutParams(pThemeIcon);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).into(themeIcon);
        themeLayout.addView(themeIcon);
        menuLayout.addView(themeLayout);

        themeLayout.setOnTouchListener(new VideoThemeToggleTouch(this));


        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams pAnimLayout = new FrameLayout.LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pAnimLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        pAnimLayout.rightMargin = screenWidth/4;
        animLayout.setLayoutParams(pAnimLayout);


        animIcon = new ImageView(this);
        LayoutParams pAnimIcon = new LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pAnimIcon.gravity = Gravity.CENTER;
        animIcon.setLayoutParams(pAnimIcon);
        // The pressed variant marks animation as the active tab at start, matching setupAnimBar
        // leaving its bar visible.
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme_press.png")).into(animIcon);

        animLayout.addView(animIcon);

        menuLayout.addView(animLayout);

        animLayout.setOnTouchListener(new VideoAniThemeToggleTouch(this));




        FrameLayout musicLayout = new FrameLayout(this);
        FrameLayout.LayoutParams pMusicLayout = new FrameLayout.LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pMusicLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        musicLayout.setLayoutParams(pMusicLayout);



        musicIcon = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(musicIcon);
        LayoutParams pMusicIcon = new LayoutParams(screenWidth/4,(int) ((screenWidth/4)*200/500));
        pMusicIcon.gravity = Gravity.CENTER;
        musicIcon.setLayoutParams(pMusicIcon);
        musicLayout.addView(musicIcon);

        // Unlike the other three slots, the music listener sits on the icon, not on its layout.
        musicIcon.setOnTouchListener(new VideoMusicToggleTouch(this));

        menuLayout.addView(musicLayout);

    }

    /**
     * Border theme strip below the menu bar, hidden until the theme tab is chosen. On 1080x1920 it
     * starts at y 1425 and is 436 tall, while themeList asks for 494 pixels.
     */
    public void setupThemeBar() {
        themeBar = FileUtil.createFrameLayout(this, 0,
                (int) (screenWidth + screenHeight * 0.09f + screenHeight * 0.09),
                screenWidth,
                (int) (screenHeight - screenHeight * 0.09 - screenWidth - screenHeight * 0.12));
        rootLayout.addView(themeBar);

        HorizontalScrollView scrolls = new HorizontalScrollView(this);
        scrolls.setHorizontalScrollBarEnabled(false);

        themeList = new LinearLayout(this);
        LayoutParams pList = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (screenHeight - screenHeight * 0.18 - screenWidth));
        pList.gravity = Gravity.CENTER_VERTICAL;
        themeList.setLayoutParams(pList);

        scrolls.addView(themeList);
        themeBar.addView(scrolls);
        themeBar.setVisibility(View.INVISIBLE);

        addNoneThemeItem(themeList, R.drawable.icon_none, 0);
        loadLocalThemes(themeList);
        addDownloadButton(themeList);

        // Duration strip, hidden at start, 0.13H tall, placed 0.21H + W down.
        durationBar = FileUtil.createFrameLayout(this, 0,
                (int) (screenHeight * 0.08 + screenWidth + screenHeight * 0.13),
                screenWidth,
                (int) (screenHeight * 0.13));
        durationBar.setBackgroundColor(Color.parseColor("#a0b1b6"));
        rootLayout.addView(durationBar);
        durationBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Music strip in the same area as the animation bar, hidden at start. On 1080x1920 it sits at
     * y 1425 and is 494 tall.
     */
    public void setupToneBar() {
        toneBar = FileUtil.createFrameLayout(this,0,screenWidth + (int)(screenHeight *0.18),
                screenWidth,
                (int) ((screenHeight - screenWidth) - screenHeight * 0.18));

        toneBar.setBackgroundColor(Color.parseColor("#fafafa"));

        rootLayout.addView(toneBar);
        toneBar.setVisibility(View.INVISIBLE);

        ImageView musicRingIcon = BitmapLoader2.createStartIcon(this, (int)(screenWidth * 0.03), 0, (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_tone.png")).into(musicRingIcon);

        toneBar.addView(musicRingIcon);

        musicNameText = BitmapLoader2.createLabel(this, (int) (screenWidth * 0.16), 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        musicNameText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        musicNameText.setTextColor(Color.parseColor("#585858"));

        toneBar.addView(musicNameText);

        deleteMusicIcon = BitmapLoader2.createEndIcon(this, (int) (screenWidth * 0.03), 0, (int) (screenHeight * 0.06), (int) (screenHeight * 0.06));

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_delete_music.png")).into(deleteMusicIcon);

        toneBar.addView(deleteMusicIcon);

        deleteMusicIcon.setOnClickListener(new VideoMusicClearClick(this));

        // Only project.musicPath decides the label, since onCreate builds project fresh.
        if (project.musicPath != null) {
            File musicFile  = new File(project.musicPath);
            String fileName = musicFile.getName();
            if (fileName.length() > 21) {
                fileName = fileName.substring(fileName.length() - 20);
            }
            musicNameText.setText(fileName);
            deleteMusicIcon.setVisibility(View.VISIBLE);
        } else {
            musicNameText.setText("Tap to add music");
            // GONE removes the delete icon from layout entirely while there is no track.
            deleteMusicIcon.setVisibility(View.GONE);
        }

        musicNameText.setOnTouchListener(new MusicNameTouchListener(this));
    }

    /**
     * Appends a 0.15H tile with a 0.12H blue button and a 0.06H download icon centered on it. The
     * button's listener handles the tap.
     */
    public void addDownloadButton(LinearLayout layout) {
        FrameLayout p = FileUtil.createContainer(this,0,0,(int)(screenHeight*0.15),(int)(screenHeight*0.15));
        Button btnMain = FileUtil.createButton(this, 0,0,(int)(screenHeight*0.12),(int)(screenHeight*0.12));
        btnMain.setBackgroundColor(Color.parseColor("#269bd8"));
        p.addView(btnMain);
        layout.addView(p);

        btnMain.setOnClickListener(new EditVideoThemeClickListener(this));


        ImageView downloadOnline = new ImageView(this);
        downloadOnline.setBackgroundResource(R.drawable.icon_download_online);
        LayoutParams pDownloadOnline = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pDownloadOnline.gravity = Gravity.CENTER;
        downloadOnline.setLayoutParams(pDownloadOnline);
        p.addView(downloadOnline);
        downloadOnline.getLayoutParams().width = (int) (screenHeight * 0.06);
        downloadOnline.getLayoutParams().height = (int) (screenHeight * 0.06);
    }

    /**
     * Adds the first border tile, a 0.14H button showing the given drawable, which resets the
     * border through ResetLayoutListener.
     */
    public void addNoneThemeItem(LinearLayout layout,int icon,int mode) {


        FrameLayout p = FileUtil.createContainer(this,0,0,(int)(screenHeight*0.15),(int)(screenHeight*0.15));
        Button btnMain = FileUtil.createButton(this, 0,0,(int)(screenHeight*0.14),(int)(screenHeight*0.14));
        btnMain.setBackgroundResource(icon);
        p.addView(btnMain);
        layout.addView(p);

        btnMain.setOnClickListener(new ResetLayoutListener(this));
    }

    /**
     * Lists the border theme folder, creating it first. A file counts as a theme when its name
     * contains "bother", does not contain "icon_", and contains ".png" or ".jpg". File.listFiles
     * gives no order, so tiles appear in whatever order the folder returns.
     */
    public void loadLocalThemes(LinearLayout parent) {
        String folder = StoragePaths.getBorderThemeDir();
        File frameFolder = new File(folder);

        frameFolder.mkdir();

        File[] list = frameFolder.listFiles();

        int sizeBox = screenWidth;
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                String fileName = list[i].getName();
                if (fileName.contains("bother") && !fileName.contains("icon_")
                        && (fileName.contains(".png") || fileName.contains(".jpg"))) {
                    // Each theme needs a sibling icon named icon_ plus the theme's file name.
                    String iconPath = list[i].getParent() + "/icon_" + fileName;
                    if (FileUtil.fileExists(StoragePaths.getBorderThemeFile("" + fileName)) && FileUtil.fileExists(iconPath)) {
                        addThemeItem(parent, iconPath, list[i].getPath());
                    } else {
                        FileUtil.deleteFile(new File(list[i].getPath()));
                        String testName = fileName.replace(".png", "") + "_tst";
                        FileUtil.deleteFile(new File(StoragePaths.getBorderThemeFile(testName)));
                    }
                }
            }
        }
    }

    /**
     * Downloads the remote animation theme list in the background and keeps only themes whose
     * first frame is not already on disk. Back on the UI thread it appends one downloadable tile
     * per theme to animList.
     */
    public class AnimThemeFetchTask extends AsyncTask<String, String, String> {


        JsonParser jParser = new JsonParser();
        private String requestUrl;

        JSONArray themeArray = null;
        Context context;
        public ArrayList<HashMap<String, String>> themes;

        /**
         * Runs on the caller's thread, so clearing themeItems here happens before any background
         * work.
         */
        public AnimThemeFetchTask(Activity context) {
            this.context = context;
            requestUrl = StoragePaths.getThemeListUrl();

            themeItems.clear();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected String doInBackground(String... args) {
            themes = new ArrayList<HashMap<String, String>>();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            String baseUrl = requestUrl;
            JSONObject json = jParser.getJSONFromUrl(baseUrl, "GET", params);

            // A failed request leaves themes empty, so onPostExecute adds nothing.
            if(json==null)
                return "";

            Log.d("All Products: ", json.toString());

            try {

                int success = json.getInt("success");

                // The server signals success with 1; any other value shows the toast and adds
                // nothing.
                if (success == 1) {
                    themeArray = json.getJSONArray("table_animator_slideshow_design_art");

                    String mainFolder = context.getPackageName();
                    String baseFolder = Environment.getExternalStorageDirectory().getPath();

                    for (int i = 0; i < themeArray.length(); i++) {
                        JSONObject item = themeArray.getJSONObject(i);
                        String id = item.getString("id");
                        String iconUrl = item.getString("icon");
                        String downloadableLink = item.getString("link");
                        StoragePaths.createAppDirectories();
                        // A theme is offered only when its folder has neither of the two d1 files
                        // checked here; otherwise it is already local.
                        if (!FileUtil.fileExists(StoragePaths.getAniThemeFile(downloadableLink+"/d1.pn")) &&
                                !FileUtil.fileExists(StoragePaths.getAniThemeFile(downloadableLink+"/d1.png"))) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", id);
                            map.put("icon", iconUrl);
                            map.put("link", downloadableLink);
                            themes.add(map);
                        }

                    }
                } else {
                    final Context toastContext = context;
                    // a toast can only be shown from the UI thread
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(toastContext, "Load Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is ignored, because onPostExecute reads themes directly.
            return null;
        }



        @Override
        protected void onPostExecute(String file_url) {

            // themes is always created at the start of doInBackground, so the size check is
            // enough. After a JSON error, the items parsed before the error are still shown.
            if(themes.size() == 0)
                return;

            for (int i = 0; i < themes.size(); i++) {

                String theme = themes.get(i).get("link");
                String icon = themes.get(i).get("icon");
                // The four zero floats fill the GridItem constructor; only the link and the icon
                // vary.
                GridItem item = new GridItem(theme, icon, 0f, 0f, 0f, 0f);
                themeItems.add(item);
                addDownloadableItem(animList,  theme, icon);
            }

        }

    }


    /**
     * Lists the animation theme folder, creating it first. Entries whose names contain "_MA" or
     * "nomedia" are deleted. Every other entry is treated as a theme folder and shown only if it
     * holds icon_ plus its name plus .png; for example, folder heart needs heart/icon_heart.png.
     */
    public void loadLocalAnimations(LinearLayout parent) {
        String folder = StoragePaths.getAniThemeDir();
        File themeFile = new File(folder);

        themeFile.mkdir();

        File[] list = themeFile.listFiles();

        int sizeBox = screenWidth;
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {

                String filePath = list[i].getName();
                if (filePath.contains("_MA") || filePath.contains("nomedia")) {
                    FileUtil.deleteFile(list[i]);
                }
                else {
                    if (FileUtil.fileExists(list[i].getPath() +"/"+ "icon_"+ filePath + ".png" )) {
                        addAnimationItem(parent, filePath, list[i].getPath());
                    }
                }
            }
        }
    }

    /**
     * Adds a 0.16H tile with the theme's icon at a 300:368 aspect; on a 1920-high screen the icon
     * is 250 wide and 307 tall. Tapping it selects the theme folder.
     */
    public void addAnimationItem(LinearLayout parent, String theme,String filePath) {
        FrameLayout p = BitmapLoader2.createItemFrame(this, 0, 0,(int)(screenHeight*0.16),(int)(screenHeight*0.16));

        int imageWidth = (int)(screenHeight*0.16*300/368);
        final ImageView iconImage = BitmapLoader2.createImage(this, 0, 0, imageWidth, (int)(screenHeight*0.16));

        Glide.with(this).load(filePath+"/icon_"+theme+".png").into(iconImage);
        p.addView(iconImage);
        parent.addView(p);

        iconImage.setOnClickListener(new ThemeSelectListener(this,filePath));
    }

    /**
     * Adds a remote theme tile: the icon loaded from the URL built from link and icon, a download
     * mark on top, and loadingBar, which ThemeImageTarget receives together with the icon view.
     * Tapping passes the link and the mark to the download listener, and any exception is only
     * logged.
     */
    public void addDownloadableItem(LinearLayout parent, String link, String icon) {
        try {
            FrameLayout p = BitmapLoader2.createItemFrame(this, 0, 0, (int) (screenHeight * 0.16), (int) (screenHeight * 0.16));
            ImageView iconImage = BitmapLoader2.createImage(this, 0, 0, (int) (screenHeight * 0.16 * 300 / 368), (int) (screenHeight * 0.16));
            new File(link);
            p.addView(iconImage);
            parent.addView(p);

            ImageView downloadMark = new ImageView(this);
            LayoutParams pDownloadMark = new LayoutParams((int) (screenHeight * 0.16 * 300 / 368), (int) (screenHeight * 0.16));
            pDownloadMark.gravity = Gravity.CENTER;
            downloadMark.setLayoutParams(pDownloadMark);
            Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_download_mark.png")).into(downloadMark);
            p.addView(downloadMark);

            final c.b.b.a.a.d_2 loadingBar = new c.b.b.a.a.d_2(this);
            FrameLayout.LayoutParams pLoading = new FrameLayout.LayoutParams((int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
            pLoading.gravity = Gravity.CENTER;
            loadingBar.setLayoutParams(pLoading);
            loadingBar.setIndeterminateDrawable(new c.b.b.a.a.c.b_2());
            p.addView(loadingBar);

            String iconUrl = StoragePaths.getIconUrl(link, icon);
            Glide.with(this).load(iconUrl).asBitmap().into(new ThemeImageTarget(this, iconImage, loadingBar));

            iconImage.setOnClickListener(new ThemeDownloadClickListener(this, link, downloadMark));
        } catch (Exception e) {
            Log.d("x", e.getMessage());
        }
    }


    /**
     * Adds a border theme tile: a white 0.12H panel inside a 0.13H container, with the icon
     * decoded as a bitmap by Glide into ThemeImageTarget. Tapping applies the theme file at
     * filePath.
     */
    public void addThemeItem(LinearLayout parent, final String iconPath, final String filePath) {
        FrameLayout framePanel = FileUtil.createContainer(this, 0,0, (int) (screenHeight * 0.13) , (int) (screenHeight * 0.13));

        final FrameLayout bgPanel = FileUtil.createPanel(this, 0,0,(int) (screenHeight * 0.12) , (int) (screenHeight * 0.12));

        bgPanel.setBackgroundColor(Color.parseColor("#ffffff"));
        framePanel.addView(bgPanel);

        final ImageView iconIndex = FileUtil.createImageView(this, 0,0,(int) (screenHeight * 0.12) , (int) (screenHeight * 0.12));

        framePanel.addView(iconIndex);

        final c.b.b.a.a.d_2 loadingBar = new c.b.b.a.a.d_2(this);

        FrameLayout.LayoutParams pLoading = new FrameLayout.LayoutParams((int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
        pLoading.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(pLoading);
        loadingBar.setIndeterminateDrawable(new c.b.b.a.a.c.p());


        framePanel.addView(loadingBar);

        final int sizeX = 150;
        final int sizeY = 150;
        // The fixed 150x150 size is passed to ThemeImageTarget together with the target view and
        // loadingBar.
        Glide.with(this).load(iconPath).asBitmap().into(new ThemeImageTarget(this,sizeX,sizeY,iconIndex,loadingBar));

        parent.addView(framePanel);

        iconIndex.setOnClickListener(new EditVideoImageClickListener(this,filePath));
    }


    /**
     * First tile of the animation strip, showing the More asset; ThemeClickListener handles the
     * tap.
     */
    public void addMoreButton(LinearLayout parent) {
        FrameLayout p = BitmapLoader2.createItemFrame(this, 0, 0,(int)(screenHeight*0.16),(int)(screenHeight*0.16));
        ImageView iconImage =   BitmapLoader2.createImage(this, 0, 0, (int)(screenHeight*0.16),(int)(screenHeight*0.16));

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_more.png")).into(iconImage);
        p.addView(iconImage);
        parent.addView(p);

        iconImage.setOnClickListener(new ThemeClickListener(this));
    }
    /**
     * Adds the tile that removes the animation theme through ClearThemeListener.
     */
    public void addNoneAnimationItem(LinearLayout parent, int icon, int mode) {
        FrameLayout p = BitmapLoader2.createItemFrame(this, 0, 0,(int)(screenHeight*0.16),(int)(screenHeight*0.16));

        ImageView iconImage = BitmapLoader2.createImage(this, 0, 0, (int)(screenHeight*0.16),(int)(screenHeight*0.16));

        Glide.with(this).load(Uri.parse("file:///android_asset/icon_menu/icon_none2.png")).into(iconImage);

        p.addView(iconImage);

        parent.addView(p);

        iconImage.setOnClickListener(new ClearThemeListener(this));

    }
    /**
     * Animation strip under the menu bar, at the same place and size as the music strip. It is the
     * only bar left visible at start. Tiles go More, None, local themes, then remote ones as the
     * fetch completes.
     */
    public void setupAnimBar() {
        animBar = FileUtil.createFrameLayout(this,0,
                screenWidth + (int)(screenHeight*0.18),
                screenWidth,
                (int) (screenHeight - screenHeight*0.18 - screenWidth));

        rootLayout.addView(animBar);

        HorizontalScrollView scrolls = new HorizontalScrollView(this);
        scrolls.setHorizontalScrollBarEnabled(false);

        animList = new LinearLayout(this);
        LayoutParams pList = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (screenHeight - (screenHeight*0.18) - screenWidth));

        pList.gravity = Gravity.CENTER_VERTICAL;

        animList.setLayoutParams(pList);

        scrolls.addView(animList);

        animBar.addView(scrolls);

        addMoreButton(animList);
        addNoneAnimationItem(animList, R.drawable.icon_none, 0);
        loadLocalAnimations(animList);
        new AnimThemeFetchTask(this).execute();
    }

    /**
     * Confirmation dialog from the custom_dialog layout. It cannot be cancelled by back or an
     * outside tap, so one of the two buttons must close it.
     */
    public void showConfirmExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);

        TextView textMessage = (TextView) dialog.findViewById(R.id.message);
        TextView textTitle = (TextView) dialog.findViewById(R.id.title);
        Button yesButton = (Button) dialog.findViewById(R.id.button2);
        Button noButton = (Button) dialog.findViewById(R.id.next_button);
        RelativeLayout dialogRoot = (RelativeLayout) dialog.findViewById(R.id.rlmain);

        textTitle.setText(makeBoldUnderline("Exit Without Save"));
        textMessage.setText("Confirm Exit ?");
        dialog.show();

        // Button texts are set after show; a visible dialog updates its views directly.
        yesButton.setText(makeBoldUnderline("Yes"));
        noButton.setText(makeBoldUnderline("No"));
        yesButton.setOnClickListener(new VideoDialogGalleryListener(this, dialog));
        noButton.setOnClickListener(new EditVideoDialogDismissListener(this, dialog));
    }

    /**
     * Export path for animation themes. The constructor runs on the UI thread and makes sure a
     * dialog is showing. doInBackground scans the frame folder, and onPostExecute builds and
     * starts the ffmpeg chain.
     */
    public class ExportTask extends AsyncTask<Void,Integer, Void> {

        int fileCount = 0;
        String folder;
        public ExportTask(String folder) {
            this.folder = folder;

            StoragePaths.createAppDirectories();

            if(progressDialog==null) {
                progressDialog = ProgressDialog.show(EditVideoActivity.this, "Copying..", "", true);
            }
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(fileCount!=0)
                progressDialog.setMessage("Copying "+values[0]*100/fileCount+"%");
        }

        /**
         * Builds the command list in order: an optional border step, the slideshow overlay, then
         * music. It then hands the list to executeSaveCommand starting at index 0.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);



            try {
                if(progressDialog!=null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch(Exception ex) {

            } finally {
                // The finally block nulls the field even if dismiss throws, so the dialog opened
                // next always replaces it.
                progressDialog=null;
            }
            progressDialog = ProgressDialog.show(EditVideoActivity.this, "Saving Video...", "", true);
            progressDialog.show();
            StoragePaths.createAppDirectories();

            ArrayList<String[]> commands = new ArrayList();
            String videoPath = project.videoPath;
            if(project.imageItem!=null) {
                if(project.imageItem.name!=null) {
                    String output = StoragePaths.getTempPath("addframe.mp4");
                    ArrayList<String> c = VideoExporter.exportVideo(EditVideoActivity.this, project.videoPath, output);
                    // With a border item, the slideshow overlays onto the bordered temp video
                    // rather than the original.
                    videoPath = output;

                    for (int i = 0; i < c.size(); i++) {
                        commands.add(c.get(i).split(" "));
                    }
                }
            }
            // With music, the overlay goes to a temp file and a mux step writes the final output;
            // without music, the overlay writes the final output itself.
            if (project.musicPath != null && FileUtil.fileExists(project.musicPath)) {
                String merOut = StoragePaths.getTempPath("outfinal.mp4");
                ArrayList<String> commandList = buildSlideshowCommand(videoPath,merOut);

                // A null list means buildSlideshowCommand failed; the dialog closes and nothing
                // runs.
                if(commandList==null) {
                    Toast.makeText(EditVideoActivity.this,"Can't export video",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                // buildSlideshowCommand returns at most one command line, so only the first
                // element is used.
                commands.add(commandList.get(0).split(" "));

                String finalOut = StoragePaths.getOutputPath("outfinal.mp4");

                // Lengths come from the original video, which the overlay output follows in
                // length.
                long videoDuration = getDuration(project.videoPath);
                long audioDuration = getDuration(project.musicPath);


                if (videoDuration <= audioDuration) {

                    String[] c1 = VideoExporter.buildMuxCommand(merOut,project.musicPath, finalOut,videoDuration, audioDuration);

                    commands.add(c1);

                    executeSaveCommand(0,commands, finalOut);
                } else {

                    // repeat the audio until it covers the whole video
                    int count = 1;
                    long currentDuration;
                    do {
                        count++;
                        currentDuration = count * audioDuration;
                    } while (currentDuration < videoDuration);

                    // The repeated track keeps the source's name and so its container: -c copy
                    // joins the streams without re-encoding.
                    String loopedTrack = StoragePaths.getTempPath("finalMer" + new File(project.musicPath).getName());


                    // Passed as separate array elements, so the track and the temp path each stay
                    // one argument. -stream_loop count - 1 plays the track count times, in any
                    // container, so count 3 gives a track three times the audio length.
                    String[] command1 = {"-stream_loop", "" + (count - 1), "-i", project.musicPath, "-c", "copy", loopedTrack};
                    String[] command2 = VideoExporter.buildMuxCommand(merOut, loopedTrack, finalOut, videoDuration, currentDuration);

                    commands.add(command1);
                    commands.add(command2);
                    executeSaveCommand(0, commands, finalOut);
                }


            } else {
                // Without music, the overlay writes straight to the output folder, so it is the
                // whole chain.
                String merOut = StoragePaths.getOutputPath("outfinal.mp4");

                ArrayList<String> commandList = buildSlideshowCommand(videoPath,merOut);
                if(commandList==null) {
                    Toast.makeText(EditVideoActivity.this,"Can't export video",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                commands.add(commandList.get(0).split(" "));

                executeSaveCommand(0,commands, merOut);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // fileCount becomes the number of folder entries. Names d1.png through dN.png are then
            // checked in turn, N being that count.
            File[] framesList = new File(folder).listFiles();
            if(framesList==null) return null;
            fileCount = framesList.length;

            for (int i = 1; i <= framesList.length; i++) {

                String fileName = folder + "/d"+ i  + ".png";


                FileUtil.fileExists(fileName);
            }

            return null;
        }
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may set the image.
     * Each message's what value is an index into framePaths.
     */
    class FrameHandler extends  Handler {
        private FrameHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // An index outside framePaths, or a paused animation, resets slideIndex so the
                // timer starts over. With 50 frames, message 50 draws nothing and later ticks
                // begin again at frame 0.
                if(msg.what<0 || msg.what>=framePaths.size() || !playing) {
                    slideIndex = 0;
                } else {
                    Bitmap b;
                    // Paths ending in .png are decoded directly. Any other path goes through
                    // BitmapLoader2.decodeFile.
                    if(framePaths.get(msg.what).contains(".png")) {
                        // Each tick decodes a fresh bitmap from disk; none are cached between
                        // frames.
                        b = BitmapFactory.decodeFile(framePaths.get(msg.what));
                        if(previewImage!=null)
                            previewImage.setImageBitmap(b);
                    } else {
                        b = BitmapLoader2.decodeFile(framePaths.get(msg.what));
                        if(previewImage!=null)
                            previewImage.setImageBitmap(b);
                    }
                }
                Log.v("Loaing Image: ", "" + msg.what);
            } catch(Exception ex) {

                Log.v("Exception in Handler ", ex.getMessage());
            }
        }
    }

    /**
     * Scheduled only by LoadThemeTask, at a fixed 60 ms rate.
     */
    class FrameTimerTask extends TimerTask {
        private FrameTimerTask() {
        }

        @Override
        public void run() {

            // Runs on the Timer thread every 60 ms, and only the handler touches views. The
            // message carries slideIndex as its what, and the handler shows that frame. A 60
            // ms tick is about 16.7 frames per second, so a 50-frame theme loops in about 3
            // seconds.
            frameHandler.sendEmptyMessage(slideIndex);
            slideIndex++;
        }
    }

    /**
     * Loads an animation theme. The constructor clears framePaths and shows a dialog on the UI
     * thread, doInBackground collects the existing frame files, and onPostExecute installs a fresh
     * ImageView and starts the frame timer.
     */
    public class LoadThemeTask extends AsyncTask<Void,Integer, Void> {
        int fileCount = 1;
        String folder;
        public LoadThemeTask(String folder) {
            this.folder = folder;

            // Cleared before the task starts, so background adds always begin from an empty list.
            if(framePaths!=null && framePaths.size()>0) {
                framePaths.clear();
            }

            if(progressDialog==null) {
                progressDialog = ProgressDialog.show(EditVideoActivity.this, "Load Theme..", "", true);
            }
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if(progressDialog!=null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch(Exception ex) {

            } finally {
                progressDialog=null;
            }

            // With no frames, the dialog closes and the preview keeps its current contents.
            if(framePaths.size()==0)
                return;

            // A new ImageView replaces the old one, so FrameHandler draws into the view that is
            // now in the tree.
            previewContainer.removeAllViews();
            previewImage = BitmapLoader2.createImage( EditVideoActivity.this,0,0,screenWidth,screenWidth);
            previewContainer.addView(previewImage);
            previewImage.clearAnimation();

            // Any earlier timer is cancelled and its queued frames dropped first, so only one
            // FrameTimerTask feeds the handler.
            if(slideTimer!=null) {

                slideTimer.cancel();
                frameHandler.removeCallbacksAndMessages(null);
                slideTimer = null;
                frameTask.cancel();
                frameTask=null;
            }
            playing = true;
            slideIndex = 0;
            slideTimer = new Timer();
            // First tick after 60 ms, then every 60 ms, starting from frame 0.
            slideTimer.schedule(frameTask = new FrameTimerTask(), 60, 60);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                // Integer percent: frame 10 of 40 gives "Load 25%".
                if(values!=null)
                    if(fileCount!=0)
                        progressDialog.setMessage("Load "+values[0]*100/fileCount+"%");
            } catch(Exception ex) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            File[] framesList = new File(folder).listFiles();
            if(framesList==null) return null;

            fileCount = framesList.length;

            // Probes d1.png up to dN.png, N being the folder's entry count, and skips missing
            // names. A folder with d1 to d50 plus one icon file gives N = 51, and d51.png is
            // simply absent.
            for (int i = 1; i <= framesList.length; i++) {

                String fileName = folder + "/d"+ i  + ".png";
                if(FileUtil.fileExists(fileName)) {
                    publishProgress(i);
                    framePaths.add(fileName);
                }
            }

            return null;
        }
    }

    /**
     * Walks the view tree depth first. It detaches each background's callback, clears each
     * ImageView's drawable, and empties ViewGroups after their children are processed. Children of
     * AdapterViews are not visited.
     */
    protected void unbindDrawables(View view) {
        if(view==null)
            return;

        if(view.getBackground()!=null)
            view.getBackground().setCallback(null);

        if(view instanceof ImageView)
            ((ImageView)view).setImageDrawable(null);

        if(view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i <((ViewGroup)view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }

            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                ((ViewGroup)view).removeAllViews();
            }
        }
    }
    /**
     * Both spans cover the whole string from 0 to its length, with flags 0.
     */
    public SpannableString makeBoldUnderline(String s) {
        SpannableString text = new SpannableString(s);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return text;
    }


    /**
     * Returns the media length in milliseconds, read through MediaMetadataRetriever. A file
     * without duration metadata makes Integer.parseInt throw NumberFormatException;
     * buildSlideshowCommand catches that, while saveVideo and ExportTask do not.
     */
    public long getDuration(String videoPath) {
        // create a Uri from a file path
        Uri uri = Uri.parse(videoPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        retriever.setDataSource(this, uri);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
        }
        return Integer.parseInt(duration);
    }

    /**
     * Rebuilds the preview video from the photo frames at the new duration per photo, then resets
     * project state apart from the three video paths and drops the border overlay and music.
     */
    public void setDuration(float durationValue) {
        if(durationValue!= duration)
            duration = durationValue;

        // show already displays the dialog, so the isShowing check is normally false.
        progressDialog = ProgressDialog.show(EditVideoActivity.this, "Change Duration", "", true);
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }

        String frameFolder = StoragePaths.getFramePattern();
        String output = StoragePaths.getTempPath("temp_durtion.mp4");

        // -framerate 1/duration shows each photo for duration seconds, and -r 15 writes 15 frames
        // per second. Example: duration 2.0 gives "1/2.0", so each photo spans 30 output frames.
        // zoompan outputs d frames per input image at its fps, so d = duration * 30 at fps=30 gives
        // each photo its duration; zoom rises by 0.002 per frame at 640x640. -start_number 0 starts
        // the image numbering at 0; -y replaces the video of an earlier change.
        String cmd =  "-y -framerate 1/"+ duration + " -start_number 0 -i " + frameFolder + " -vcodec mpeg4 -q:v 1 -r 15 -preset ultrafast -pix_fmt yuv420p -filter_complex zoompan=z='zoom+0.002':d=" + Math.round(duration * 30) + ":fps=30:s=640x640 " + output;


        // Splitting on spaces keeps the zoompan expression intact, because it contains none. The
        // quotes reach ffmpeg's filter parser as written.
        String[] commandList = cmd.split(" ");
        // The paths keep the playing video through the reset; VideoFfmpegCallback points them at
        // the regenerated file once it is written, so a failed remake leaves them as they were.
        String previewPath = project.previewPath, linkVideo = project.linkVideo, videoPath = project.videoPath;
        project.clear();
        project.previewPath = previewPath;
        project.linkVideo = linkVideo;
        project.videoPath = videoPath;
        // The border views go with the reset project selections, so the preview shows no stale
        // frame.
        previewFrame.removeAllViews();



        // The player is released and nulled so onResume or a new music pick creates a fresh one.
        if(mediaPlayer!=null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;



        ArrayList<String[]> commands = new ArrayList();
        commands.add(commandList);
        executeCommand(0,commands, output);

    }

    /**
     * Builds one command that overlays the looped animation frames on the video. The result is a
     * list holding that single command, or null on any failure.
     */
    public ArrayList<String> buildSlideshowCommand(String input, String output) {
        ArrayList<String> commands = new ArrayList();
        try {
        // Needs project.imageSet. When it is null, the exception is caught below and the method
        // returns null, which both callers check.
        String folder = project.imageSet.text  + "/d%d.png";
        // The cast applies before the division, so 25400 ms becomes 25 seconds. The looped frame
        // input is cut to that length with -t.
        int duration = (int) getDuration(project.videoPath)/1000;
        // The default scales width to 640 and picks an even height that keeps the aspect:
        // 1920x1080 becomes 640x360.
        String bgPattern  =  "scale=640:-2";

        MediaMetadataRetriever meta = new MediaMetadataRetriever();
        meta.setDataSource(project.videoPath);
        String orientation = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        meta.release();

        // Rotation 90 or 270 means the frames are stored sideways. They are scaled to height 640
        // and turned with transpose=1 (90° clockwise) or transpose=2 (90° counterclockwise).
        if(orientation !=null ) {
            if(orientation.equals("90")) {
                bgPattern =  "scale=-2:640,transpose=1";
            }
            if(orientation.equals("270")) {
                bgPattern =  "scale=-2:640,transpose=2";
            }
        }

        // Filter graph: a 640x640 blank base, the video overlaid at the top left and ending with
        // the video through shortest=1, then the frames scaled to 640x640 on top. The frames are
        // read at 24 fps, and audio is copied from the video input.
        String cmd = "-i " + input + " -loop 1 -t "+duration+" -r 24 -i " + folder + " -filter_complex "
                + "nullsrc=size=640x640[base];[0:v]setpts=PTS-STARTPTS,"+bgPattern+"[upperleft];[1:v]setpts=PTS-STARTPTS,scale=640:640[upperright];"
                + "[base][upperleft]overlay=shortest=1:x=0:y=0[tmp1];[tmp1][upperright]overlay=shortest=0:x=0:y=0 "
                + "-vcodec mpeg4 -q:v 3 -acodec copy " + output;

            commands.add(cmd);
        } catch(Exception ex) {
            commands = null;
        }
        return commands;
    }
}
