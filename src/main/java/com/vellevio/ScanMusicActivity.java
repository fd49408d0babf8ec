/*
 * Fills a list of files from one folder at a time. onCreate builds a path row and a list that
 * share the files list with FileListAdapter. ScanFilesTask lists a folder off the main thread and
 * then replaces the list's contents on the main thread. currentDirectory is static and is read
 * when the screen starts.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Browses the device's folders for an audio file. The top row shows the current folder and goes
 * up one level (FolderUpTouchListener); a tapped row opens a folder or returns the audio file
 * (FileItemClickListener) as link_audio and name_audio.
 */
public class ScanMusicActivity extends Activity {
    /**
     * Set again on each onCreate from the default display.
     */
    public static int screenWidth;
    public static int screenHeight;
    /** Static, so the browser reopens at the last folder. */
    public static File currentDirectory;
    /**
     * The external storage root; it is also the starting folder when currentDirectory is still
     * null.
     */
    File rootDirectory;
    /**
     * The same list object is given to FileListAdapter. ScanFilesTask changes its contents in
     * place and never replaces it, so the adapter keeps seeing it.
     */
    ArrayList<File> files = new ArrayList<>();
    FileListAdapter fileAdapter;
    TextView pathLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        setContentView(rootLayout);

        rootDirectory = Environment.getExternalStorageDirectory();
        // Only the first open in the process starts at the storage root. Later opens keep the
        // folder of the last visit.
        if (currentDirectory == null) {
            currentDirectory = rootDirectory;
        }
        // The path row is 8% of the screen height, for example 1920 × 0.08 = 153 px.
        int rowHeight = (int) (screenHeight * 0.08);
        FrameLayout backRow = FileUtil.createLayout(this, 0, 0, screenWidth, rowHeight);
        backRow.setBackgroundColor(Color.parseColor("#dde7eb"));
        backRow.setOnTouchListener(new FolderUpTouchListener(this, backRow));
        rootLayout.addView(backRow);
        // Inset by a thirtieth of the width, for example 1080 / 30 = 36 px.
        pathLabel = FileUtil.createTitleTextView(this, screenWidth / 30, 0, screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        pathLabel.setTextColor(Color.parseColor("#282828"));
        pathLabel.setText(currentDirectory.getPath());
        backRow.addView(pathLabel);

        // Fills the rest below the path row, for example 1920 − 153 = 1767 px high.
        ListView listView = FileUtil.place(new ListView(this), 0, rowHeight, screenWidth, screenHeight - rowHeight, Gravity.TOP | Gravity.LEFT);
        fileAdapter = new FileListAdapter(this, files, true);
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        rootLayout.addView(listView);
        // The folder comes from the constructor; the empty File array passed to execute is not
        // read.
        new ScanFilesTask(currentDirectory).execute(new File[0]);
    }

    /** Lists a folder, subfolders first, each group by name. */
    class ScanFilesTask extends AsyncTask<File, Void, File[]> {
        final File directory;

        ScanFilesTask(File directory) {
            this.directory = directory;
        }

        @Override
        protected File[] doInBackground(File... params) {
            // listFiles returns null when the path is not a readable folder. In that case an empty
            // result makes an empty list rather than a crash.
            File[] list = directory.listFiles();
            if (list == null) {
                return new File[0];
            }
            // The first key is !isDirectory, and false sorts before true, so folders come first.
            // For example, folder "b" with files "c.mp3" and "A.mp3" sorts as b, A.mp3, c.mp3.
            Arrays.sort(list, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            return list;
        }

        @Override
        protected void onPostExecute(File[] result) {
            // Runs on the main thread, so the shared list is only changed where the adapter reads
            // it.
            files.clear();
            files.addAll(Arrays.asList(result));
            fileAdapter.notifyDataSetChanged();
        }
    }
}
