/*
 * Builds the animated-theme library screen in code: a header, a close button and a two-column
 * grid. ThemeListTask reads themes.json off the main thread and adds its rows to themes, which
 * FramePreviewAdapter shows. ThemeAniItemClickListener handles taps, and the download dialog's
 * listener reads the same themes list by position.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellevio.download.FramePreviewAdapter;
import com.vellevio.download.GridItem;
import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Animated-theme library: every theme on the server, those already here with the "used" badge. A
 * tap downloads a theme, or applies one that is here and goes back to the editor.
 */
public class ThemeAniActivity extends Activity {
    /**
     * Shared with the adapter and read by position by ThemeAniItemClickListener, so rows are only
     * appended and never reordered.
     */
    ArrayList<GridItem> themes = new ArrayList<GridItem>();
    BaseAdapter themeAdapter;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        setContentView(rootLayout);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // For example, a width of 1080 gives a header of 1080 × 219 / 1440 = 164 px.
        int header = screenWidth * 219 / 1440;

        ImageView title = FileUtil.createBannerView(this, 0, 0, screenWidth, header);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/text_library.png")).into(title);
        title.setBackgroundColor(Color.parseColor("#fa1581"));
        rootLayout.addView(title);
        // A square the height of the header, drawn over the title's left end.
        ImageView close = FileUtil.createBannerView(this, 0, 0, header, header);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back_cirle.png")).into(close);
        rootLayout.addView(close);
        close.setOnTouchListener(new ThemeAniTouchListener(this, close));

        gridView = FileUtil.place(new GridView(this), 0, header, FrameLayout.LayoutParams.MATCH_PARENT, display.getHeight() - header, Gravity.TOP);
        // Square cells half the width wide, for example 540 px on a 1080 px screen.
        gridView.setNumColumns(2);
        rootLayout.addView(gridView);
        themeAdapter = new FramePreviewAdapter(this, themes, screenWidth / 2, screenWidth / 2);
        gridView.setAdapter(themeAdapter);
        gridView.setOnItemClickListener(new ThemeAniItemClickListener(this));

        // The editor lists its themes again and plays a chosen one on RESULT_OK.
        setResult(RESULT_OK);
        new ThemeListTask().execute();
    }

    /** Reads the theme list, all of it: themes already here get the badge. */
    class ThemeListTask extends AsyncTask<Void, Void, ArrayList<GridItem>> {
        @Override
        protected ArrayList<GridItem> doInBackground(Void... params) {
            ArrayList<GridItem> items = new ArrayList<GridItem>();
            JSONObject json = new JsonParser().getJSONFromUrl(StoragePaths.getThemeListUrl(), "GET", new ArrayList<NameValuePair>());
            try {
                // When success is not 1, the list is empty. A null JSON throws here, and the catch
                // below turns that into an empty list.
                JSONArray rows = json.getInt("success") == 1 ? json.getJSONArray("table_animator_slideshow_design_art") : new JSONArray();
                for (int i = 0; i < rows.length(); i++) {
                    // GridItem gets the row's link and icon.
                    items.add(new GridItem(rows.getJSONObject(i).getString("link"), rows.getJSONObject(i).getString("icon"), 0, 0, 0, 0));
                }
            } catch (Exception e) {
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<GridItem> items) {
            // Appends on the main thread. The task runs once per onCreate, so rows are not added
            // twice.
            themes.addAll(items);
            themeAdapter.notifyDataSetChanged();
        }
    }
}
