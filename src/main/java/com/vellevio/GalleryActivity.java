/*
 * Builds a photo picker screen in code: an album grid and a photo grid sharing one area, a count
 * bar and a scrolling strip of chosen thumbnails. Worker threads read the album and photo lists
 * from the media store and hand them back through handler. Two content observers follow store
 * changes: one for the whole life of the screen, one only while an album is open. bucketMode and
 * bucketName record which grid shows; selectedPaths holds the choice, and CopySelectedTask turns
 * it into copies for GridChangeActivity.
 */
package com.vellevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevio.gallery.adapter.AlbumListAdapter;
import com.vellevio.gallery.model.AlbumItem;
import com.vellevio.gallery.model.PhotoItem;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks the slideshow photos: the albums of the media store, then an album's photos; taps add
 * photos (at most 50) to the strip at the bottom; Next copies them and opens GridChangeActivity.
 */
public class GalleryActivity extends Activity {
    /**
     * Static, so it outlives this activity object; onCreate swaps in a new empty list, so each
     * visit starts with nothing chosen.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    TextView selectedCountView;
    TextView titleView;
    ViewGroup thumbnailStrip;
    ArrayList<PhotoItem> photos = new ArrayList<>();
    ArrayList<AlbumItem> albums = new ArrayList<>();
    String bucketName;
    boolean bucketMode;
    View albumContainer;
    View photoContainer;
    View progressBar;
    GridView albumList;
    GridView photoGrid;
    AlbumListAdapter albumAdapter;
    BaseAdapter photoAdapter;
    ProgressDialog progressDialog;
    GalleryUiHandler handler;
    GalleryMediaObserver mediaObserver;
    GalleryContentObserver contentObserver;
    int photoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPaths = new ArrayList<>();
        handler = new GalleryUiHandler(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1920-pixel-high screen gives bar = 160 and strip = 274 (1920 / 7 rounded
        // down); the count bar below takes bar / 2 = 80.
        int bar = height / 12;
        int strip = height / 7;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        FrameLayout top = FileUtil.createPanel(this, 0, 0, width, bar);
        top.setBackgroundColor(Color.parseColor("#e9f5f7"));
        root.addView(top);
        ImageView back = FileUtil.createImageButton(this, width / 40, 0, bar * 3 / 4, bar * 3 / 4);
        back.setBackgroundResource(R.drawable.back_change);
        back.setOnClickListener(new ExitClickListener(this));
        top.addView(back);
        titleView = FileUtil.createTitleText(this, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setText("Albums");
        titleView.setTextColor(Color.DKGRAY);
        top.addView(titleView);
        ImageView next = FileUtil.createDownloadIconView(this, width / 40, 0, bar * 3 / 2, bar * 3 / 4);
        next.setBackgroundResource(R.drawable.icon_next);
        next.setOnTouchListener(new GalleryNextTouchListener(this, next));
        top.addView(next);

        // Fills the space between the top bar and the count bar: 1920 - 160 - 274 - 80 = 1406 on
        // that screen.
        int listHeight = height - bar - strip - bar / 2;
        albumList = new GridView(this);
        albumList.setOnItemClickListener(new GalleryItemClickListener(this));
        albumContainer = albumList;
        // Both grids get the same rectangle and only one is visible at a time, starting with the
        // album grid.
        root.addView(FileUtil.place(albumList, 0, bar, width, listHeight, Gravity.TOP | Gravity.LEFT));
        photoGrid = new GridView(this);
        photoAdapter = new PhotoAdapter();
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new GalleryImageClickListener(this));
        photoContainer = photoGrid;
        photoContainer.setVisibility(View.INVISIBLE);
        root.addView(FileUtil.place(photoGrid, 0, bar, width, listHeight, Gravity.TOP | Gravity.LEFT));
        progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout countBar = FileUtil.createPanel(this, 0, height - strip - bar / 2, width, bar / 2);
        countBar.setBackgroundColor(Color.parseColor("#e4e4e4"));
        root.addView(countBar);
        selectedCountView = FileUtil.createTitleTextView(this, width / 30, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedCountView.setText("0 Selected");
        countBar.addView(selectedCountView);
        TextView clear = FileUtil.place(new TextView(this), 0, 0, bar * 3 / 2, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        clear.setGravity(Gravity.CENTER);
        clear.setBackgroundColor(Color.parseColor("#1f9bab"));
        clear.setTextColor(Color.WHITE);
        clear.setText("Clear");
        clear.setOnClickListener(new GalleryClearClickListener(this));
        countBar.addView(clear);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        root.addView(FileUtil.place(scroll, 0, height - strip, width, strip, Gravity.TOP | Gravity.LEFT));
        thumbnailStrip = new LinearLayout(this);
        scroll.addView(thumbnailStrip);
        // width / 3 matches the three photo columns used in portrait before updateColumns runs.
        photoSize = width / 3;

        mediaObserver = new GalleryMediaObserver(this, handler);
        contentObserver = new GalleryContentObserver(this, handler);
        // Only the whole-store observer is registered here; contentObserver is added when an album
        // opens.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        handler.sendEmptyMessage(1001);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops store changes from reaching the handler after the screen is gone.
        getContentResolver().unregisterContentObserver(mediaObserver);
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    /** Back in an album returns to the album list. */
    @Override
    public void onBackPressed() {
        if (!bucketMode) {
            super.onBackPressed();
            return;
        }
        bucketMode = false;
        // contentObserver follows the open album only, so it is dropped here and registered again
        // by enterBucketMode.
        getContentResolver().unregisterContentObserver(contentObserver);
        photoContainer.setVisibility(View.INVISIBLE);
        albumContainer.setVisibility(View.VISIBLE);
        titleView.setText("Albums");
    }

