/*
 * The screen between picking photos and editing the video. onCreate builds the title, the
 * reorderable grid over selectedPaths, the make-video button at the bottom and the ads, and the
 * grid's and button's listeners call back into this activity. onActivityResult swaps an edited
 * photo's path in place. copyFiles renders the ordered photos to numbered square JPEGs on a worker
 * thread, then hands a list of ffmpeg commands to runFfmpeg on the UI thread, which chains them
 * through GridChangeFfmpegHandler.
 */
package com.vellevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.FileUtil;
import com.vellevio.ui.adapter.GridAdapter;
import com.vellevio.ui.view.ReorderGridView;

import java.io.File;
import java.util.ArrayList;

/**
 * The picked photos in a 3-column grid: long press marks a photo and the next tap moves it, a tap
 * edits it, and the button makes the slideshow video from them in this order.
 */
public class GridChangeActivity extends Activity {
    /** Photo side and canvas of the numbered slideshow images. */
    static final int VIDEO_SIZE = 640;

    /**
     * The list given to the adapter and searched by onActivityResult; copyFiles copies it at the
     * moment the button is pressed.
     */
    ArrayList<String> selectedPaths;
    ReorderGridView gridView;
    GridAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Loaded at the end of onCreate; GridChangeInterstitialListener loads the next ad after each
     * close.
     */
    InterstitialAd interstitialAd = new InterstitialAd(this);
    /** Seconds each photo shows in the video. */
    float frameDuration = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The photo paths in the order the caller sent them; the grid starts in this order.
        selectedPaths = getIntent().getStringArrayListExtra("selectedPaths");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        TextView title = new TextView(this);
        title.setText("Long press a photo, then tap where it goes. Tap a photo to edit it.");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.DKGRAY);
        root.addView(title, new FrameLayout.LayoutParams(width, height / 12));

        // Between the title (1/12 of the height) and the button bar (1/10); a loaded banner moves it down.
        FrameLayout gridLayout = FileUtil.createPanel(this, 0, height / 12, width, height - height / 12 - height / 10);
        root.addView(gridLayout);
        gridView = new ReorderGridView(this);
        gridView.setNumColumns(3);
        gridLayout.addView(gridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The 3 matches setNumColumns above.
        adapter = new GridAdapter(this, selectedPaths, 3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridChangeItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridChangeLongClickListener(this));

        // Created at 0,0; the bottom gravity set on the next line pins it under the grid,
        // height/10 tall.
        Button makeVideo = BitmapLoader2.createCenteredButton(this, 0, 0, width, height / 10);
        ((FrameLayout.LayoutParams) makeVideo.getLayoutParams()).gravity = Gravity.BOTTOM;
        makeVideo.setText("Make video");
        makeVideo.setOnClickListener(new GridChangeButtonClickListener(this));
        root.addView(makeVideo);

        AdView banner = new AdView(this);
        // The listener gets gridLayout so that a loaded banner can move the grid down.
        banner.setAdListener(new GridChangeAdListener(this, gridLayout));
        banner.loadAd(new AdRequest.Builder().build());
        root.addView(banner);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditImageActivity gives back the edited photo (linknew) for the one it was given (linkold).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Finds the first equal path: if the same photo was picked twice, only that first
            // entry changes, and an unmatched path (index -1) changes nothing.
            int index = selectedPaths.indexOf(data.getStringExtra("linkold"));
            if (index >= 0) {
                selectedPaths.set(index, data.getStringExtra("linknew"));
            }
            // The grid is refreshed through GridChangeRefreshTask even when no entry matched.
            runOnUiThread(new GridChangeRefreshTask(this));
        }
    }

    /**
     * Writes the photos, in grid order, as the numbered JPEGs of getFramePattern() (each fitted
     * into a black square), then makes the video from them with ffmpeg.
     */
    public void copyFiles() {
        progressDialog = ProgressDialog.show(this, "Processing", "", true);
        // The snapshot is taken on the UI thread, so the worker reads a fixed list while the grid
        // may still reorder selectedPaths.
        final ArrayList<String> photos = new ArrayList<>(selectedPaths);
        final String output = StoragePaths.getTempPath("slideshow.mp4");
        new Thread(() -> {
            // Wipes the input image folder and recreates the app folders before any image is
            // written.
            FileUtil.deleteFile(new File(StoragePaths.getInputImageDir()));
            StoragePaths.createAppDirectories();
            // Removes the previous output file before ffmpeg writes the new one.
            new File(output).delete();
            for (int i = 0; i < photos.size(); i++) {
                // Decoded, sampled against 640; a null result leaves that slot plain black but
                // still numbered, so the sequence has no gap.
                Bitmap photo = BitmapLoader2.decodeSampledFile(new File(photos.get(i)), VIDEO_SIZE);
                Bitmap square = Bitmap.createBitmap(VIDEO_SIZE, VIDEO_SIZE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(square);
                canvas.drawColor(Color.BLACK);
                if (photo != null) {
                    // Fit inside the square with aspect kept: a decoded 1280x960 bitmap gives
                    // min(0.5, 0.667) = 0.5, so it is drawn 640x480 from y 80 to 560 with black
                    // bands above and below.
                    float scale = Math.min(VIDEO_SIZE / (float) photo.getWidth(), VIDEO_SIZE / (float) photo.getHeight());
                    int w = (int) (photo.getWidth() * scale), h = (int) (photo.getHeight() * scale);
                    canvas.drawBitmap(photo, null, new Rect((VIDEO_SIZE - w) / 2, (VIDEO_SIZE - h) / 2, (VIDEO_SIZE + w) / 2, (VIDEO_SIZE + h) / 2), null);
                }
                // i starts at 0, matching -start_number 0 in the command.
                File image = new File(String.format(StoragePaths.getFramePattern(), i));
                FileUtil.saveBitmap(square, image.getParent(), image.getName());
            }
            // Each photo shows frameDuration seconds: zoompan makes 25 frames a second of every image.
            String cmd = "-framerate 1/" + frameDuration + " -start_number 0 -i " + StoragePaths.getFramePattern()
                    + " -vcodec mpeg4 -q:v 1 -r 15 -pix_fmt yuv420p -filter_complex zoompan=z='zoom+0.002':d="
                    + Math.round(25 * frameDuration) + ":s=" + VIDEO_SIZE + "x" + VIDEO_SIZE + " " + output;
            // A single command for now; runFfmpeg walks the list by index.
            final ArrayList<String[]> commands = new ArrayList<>();
            // Split on single spaces, so no path in the command may contain a space.
            commands.add(cmd.split(" "));
            // ffmpeg starts on the UI thread, only after every image has been saved.
            runOnUiThread(() -> runFfmpeg(0, commands, output));
        }).start();
    }

    /** Runs command index; its handler runs the next one, and opens the video editor after the last. */
    public void runFfmpeg(int index, ArrayList commands, String output) {
        try {
            // The handler gets index + 1 with the same list and output path; that is how the chain
            // moves to the next command.
            FfmpegManager.getInstance(this).execute((String[]) commands.get(index), new GridChangeFfmpegHandler(this, index + 1, commands, output));
        } catch (Exception e) {
            // A failure to start is only logged.
            Log.e("GridChangeActivity", "ffmpeg", e);
        }
    }
}
