/*
 * Lists the .mp4 and .jpg files of the photo-collage directory in a two-column grid under a title
 * bar. onCreate caches the screen size, empties videoFiles and builds the title bar and grid.
 * setupVideoGrid binds the adapter to videoFiles before starting LoadVideosTask, which scans the
 * directory in the background and hands each match to the UI thread. There it is inserted at the
 * front of the list and the adapter is refreshed, and a toast reports an empty result.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.vellevio.download.VideoListAdapter;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity
{

    public static int screenWidth;
    public static int screenHeight;

    FrameLayout titleLayout;
    FrameLayout gridLayout;

    /**
     * The list handed to the adapter; it is changed only on the UI thread, in onProgressUpdate.
     */
    public ArrayList<File> videoFiles = new ArrayList<File>();
    public VideoListAdapter videoAdapter;
    AdView adView;
    GridView videoGrid;

    public class LoadVideosTask extends AsyncTask<File, File, Void>
    {
        File directory;

        /**
         * The directory comes from this constructor, and the arguments to execute are ignored.
         */
        public LoadVideosTask(File dir)
        {
            directory = dir;
        }
        @Override
        protected Void doInBackground(File... dirs) {
            File[] listFile;
            // listFiles returns null when the path is not a directory or cannot be read, and then
            // nothing is published.
            listFile = directory.listFiles();
            if (listFile != null) {
                if (listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        // The match uses contains, not a suffix check, so a name such as
                        // clip.mp4.tmp is listed too.
                        if (listFile[i].getName().contains(".mp4") || listFile[i].getName().contains(".jpg"))
                        {
                            publishProgress(listFile[i]);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after the progress updates, so the toast appears only when no file matched.
            if (videoFiles.size() == 0)
            {
                Toast.makeText(MyVideoActivity.this,"No Video Create", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // Each file goes to the front, so files published as A, B, C end up listed C, B, A.
            videoFiles.add(0, values[0]);
            videoAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        videoFiles.clear();
        gridLayout = (FrameLayout)findViewById(R.id.layout_grid);
        titleLayout = (FrameLayout)findViewById(R.id.layoutTitle);
        titleLayout.setBackgroundColor(Color.parseColor("#e4e4e4"));
        addTitleBar();
        setupVideoGrid();
    }

    public void addTitleBar()
    {
        // The back button is a square 4.5% of the screen height, 86 pixels at a height of 1920.
        ImageView backButton = FileUtil.createImageButton(this,(int)(screenWidth*0.03),(int)(screenHeight*0.0),(int)(screenHeight*0.045),(int)(screenHeight*0.045));
        backButton.setBackgroundResource(R.drawable.back_change);
        titleLayout.addView(backButton);

        TextView titleBarText = FileUtil.createTitleText(this,(int)(screenWidth*0.00),(int)(screenHeight*0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleBarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        titleBarText.setTextColor(Color.parseColor("#3b393a"));
        titleBarText.setText("MY VIDEO");
        titleLayout.addView(titleBarText);

        backButton.setOnTouchListener(new ImageHighlightTouchListener(this,backButton));
        titleBarText.setOnTouchListener(new TextHighlightTouchListener(this, titleBarText));
    }

    public void setupVideoGrid()
    {
        videoGrid = new GridView(this);
        // The grid takes 85% of the screen height, 1632 pixels at a height of 1920.
        FrameLayout.LayoutParams gvParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight - screenHeight*0.15));
        gvParam.gravity = Gravity.TOP;
        videoGrid.setLayoutParams(gvParam);
        videoGrid.setNumColumns(2);
        gridLayout.addView(videoGrid);

        File dirFiles = new File(StoragePaths.getPhotoCollageDir());

        videoAdapter = new VideoListAdapter(MyVideoActivity.this, videoFiles, true);
        videoGrid.setAdapter(videoAdapter);

        videoGrid.setOnItemClickListener(new VideoItemClickListener(this));


        // Started after the adapter is set, because onProgressUpdate calls notifyDataSetChanged on
        // it.
        new LoadVideosTask(dirFiles).execute();
    }

    @Override
    protected void onDestroy()

    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if(this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Finishes the activity whichever view was passed.
     */
    public void doThing(View v)
    {
        int id = v.getId();
        finish();
    }
}