    /** Reads the albums (buckets) of the media store's images, newest first, off the UI thread. */
    public void loadAlbums() {
        // Only the first load shows the spinner: 2002 reveals the list only when it makes the adapter.
        if (albumAdapter == null) {
            handler.sendEmptyMessage(2001);
        }
        // The query runs on a plain thread so a large store does not block the UI; results gather
        // in a local list first.
        new Thread(() -> {
            final ArrayList<AlbumItem> found = new ArrayList<>();
            HashSet<String> names = new HashSet<>();
            // try-with-resources accepts a null cursor without closing it, and the loop's null
            // check ends at once, so a failed query gives an empty album list.
            try (Cursor cursor = query(null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Rows come newest first and the set keeps the first row per bucket name, so
                    // each album gets the path of its newest photo. Column 0 is the name and
                    // column 1 the path.
                    if (names.add(cursor.getString(0))) {
                        found.add(new AlbumItem(cursor.getString(0), cursor.getString(1)));
                    }
                }
            }
            // The shared albums list is replaced only inside handler.post, never by the worker
            // thread itself.
            handler.post(() -> {
                albums.clear();
                albums.addAll(found);
                handler.sendEmptyMessage(2002);
                handler.sendEmptyMessage(2005);
            });
        }).start();
    }

    /** Reads the photos of the open album (bucketName), newest first, off the UI thread. */
    public void loadBucketPhotos() {
        // bucketName is read once before the thread starts, so a later change does not alter the
        // query in flight.
        final String bucket = bucketName;
        new Thread(() -> {
            final ArrayList<PhotoItem> found = new ArrayList<>();
            // The name is bound as a selection argument, so album names containing quotes need no
            // escaping.
            try (Cursor cursor = query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{bucket})) {
                while (cursor != null && cursor.moveToNext()) {
                    found.add(new PhotoItem(cursor.getString(1)));
                }
            }
            handler.post(() -> {
                photos.clear();
                photos.addAll(found);
                photoAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * Column order matters: both loaders read index 0 as the bucket name and index 1 as the file
     * path.
     */
    Cursor query(String selection, String[] args) {
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /** Shows the album bucketName and follows changes to it. */
    public void enterBucketMode() {
        // The previous album's photos are cleared at once, so they do not show while the new album
        // loads.
        photos.clear();
        photoAdapter.notifyDataSetChanged();
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
        loadBucketPhotos();
    }

    /** Two album columns in portrait, four in landscape; one more for photos. */
    public void updateColumns(int orientation) {
        // Example: a 1080-wide portrait screen gives two album columns of 540 and three photo
        // columns of 360; a 1920-wide landscape one gives four of 480 and five of 384.
        // albumAdapter must already exist, since its size is set here.
        int columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2;
        int width = getResources().getDisplayMetrics().widthPixels;
        albumList.setNumColumns(columns);
        albumAdapter.size = width / columns;
        photoGrid.setNumColumns(columns + 1);
        photoSize = width / (columns + 1);
    }

    public int dpToPx(float dp) {
        // The product is truncated: 10 dp at density 1.5 gives 15, and at 1.33 gives 13.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** A thumbnail for the selection strip. */
    public View createThumbnail(String path) {
        ImageView view = new ImageView(this);
        // As tall as the strip (height / 7, see onCreate).
        int size = getResources().getDisplayMetrics().heightPixels / 7;
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(2, 2, 2, 2);
        // Glide fills the view asynchronously, so the thumbnail may be blank at first.
        Glide.with(this).load(path).into(view);
        return view;
    }

    /** Copies the selection, in order, into the image temp folder and opens the grid with the copies. */
    public class CopySelectedTask extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> copies = new ArrayList<>();
            // The loop walks a copy of selectedPaths, so changes to the list during the copy do
            // not disturb it.
            for (String path : new ArrayList<>(selectedPaths)) {
                // "basic" marks an unedited copy; EditImageActivity saves its edit without it.
                String name = "photo_basic" + copies.size() + path.substring(Math.max(0, path.lastIndexOf('.')));
                FileUtil.copyFile(path, StoragePaths.getImageTempDir(), name);
                // The returned list holds temp-folder paths in selection order, not the originals.
                copies.add(StoragePaths.getImageTempFile(name));
            }
            return copies;
        }

        @Override
        protected void onPostExecute(ArrayList<String> copies) {
            // Runs on the UI thread: any open progress dialog is closed and cleared before
            // GridChangeActivity starts.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Intent intent = new Intent(GalleryActivity.this, GridChangeActivity.class);
            intent.putStringArrayListExtra("selectedPaths", copies);
            startActivity(intent);
        }
    }

    /** The open album's photos, square, photoSize each. */
    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new square view is built for every position; its side is photoSize, which
            // updateColumns may change.
            ImageView view = new ImageView(GalleryActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(photoSize, photoSize));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setPadding(2, 2, 2, 2);
            Glide.with(GalleryActivity.this).load(photos.get(position).path).into(view);
            return view;
        }
    }
}
