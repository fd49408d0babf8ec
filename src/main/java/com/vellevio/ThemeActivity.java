/*
 * Builds the frame library screen in code: a header image, a three-column grid and a banner ad.
 * themes is shared between FramePhotoAdapter and ThemeFetchTask, which fills it with the frames
 * from frames.json. ThemeAdListener receives the activity so it can adjust the layout when the ad
 * loads.
 */
package com.vellevio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.vellevio.download.FramePhotoAdapter;
import com.vellevio.download.GridItem;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;

/**
 * Frame library: the server's video frames that are not here yet. A tap downloads one into the
 * frame folder; the editor lists the folder again when this screen closes.
 */
public class ThemeActivity extends Activity {
    /**
     * Static and set again on each onCreate from the default display.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so it holds the adapter of the most recently created screen.
     */
    public static BaseAdapter themeAdapter;
    GridView gridView;
    /**
     * The same list goes to the adapter and to ThemeFetchTask.
     */
    ArrayList<GridItem> themes = new ArrayList<GridItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        setContentView(rootLayout);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // The header is 219/1440 of the width, as ThemeAdListener sizes the grid.
        int header = screenWidth * 219 / 1440;
        // For example, a width of 1080 gives a header of 1080 × 219 / 1440 = 164 px.
        ImageView title = FileUtil.createBannerView(this, 0, 0, screenWidth, header);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/text_library.png")).into(title);
        title.setBackgroundColor(Color.parseColor("#fa1581"));
        rootLayout.addView(title);

        // The grid starts below the header and takes the rest of the height.
        gridView = FileUtil.place(new GridView(this), 0, header, FrameLayout.LayoutParams.MATCH_PARENT, screenHeight - header, Gravity.TOP);
        gridView.setNumColumns(3);
        rootLayout.addView(gridView);
        // Square cells a third of the width wide, for example 360 px on a 1080 px screen.
        themeAdapter = new FramePhotoAdapter(this, themes, screenWidth / 3, screenWidth / 3);
        gridView.setAdapter(themeAdapter);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.adUnitId);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        rootLayout.addView(adView);
        adView.setAdListener(new ThemeAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());

        // The editor rebuilds its frame bar on RESULT_OK, however this screen is left.
        setResult(RESULT_OK);
        // The frames of style video_frame that are not in the frame folder.
        new ThemeFetchTask(this, "video_frame", StoragePaths.getAllThemeListUrl(), themes, themeAdapter).execute();
    }
}
